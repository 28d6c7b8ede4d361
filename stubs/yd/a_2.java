/*
 * Game-engine stand-in: the HUD, a scene fixed to the camera. Its touch coordinates are the
 * camera's own, unaffected by zoom and scrolling.
 */
package yd;

import org.anddev.andengine.entity.scene.Scene;

public class a_2 extends Scene {

	public a_2(int pLayerCount) {
		super(pLayerCount);
	}
}
