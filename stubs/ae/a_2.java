/*
 * Game-engine stand-in: the motion handler of an entity. On each update the velocity grows by the
 * acceleration and the entity moves by the velocity. e/f read the acceleration, g/h the velocity;
 * i sets the acceleration and j the velocity (x, y in units per second).
 */
package ae;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.b_2;

public class a_2 implements IUpdateHandler {

	private final b_2 mEntity;
	private float mAccelerationX;
	private float mAccelerationY;
	private float mVelocityX;
	private float mVelocityY;

	public a_2(b_2 pEntity) {
		mEntity = pEntity;
	}

	public float e() {
		return mAccelerationX;
	}

	public float f() {
		return mAccelerationY;
	}

	public float g() {
		return mVelocityX;
	}

	public float h() {
		return mVelocityY;
	}

	public void i(float pAccelerationX, float pAccelerationY) {
		mAccelerationX = pAccelerationX;
		mAccelerationY = pAccelerationY;
	}

	public void j(float pVelocityX, float pVelocityY) {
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
