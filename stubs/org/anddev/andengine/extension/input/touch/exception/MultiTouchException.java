/*
 * Game-engine stand-in: thrown when the device cannot track several fingers.
 */
package org.anddev.andengine.extension.input.touch.exception;

public class MultiTouchException extends Exception {

	private static final long serialVersionUID = 1L;

	public MultiTouchException() {
		super("This device does not support multi-touch");
	}
}
