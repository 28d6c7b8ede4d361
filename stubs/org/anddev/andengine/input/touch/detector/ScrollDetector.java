/*
 * Game-engine stand-in: tells its listener how far a finger has moved since the last report,
 * once it has moved past a small trigger distance from where it went down.
 */
package org.anddev.andengine.input.touch.detector;

import org.anddev.andengine.input.touch.TouchEvent;

public class ScrollDetector {

	public interface IScrollDetectorListener {
		void onScroll(ScrollDetector pScollDetector, TouchEvent pTouchEvent, float pDistanceX, float pDistanceY);
	}

	private static final float TRIGGER_SCROLL_MINIMUM_DISTANCE = 10f;

	private final IScrollDetectorListener mListener;
	private boolean mEnabled = true;
	private boolean mTriggered = false;
	private float mLastX;
	private float mLastY;

	public ScrollDetector(IScrollDetectorListener pListener) {
		mListener = pListener;
	}

	public boolean isEnabled() {
		return mEnabled;
	}

	public void setEnabled(boolean pEnabled) {
		mEnabled = pEnabled;
	}

	protected float getX(TouchEvent pTouchEvent) {
		return pTouchEvent.getX();
	}

	protected float getY(TouchEvent pTouchEvent) {
		return pTouchEvent.getY();
	}

	public boolean onTouchEvent(TouchEvent pTouchEvent) {
		if (!mEnabled) {
			return false;
		}
		float x = getX(pTouchEvent);
		float y = getY(pTouchEvent);
		switch (pTouchEvent.getAction()) {
			case TouchEvent.ACTION_DOWN:
				mLastX = x;
				mLastY = y;
				mTriggered = false;
				return true;
			case TouchEvent.ACTION_MOVE:
				float distanceX = x - mLastX;
				float distanceY = y - mLastY;
				if (mTriggered || Math.abs(distanceX) > TRIGGER_SCROLL_MINIMUM_DISTANCE
						|| Math.abs(distanceY) > TRIGGER_SCROLL_MINIMUM_DISTANCE) {
					mTriggered = true;
					mListener.onScroll(this, pTouchEvent, distanceX, distanceY);
					mLastX = x;
					mLastY = y;
				}
				return true;
			default:
				mTriggered = false;
				return true;
		}
	}
}
