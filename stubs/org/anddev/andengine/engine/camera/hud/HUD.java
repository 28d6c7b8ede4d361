/*
 * Game-engine stand-in: the HUD, a scene fixed to the camera. Its touch coordinates are the
 * camera's own, unaffected by zoom and scrolling.
 */
package org.anddev.andengine.engine.camera.hud;

import org.anddev.andengine.entity.scene.Scene;

public class HUD extends Scene {

	public HUD(int pLayerCount) {
		super(pLayerCount);
	}
}
