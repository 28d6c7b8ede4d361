/*
 * Game-engine stand-in: a texture of a fixed size that regions are cut from. The texture manager
 * marks it loaded; nothing is uploaded or drawn.
 */
package org.anddev.andengine.opengl.texture;

public class Texture {

	private final int mWidth;
	private final int mHeight;
	private final TextureOptions mTextureOptions;
	private boolean mLoaded = false;

	/**
	 * Any size is accepted, unlike the library, which requires powers of two.
	 */
	public Texture(int pWidth, int pHeight, TextureOptions pTextureOptions) {
		mWidth = pWidth;
		mHeight = pHeight;
		mTextureOptions = pTextureOptions;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}

	public boolean isLoaded() {
		return mLoaded;
	}

	public void setLoaded(boolean pLoaded) {
		mLoaded = pLoaded;
	}
}
