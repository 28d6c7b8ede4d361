/*
 * Game-engine stand-in: one sound loaded into the sound manager's pool.
 */
package org.anddev.andengine.audio.sound;

public class Sound {

	private final SoundManager mSoundManager;
	private final int mSoundID;

	Sound(SoundManager pSoundManager, int pSoundID) {
		mSoundManager = pSoundManager;
		mSoundID = pSoundID;
	}

	public void play() {
		// The sound always plays at full volume here; AndEngine scales it by the sound's and the
		// master volume.
		mSoundManager.getSoundPool().play(mSoundID, 1f, 1f, 1, 0, 1f);
	}
}
