/*
 * Game-engine stand-in: how a texture is sampled: NEAREST keeps hard pixels, BILINEAR smooths them.
 */
package org.anddev.andengine.opengl.texture;

public class TextureOptions {

	public static final TextureOptions NEAREST = new TextureOptions(false);
	public static final TextureOptions BILINEAR = new TextureOptions(true);

	private final boolean mSmooth;

	private TextureOptions(boolean pSmooth) {
		mSmooth = pSmooth;
	}
}
