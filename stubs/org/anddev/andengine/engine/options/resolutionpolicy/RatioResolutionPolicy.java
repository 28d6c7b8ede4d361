/*
 * Game-engine stand-in: keeps the game view at the camera's width-to-height ratio.
 */
package org.anddev.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy {

	private final float mRatio;

	public RatioResolutionPolicy(float pWidthRatio, float pHeightRatio) {
		// Only the ratio is kept here; AndEngine's policy also sizes the view to it.
		mRatio = pWidthRatio / pHeightRatio;
	}
}
