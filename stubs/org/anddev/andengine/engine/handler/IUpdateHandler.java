/*
 * Game-engine stand-in: something the engine advances once per frame, such as the plane's motion
 * handler. Part of the plain engine stand-in described in the README; nothing is drawn.
 */
package org.anddev.andengine.engine.handler;

public interface IUpdateHandler {

	void onUpdate(float pSecondsElapsed);

	void reset();
}
