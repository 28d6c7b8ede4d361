/*
 * Game-engine stand-in: a scene's plain background colour (red, green, blue from 0 to 1).
 */
package org.anddev.andengine.entity.scene.background;

public class ColorBackground {

	private final float mRed;
	private final float mGreen;
	private final float mBlue;

	public ColorBackground(float pRed, float pGreen, float pBlue) {
		mRed = pRed;
		mGreen = pGreen;
		mBlue = pBlue;
	}
}
