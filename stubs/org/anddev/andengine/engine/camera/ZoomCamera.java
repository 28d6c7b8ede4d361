/*
 * Game-engine stand-in: the camera over the scene, with a centre and a zoom factor. At zoom z it
 * sees width / z by height / z units around its centre. setHUD(hud) fixes a HUD to it.
 */
package org.anddev.andengine.engine.camera;

import org.anddev.andengine.engine.camera.hud.HUD;

public class ZoomCamera {

	private final float mWidth;
	private final float mHeight;
	private float mCenterX;
	private float mCenterY;
	private float mZoomFactor = 1f;
	private HUD mHUD;

	public ZoomCamera(float pX, float pY, float pWidth, float pHeight) {
		mWidth = pWidth;
		mHeight = pHeight;
		mCenterX = pX + pWidth / 2f;
		mCenterY = pY + pHeight / 2f;
	}

	public float getCenterX() {
		return mCenterX;
	}

	public float getCenterY() {
		return mCenterY;
	}

	public void setCenter(float pCenterX, float pCenterY) {
		mCenterX = pCenterX;
		mCenterY = pCenterY;
	}

	public void offsetCenter(float pX, float pY) {
		setCenter(mCenterX + pX, mCenterY + pY);
	}

	public float getZoomFactor() {
		return mZoomFactor;
	}

	public void setZoomFactor(float pZoomFactor) {
		mZoomFactor = pZoomFactor;
	}

	/**
	 * The camera's unzoomed width, the size of the HUD.
	 */
	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	public float getMinX() {
		return mCenterX - mWidth / mZoomFactor / 2f;
	}

	public float getMaxX() {
		return mCenterX + mWidth / mZoomFactor / 2f;
	}

	public float getMinY() {
		return mCenterY - mHeight / mZoomFactor / 2f;
	}

	public float getMaxY() {
		return mCenterY + mHeight / mZoomFactor / 2f;
	}

	/**
	 * Fixes pHUD to this camera.
	 */
	public void setHUD(HUD pHUD) {
		// The HUD is not given this camera here; AndEngine's setHUD also sets the HUD's camera.
		mHUD = pHUD;
	}

	public HUD getHUD() {
		return mHUD;
	}
}
