/*
 * Game-engine stand-in: the sound manager, a SoundPool that the game's short sounds are loaded
 * into and played from. Playing is the device's part.
 */
package org.anddev.andengine.audio.sound;

import android.media.AudioManager;
import android.media.SoundPool;

public class SoundManager {

	private static final int MAX_SIMULTANEOUS_STREAMS = 5;

	private final SoundPool mSoundPool = new SoundPool(MAX_SIMULTANEOUS_STREAMS, AudioManager.STREAM_MUSIC, 0);

	public SoundPool getSoundPool() {
		return mSoundPool;
	}

	public void releaseAll() {
		mSoundPool.release();
	}
}
