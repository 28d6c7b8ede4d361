/*
 * Game-engine stand-in: the engine's log.
 */
package org.anddev.andengine.util;

import android.util.Log;

public class Debug {

	private static final String TAG = "AndEngine";

	public static void d(String pMessage, Throwable pThrowable) {
		Log.d(TAG, pMessage, pThrowable);
	}
}
