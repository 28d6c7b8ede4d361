/*
 * Game-engine stand-in: the motion handler of an entity. On each update the velocity grows by the
 * acceleration and the entity moves by the velocity (x, y in units per second).
 */
package org.anddev.andengine.engine.handler.physics;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.Entity;

public class PhysicsHandler implements IUpdateHandler {

	private final Entity mEntity;
	private float mAccelerationX;
	private float mAccelerationY;
	private float mVelocityX;
	private float mVelocityY;

	public PhysicsHandler(Entity pEntity) {
		mEntity = pEntity;
	}

	public float getAccelerationX() {
		return mAccelerationX;
	}

	public float getAccelerationY() {
		return mAccelerationY;
	}

	public float getVelocityX() {
		return mVelocityX;
	}

	public float getVelocityY() {
		return mVelocityY;
	}

	public void setAcceleration(float pAccelerationX, float pAccelerationY) {
		mAccelerationX = pAccelerationX;
		mAccelerationY = pAccelerationY;
	}

	public void setVelocity(float pVelocityX, float pVelocityY) {
		mVelocityX = pVelocityX;
		mVelocityY = pVelocityY;
	}

	public void onUpdate(float pSecondsElapsed) {
		mVelocityX += mAccelerationX * pSecondsElapsed;
		mVelocityY += mAccelerationY * pSecondsElapsed;
		if (mVelocityX != 0 || mVelocityY != 0) {
			mEntity.setPosition(mEntity.getX() + mVelocityX * pSecondsElapsed, mEntity.getY() + mVelocityY * pSecondsElapsed);
		}
	}

	public void reset() {
		mAccelerationX = 0;
		mAccelerationY = 0;
		mVelocityX = 0;
		mVelocityY = 0;
	}
}
