/*
 * Game-engine stand-in: with this controller the engine hands on every finger's touches, not just
 * the first finger's.
 */
package org.anddev.andengine.extension.input.touch.controller;

import org.anddev.andengine.extension.input.touch.exception.MultiTouchException;

public class MultiTouchController {

	public MultiTouchController() throws MultiTouchException {
		if (!MultiTouch.isSupported()) {
			throw new MultiTouchException();
		}
	}
}
