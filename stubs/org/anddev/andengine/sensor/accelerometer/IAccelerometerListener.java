/*
 * Game-engine stand-in: receives the device's accelerometer readings.
 */
package org.anddev.andengine.sensor.accelerometer;

public interface IAccelerometerListener {

	void onAccelerometerChanged(AccelerometerData pAccelerometerData);
}
