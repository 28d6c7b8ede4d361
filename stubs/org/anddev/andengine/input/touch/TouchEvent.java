/*
 * Game-engine stand-in: one touch handed to the scene or HUD: its action, its position there, its
 * position on the game view in unzoomed camera units, and the device's MotionEvent.
 */
package org.anddev.andengine.input.touch;

import android.view.MotionEvent;

public class TouchEvent {

	public static final int ACTION_DOWN = MotionEvent.ACTION_DOWN;
	public static final int ACTION_UP = MotionEvent.ACTION_UP;
	public static final int ACTION_MOVE = MotionEvent.ACTION_MOVE;
	public static final int ACTION_CANCEL = MotionEvent.ACTION_CANCEL;

	private final int mAction;
	private final float mX;
	private final float mY;
	private final float mSurfaceX;
	private final float mSurfaceY;
	private final MotionEvent mMotionEvent;

	/**
	 * The library takes events from a pool via obtain and has no surface coordinates; here each is
	 * built directly.
	 */
	public TouchEvent(int pAction, float pX, float pY, float pSurfaceX, float pSurfaceY, MotionEvent pMotionEvent) {
		mAction = pAction;
		mX = pX;
		mY = pY;
		mSurfaceX = pSurfaceX;
		mSurfaceY = pSurfaceY;
		mMotionEvent = pMotionEvent;
	}

	public int getAction() {
		return mAction;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public float getSurfaceX() {
		return mSurfaceX;
	}

	public float getSurfaceY() {
		return mSurfaceY;
	}

	public MotionEvent getMotionEvent() {
		return mMotionEvent;
	}
}
