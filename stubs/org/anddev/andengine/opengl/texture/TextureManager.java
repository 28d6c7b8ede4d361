/*
 * Game-engine stand-in: the texture manager. It keeps the textures loaded for the game; nothing is
 * uploaded to a graphics device.
 */
package org.anddev.andengine.opengl.texture;

import java.util.LinkedHashSet;


public class TextureManager {

	private final LinkedHashSet<Texture> mTextures = new LinkedHashSet<Texture>();

	/**
	 * Returns false when the texture was already loaded.
	 */
	public boolean loadTexture(Texture pTexture) {
		pTexture.setLoaded(true);
		return mTextures.add(pTexture);
	}

	/**
	 * Loads several textures at once.
	 */
	public void loadTextures(Texture[] pTextures) {
		for (Texture texture : pTextures) {
			loadTexture(texture);
		}
	}

	/**
	 * Returns false when the texture was not loaded.
	 */
	public boolean unloadTexture(Texture pTexture) {
		pTexture.setLoaded(false);
		return mTextures.remove(pTexture);
	}

	public boolean isLoaded(Texture pTexture) {
		return mTextures.contains(pTexture);
	}
}
