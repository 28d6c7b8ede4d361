/*
 * Game-engine stand-in: runs modifiers one after another, handing the time left by one to the
 * next, and tells its listener when the last has finished.
 */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

public class SequenceEntityModifier extends EntityModifier {

	private final EntityModifier[] mModifiers;
	private int mCurrent = 0;

	public SequenceEntityModifier(EntityModifier.IEntityModifierListener pListener, EntityModifier... pModifiers) {
		super(total(pModifiers), pListener);
		mModifiers = pModifiers;
	}

	private static float total(EntityModifier[] pModifiers) {
		float duration = 0f;
		for (EntityModifier modifier : pModifiers) {
			duration += modifier.getDuration();
		}
		return duration;
	}

	@Override
	protected float onAdvance(float pSecondsElapsed, Entity pItem) {
		float left = pSecondsElapsed;
		while (mCurrent < mModifiers.length) {
			EntityModifier modifier = mModifiers[mCurrent];
			left -= modifier.onUpdate(left, pItem);
			if (!modifier.isFinished()) {
				break;
			}
			mCurrent++;
		}
		if (mCurrent >= mModifiers.length) {
			setFinished();
		}
		return pSecondsElapsed - left;
	}

	@Override
	public void reset() {
		super.reset();
		mCurrent = 0;
		for (EntityModifier modifier : mModifiers) {
			modifier.reset();
		}
	}
}
