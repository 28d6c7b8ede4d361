/*
 * Game-engine stand-in: runs several modifiers together; it finishes when the longest has.
 */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

public class ParallelEntityModifier extends EntityModifier {

	private final EntityModifier[] mModifiers;

	/**
	 * An empty list here finishes at once; AndEngine's constructor throws IllegalArgumentException
	 * for it.
	 */
	public ParallelEntityModifier(EntityModifier... pModifiers) {
		super(longest(pModifiers), null);
		mModifiers = pModifiers;
	}

	private static float longest(EntityModifier[] pModifiers) {
		float duration = 0f;
		for (EntityModifier modifier : pModifiers) {
			duration = Math.max(duration, modifier.getDuration());
		}
		return duration;
	}

	@Override
	protected float onAdvance(float pSecondsElapsed, Entity pItem) {
		float used = 0f;
		boolean allFinished = true;
		for (EntityModifier modifier : mModifiers) {
			used = Math.max(used, modifier.onUpdate(pSecondsElapsed, pItem));
			allFinished &= modifier.isFinished();
		}
		if (allFinished) {
			setFinished();
		}
		return used;
	}

	@Override
	public void reset() {
		super.reset();
		for (EntityModifier modifier : mModifiers) {
			modifier.reset();
		}
	}
}
