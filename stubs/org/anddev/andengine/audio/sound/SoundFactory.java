/*
 * Game-engine stand-in: loads sounds from assets/ under a base path into the sound manager and
 * throws IOException when a sound is missing.
 */
package org.anddev.andengine.audio.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import java.io.IOException;

public class SoundFactory {

	private static String sAssetBasePath = "";

	/**
	 * pAssetBasePath is empty or ends with "/".
	 */
	public static void setAssetBasePath(String pAssetBasePath) {
		if (!pAssetBasePath.isEmpty() && !pAssetBasePath.endsWith("/")) {
			throw new IllegalArgumentException("The asset base path must end with '/'");
		}
		sAssetBasePath = pAssetBasePath;
	}

	public static Sound createSoundFromAsset(SoundManager pSoundManager, Context pContext, String pAssetPath)
			throws IOException {
		try (AssetFileDescriptor descriptor = pContext.getAssets().openFd(sAssetBasePath + pAssetPath)) {
			// The sound is not added to the manager's list here, unlike AndEngine's factory.
			return new Sound(pSoundManager, pSoundManager.getSoundPool().load(descriptor, 1));
		}
	}
}
