/*
 * Game-engine stand-in: a modifier that changes an entity over a duration (fade, scale, wait,
 * together, one after another). Part of the plain engine stand-in; nothing is drawn.
 */
package org.anddev.andengine.util.modifier;

import org.anddev.andengine.entity.Entity;

public interface IModifier {

	/**
	 * Advances the modifier and returns the seconds it used of pSecondsElapsed.
	 */
	float onUpdate(float pSecondsElapsed, Entity pItem);

	boolean isFinished();

	boolean isRemoveWhenFinished();

	float getDuration();

	void reset();
}
