/*
 * Game-engine stand-in: the texture manager. It marks the game's textures loaded and unloaded;
 * nothing is uploaded to a graphics device.
 */
package org.anddev.andengine.opengl.texture;

public class TextureManager {

	/**
	 * Returns false when the texture was already loaded.
	 */
	public boolean loadTexture(Texture pTexture) {
		boolean wasLoaded = pTexture.isLoaded();
		pTexture.setLoaded(true);
		return !wasLoaded;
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
		boolean wasLoaded = pTexture.isLoaded();
		pTexture.setLoaded(false);
		return wasLoaded;
	}
}
