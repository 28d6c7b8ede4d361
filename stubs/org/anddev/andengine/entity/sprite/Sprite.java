/*
 * Game-engine stand-in: an entity showing a texture region, sized by the region, that can be a
 * touch area. Nothing is drawn.
 */
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Sprite extends Entity implements Scene.ITouchArea {

	private final TextureRegion mTextureRegion;

	public Sprite(float pX, float pY, TextureRegion pTextureRegion) {
		super(pX, pY);
		mTextureRegion = pTextureRegion;
	}

	public TextureRegion getTextureRegion() {
		return mTextureRegion;
	}

	public float getWidth() {
		return mTextureRegion.getWidth();
	}

	public float getHeight() {
		return mTextureRegion.getHeight();
	}

	/**
	 * The sprite's box, scaled around its centre.
	 */
	public boolean contains(float pX, float pY) {
		// Only scale is applied here; the library's contains also follows rotation and the
		// parents' transforms, checking the shape's transformed corners.
		float halfWidth = getWidth() * getScale() / 2f;
		float halfHeight = getHeight() * getScale() / 2f;
		float centerX = getX() + getWidth() / 2f;
		float centerY = getY() + getHeight() / 2f;
		return pX >= centerX - halfWidth && pX <= centerX + halfWidth
				&& pY >= centerY - halfHeight && pY <= centerY + halfHeight;
	}

	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		return false;
	}
}
