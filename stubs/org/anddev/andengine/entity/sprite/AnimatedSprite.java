/*
 * Game-engine stand-in: a sprite showing one tile of a tiled region at a time, with frame
 * animations that the engine advances on each update.
 */
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class AnimatedSprite extends Sprite {

	private final TiledTextureRegion mTiledTextureRegion;
	private int mCurrentTileIndex = 0;
	private boolean mAnimationRunning = false;
	private long[] mFrameDurations;
	private int mFirstTileIndex;
	private int mLastTileIndex;
	private boolean mLoop;
	private long mFrameElapsedMillis;

	public AnimatedSprite(float pX, float pY, TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTiledTextureRegion);
		mTiledTextureRegion = pTiledTextureRegion;
	}

	public void setCurrentTileIndex(int pTileIndex) {
		if (pTileIndex < 0 || pTileIndex >= mTiledTextureRegion.getTileCount()) {
			throw new IllegalArgumentException("Tile index " + pTileIndex + " is outside the region");
		}
		mCurrentTileIndex = pTileIndex;
	}

	/**
	 * Shows the tiles pFirstTileIndex to pLastTileIndex, each for its duration in milliseconds.
	 */
	public void animate(long[] pFrameDurations, int pFirstTileIndex, int pLastTileIndex, boolean pLoop) {
		if (pFrameDurations.length != pLastTileIndex - pFirstTileIndex + 1) {
			throw new IllegalArgumentException("One duration is needed for each frame");
		}
		mFrameDurations = pFrameDurations;
		mFirstTileIndex = pFirstTileIndex;
		mLastTileIndex = pLastTileIndex;
		mLoop = pLoop;
		mFrameElapsedMillis = 0;
		setCurrentTileIndex(pFirstTileIndex);
		mAnimationRunning = true;
	}

	public void stopAnimation() {
		mAnimationRunning = false;
	}

	public boolean isAnimationRunning() {
		return mAnimationRunning;
	}

	/**
	 * Also restarts the last animation from its first frame.
	 */
	@Override
	public void reset() {
		super.reset();
		if (mFrameDurations != null) {
			animate(mFrameDurations, mFirstTileIndex, mLastTileIndex, mLoop);
		}
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (mAnimationRunning) {
			// Each update's fraction of a millisecond is dropped here, whereas AndEngine counts
			// animation time in nanoseconds.
			mFrameElapsedMillis += (long) (pSecondsElapsed * 1000);
			while (mAnimationRunning && mFrameElapsedMillis >= mFrameDurations[mCurrentTileIndex - mFirstTileIndex]) {
				mFrameElapsedMillis -= mFrameDurations[mCurrentTileIndex - mFirstTileIndex];
				if (mCurrentTileIndex < mLastTileIndex) {
					mCurrentTileIndex++;
				} else if (mLoop) {
					mCurrentTileIndex = mFirstTileIndex;
				} else {
					mAnimationRunning = false;
				}
			}
		}
	}
}
