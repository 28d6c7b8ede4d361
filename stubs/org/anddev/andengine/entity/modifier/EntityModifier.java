/*
 * Game-engine stand-in: the base of the entity modifiers. It runs for a duration, applies its
 * progress to the entity and tells its listener when it finishes.
 */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

import org.anddev.andengine.util.modifier.IModifier;

public abstract class EntityModifier implements IModifier {

	/**
	 * Told once when a modifier finishes, with the entity it ran on.
	 */
	public interface IEntityModifierListener {
		void onModifierFinished(IModifier pModifier, Entity pItem);
	}

	protected final float mDuration;
	private final IEntityModifierListener mListener;
	private float mSecondsElapsed = 0f;
	private boolean mFinished = false;
	/**
	 * This is off by default here, whereas AndEngine's modifiers are dropped when finished unless
	 * told otherwise.
	 */
	private boolean mRemoveWhenFinished = false;

	protected EntityModifier(float pDuration, IEntityModifierListener pListener) {
		mDuration = pDuration;
		mListener = pListener;
	}

	public float onUpdate(float pSecondsElapsed, Entity pItem) {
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
	protected float onAdvance(float pSecondsElapsed, Entity pItem) {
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
	protected void onApply(Entity pItem, float pProgress) {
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
	public void setRemoveWhenFinished(boolean pRemoveWhenFinished) {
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
