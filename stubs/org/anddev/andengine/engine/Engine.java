/*
 * Game-engine stand-in: runs the game's scene. While started, an update loop on the main thread
 * advances the scene and the camera's HUD by the time elapsed, about 60 times a second. Touches
 * on the game view become TouchEvents: the HUD gets them first in camera units, then the scene in
 * scene units through the camera. It holds the texture and sound managers. Nothing is drawn:
 * rendering is the host's part.
 */
package org.anddev.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.camera.ZoomCamera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.extension.input.touch.controller.MultiTouchController;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.TextureManager;

public class Engine {

	private static final long FRAME_MILLIS = 16;

	private final EngineOptions mEngineOptions;
	private final TextureManager mTextureManager = new TextureManager();
	private final SoundManager mSoundManager;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private Scene mScene;
	private MultiTouchController mTouchController;
	private boolean mRunning = false;
	private long mLastTickMillis;

	private final Runnable mTick = new Runnable() {
		public void run() {
			long now = SystemClock.uptimeMillis();
			onUpdate((now - mLastTickMillis) / 1000f);
			mLastTickMillis = now;
			if (mRunning) {
				// AndEngine's engine instead runs its updates on a separate update thread.
				mHandler.postDelayed(this, FRAME_MILLIS);
			}
		}
	};

	public Engine(EngineOptions pEngineOptions) {
		mEngineOptions = pEngineOptions;
		mSoundManager = pEngineOptions.needsSound() ? new SoundManager() : null;
	}

	public EngineOptions getEngineOptions() {
		return mEngineOptions;
	}

	public ZoomCamera getCamera() {
		return mEngineOptions.getCamera();
	}

	public TextureManager getTextureManager() {
		return mTextureManager;
	}

	public SoundManager getSoundManager() {
		// This gives null when sound was not asked for, whereas AndEngine's engine throws
		// IllegalStateException then.
		return mSoundManager;
	}

	public Scene getScene() {
		return mScene;
	}

	public void setScene(Scene pScene) {
		mScene = pScene;
	}

	public void setTouchController(MultiTouchController pTouchController) {
		mTouchController = pTouchController;
	}

	public void start() {
		if (!mRunning) {
			mRunning = true;
			mLastTickMillis = SystemClock.uptimeMillis();
			mHandler.postDelayed(mTick, FRAME_MILLIS);
		}
	}

	public void stop() {
		mRunning = false;
		mHandler.removeCallbacks(mTick);
	}

	public void onDestroy() {
		stop();
		if (mSoundManager != null) {
			mSoundManager.releaseAll();
		}
	}

	/**
	 * Advances the scene, then the HUD.
	 */
	public void onUpdate(float pSecondsElapsed) {
		if (mScene != null) {
			mScene.onUpdate(pSecondsElapsed);
		}
		if (getCamera().getHUD() != null) {
			getCamera().getHUD().onUpdate(pSecondsElapsed);
		}
	}

	/**
	 * Takes the touches of the game view.
	 */
	public void setRenderView(View pRenderView) {
		pRenderView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View pView, MotionEvent pMotionEvent) {
				return onTouchEvent(pView, pMotionEvent);
			}
		});
	}

	/**
	 * Touches are handled here even while the engine is stopped, whereas AndEngine's engine
	 * ignores them then.
	 */
	private boolean onTouchEvent(View pView, MotionEvent pMotionEvent) {
		int pointerIndex = 0;
		int action;
		switch (pMotionEvent.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				action = TouchEvent.ACTION_DOWN;
				break;
			case MotionEvent.ACTION_MOVE:
				action = TouchEvent.ACTION_MOVE;
				break;
			case MotionEvent.ACTION_UP:
				action = TouchEvent.ACTION_UP;
				break;
			case MotionEvent.ACTION_CANCEL:
				action = TouchEvent.ACTION_CANCEL;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_POINTER_UP:
				// Only a multi-touch controller hands on the other fingers.
				if (mTouchController == null) {
					return true;
				}
				action = pMotionEvent.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN ? TouchEvent.ACTION_DOWN
						: TouchEvent.ACTION_UP;
				pointerIndex = pMotionEvent.getActionIndex();
				break;
			default:
				return false;
		}

		ZoomCamera camera = getCamera();
		float viewWidth = pView.getWidth() > 0 ? pView.getWidth() : camera.getWidth();
		float viewHeight = pView.getHeight() > 0 ? pView.getHeight() : camera.getHeight();
		float surfaceX = pMotionEvent.getX(pointerIndex) * camera.getWidth() / viewWidth;
		float surfaceY = pMotionEvent.getY(pointerIndex) * camera.getHeight() / viewHeight;

		Scene hud = camera.getHUD();
		if (hud != null && hud.onSceneTouchEvent(new TouchEvent(action, surfaceX, surfaceY, surfaceX, surfaceY, pMotionEvent))) {
			return true;
		}
		if (mScene != null) {
			float sceneX = camera.getMinX() + surfaceX / camera.getZoomFactor();
			float sceneY = camera.getMinY() + surfaceY / camera.getZoomFactor();
			mScene.onSceneTouchEvent(new TouchEvent(action, sceneX, sceneY, surfaceX, surfaceY, pMotionEvent));
		}
		return true;
	}
}
