/*
 * Game-engine stand-in: runs several modifiers together; it finishes when the longest has.
 */
package ge;

import org.anddev.andengine.entity.b_2;

public class g_2 extends f_2 {

	private final f_2[] mModifiers;

	public g_2(f_2... pModifiers) {
		super(longest(pModifiers), null);
		mModifiers = pModifiers;
	}

	private static float longest(f_2[] pModifiers) {
		float duration = 0f;
		for (f_2 modifier : pModifiers) {
			duration = Math.max(duration, modifier.getDuration());
		}
		return duration;
	}

	@Override
	protected float onAdvance(float pSecondsElapsed, b_2 pItem) {
		float used = 0f;
		boolean allFinished = true;
		for (f_2 modifier : mModifiers) {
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
		for (f_2 modifier : mModifiers) {
			modifier.reset();
		}
	}
}
