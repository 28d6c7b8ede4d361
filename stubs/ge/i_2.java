/*
 * Game-engine stand-in: runs modifiers one after another, handing the time left by one to the
 * next, and tells its listener when the last has finished.
 */
package ge;

import org.anddev.andengine.entity.b_2;

public class i_2 extends f_2 {

	private final f_2[] mModifiers;
	private int mCurrent = 0;

	public i_2(f_2.a_2 pListener, f_2... pModifiers) {
		super(total(pModifiers), pListener);
		mModifiers = pModifiers;
	}

	private static float total(f_2[] pModifiers) {
		float duration = 0f;
		for (f_2 modifier : pModifiers) {
			duration += modifier.getDuration();
		}
		return duration;
	}

	@Override
	protected float onAdvance(float pSecondsElapsed, b_2 pItem) {
		float left = pSecondsElapsed;
		while (mCurrent < mModifiers.length) {
			f_2 modifier = mModifiers[mCurrent];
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
		for (f_2 modifier : mModifiers) {
			modifier.reset();
		}
	}
}
