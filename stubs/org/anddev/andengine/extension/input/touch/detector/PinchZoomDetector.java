/*
 * Game-engine stand-in: detects a pinch. When a second finger goes down it notes the distance
 * between the two fingers; as they move it reports the new distance over that one as the zoom
 * factor, and when a finger lifts it reports the end.
 */
package org.anddev.andengine.extension.input.touch.detector;

import android.view.MotionEvent;

import org.anddev.andengine.extension.input.touch.controller.MultiTouch;
import org.anddev.andengine.extension.input.touch.exception.MultiTouchException;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * Has no setEnabled here, unlike AndEngine's detector, which gets enabling from its base detector
 * class.
 */
public class PinchZoomDetector {

	public interface IPinchZoomDetectorListener {
		void onPinchZoomStarted(PinchZoomDetector pPinchZoomDetector, TouchEvent pSceneTouchEvent);

		void onPinchZoom(PinchZoomDetector pPinchZoomDetector, TouchEvent pTouchEvent, float pZoomFactor);

		void onPinchZoomFinished(PinchZoomDetector pPinchZoomDetector, TouchEvent pTouchEvent, float pZoomFactor);
	}

	private static final float TRIGGER_PINCHZOOM_MINIMUM_DISTANCE = 10f;

	private final IPinchZoomDetectorListener mListener;
	private boolean mZooming = false;
	private float mStartDistance;
	private float mZoomFactor = 1f;

	public PinchZoomDetector(IPinchZoomDetectorListener pListener) throws MultiTouchException {
		if (!MultiTouch.isSupportedDistinct()) {
			throw new MultiTouchException();
		}
		mListener = pListener;
	}

	public boolean isZooming() {
		return mZooming;
	}

	public boolean onTouchEvent(TouchEvent pTouchEvent) {
		MotionEvent motionEvent = pTouchEvent.getMotionEvent();
		if (motionEvent == null) {
			return false;
		}
		switch (motionEvent.getActionMasked()) {
			case MotionEvent.ACTION_POINTER_DOWN:
				if (!mZooming && motionEvent.getPointerCount() >= 2) {
					float distance = distance(motionEvent);
					if (distance > TRIGGER_PINCHZOOM_MINIMUM_DISTANCE) {
						mStartDistance = distance;
						mZoomFactor = 1f;
						mZooming = true;
						mListener.onPinchZoomStarted(this, pTouchEvent);
					}
				}
				return true;
			case MotionEvent.ACTION_MOVE:
				if (mZooming && motionEvent.getPointerCount() >= 2) {
					mZoomFactor = distance(motionEvent) / mStartDistance;
					mListener.onPinchZoom(this, pTouchEvent, mZoomFactor);
				}
				return true;
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mZooming) {
					mZooming = false;
					mListener.onPinchZoomFinished(this, pTouchEvent, mZoomFactor);
				}
				return true;
			default:
				return false;
		}
	}

	private static float distance(MotionEvent pMotionEvent) {
		float x = pMotionEvent.getX(0) - pMotionEvent.getX(1);
		float y = pMotionEvent.getY(0) - pMotionEvent.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
