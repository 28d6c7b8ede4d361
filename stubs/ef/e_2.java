/*
 * Game-engine stand-in: a modifier that changes an entity over a duration (fade, scale, wait,
 * together, one after another). Part of the plain engine stand-in; nothing is drawn.
 */
package ef;

import org.anddev.andengine.entity.b_2;

public interface e_2 {

	/**
	 * Advances the modifier and returns the seconds it used of pSecondsElapsed.
	 */
	float onUpdate(float pSecondsElapsed, b_2 pItem);

	boolean isFinished();

	boolean isRemoveWhenFinished();

	float getDuration();

	void reset();
}
