/*
 * Game-engine stand-in: a scroll detector measuring the finger on the game view itself, so moving
 * the camera while scrolling does not feed back into the distance.
 */
package org.anddev.andengine.input.touch.detector;

import org.anddev.andengine.input.touch.TouchEvent;

public class SurfaceScrollDetector extends ScrollDetector {

	public SurfaceScrollDetector(IScrollDetectorListener pListener) {
		super(pListener);
	}

	@Override
	protected float getX(TouchEvent pTouchEvent) {
		// The library reads the MotionEvent's x and y instead.
		return pTouchEvent.getSurfaceX();
	}

	@Override
	protected float getY(TouchEvent pTouchEvent) {
		return pTouchEvent.getSurfaceY();
	}
}
