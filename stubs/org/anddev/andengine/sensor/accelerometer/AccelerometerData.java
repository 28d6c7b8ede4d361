/*
 * Game-engine stand-in: one accelerometer reading (m/s² on the device's x, y and z axes).
 */
package org.anddev.andengine.sensor.accelerometer;

public class AccelerometerData {

	private final float mX;
	private final float mY;
	private final float mZ;

	public AccelerometerData(float pX, float pY, float pZ) {
		mX = pX;
		mY = pY;
		mZ = pZ;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public float getZ() {
		return mZ;
	}
}
