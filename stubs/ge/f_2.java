/*
 * Game-engine stand-in: the base of the entity modifiers. It runs for a duration, applies its
 * progress to the entity and tells its listener when it finishes.
 */
package ge;

import org.anddev.andengine.entity.b_2;

import ef.e_2;

public abstract class f_2 implements e_2 {

	/**
	 * Told once when a modifier finishes, with the entity it ran on.
	 */
	public interface a_2 {
		void onModifierFinished(e_2 pModifier, Object pItem);
	}

	protected final float mDuration;
	private final a_2 mListener;
	private float mSecondsElapsed = 0f;
	private boolean mFinished = false;
	private boolean mRemoveWhenFinished = false;

	protected f_2(float pDuration, a_2 pListener) {
		mDuration = pDuration;
		mListener = pListener;
	}

	public float onUpdate(float pSecondsElapsed, b_2 pItem) {
		if (mFinished) {
			return 0f;
		}
		float used = onAdvance(pSecondsElapsed, pItem);
		if (mFinished) {
			if (mListener != null) {
				mListener.onModifierFinished(this, pItem);
			}
		}
		return used;
	}

	/**
	 * Moves the progress on by up to pSecondsElapsed; calls setFinished when it reaches the end.
	 */
	protected float onAdvance(float pSecondsElapsed, b_2 pItem) {
		float used = Math.min(pSecondsElapsed, mDuration - mSecondsElapsed);
		mSecondsElapsed += used;
		onApply(pItem, mDuration <= 0f ? 1f : mSecondsElapsed / mDuration);
		if (mSecondsElapsed >= mDuration) {
			mFinished = true;
		}
		return used;
	}

	protected void setFinished() {
		mFinished = true;
	}

	/**
	 * pProgress runs from 0 to 1.
	 */
	protected void onApply(b_2 pItem, float pProgress) {
	}

	public boolean isFinished() {
		return mFinished;
	}

	public boolean isRemoveWhenFinished() {
		return mRemoveWhenFinished;
	}

	/**
	 * Sets whether the entity drops this modifier once it has finished.
	 */
	public void a(boolean pRemoveWhenFinished) {
		mRemoveWhenFinished = pRemoveWhenFinished;
	}

	public float getDuration() {
		return mDuration;
	}

	public void reset() {
		mSecondsElapsed = 0f;
		mFinished = false;
	}
}
