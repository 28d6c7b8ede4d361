/*
 * Game-engine stand-in: whether the device tracks several fingers, read from its declared
 * features. isSupported(context) is asked first; isSupportedDistinct answers from the same device.
 */
package org.anddev.andengine.extension.input.touch.controller;

import android.content.Context;
import android.content.pm.PackageManager;

public class MultiTouch {

	private static boolean sSupported = false;
	private static boolean sSupportedDistinct = false;

	public static boolean isSupported(Context pContext) {
		PackageManager packageManager = pContext.getPackageManager();
		sSupported = packageManager.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
		sSupportedDistinct = packageManager.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH_DISTINCT);
		return sSupported;
	}

	/**
	 * Whether each of two fingers is tracked on its own, as pinch zoom needs.
	 */
	public static boolean isSupportedDistinct() {
		// False until isSupported(Context) has run; the library's version takes a Context and asks
		// the device.
		return sSupportedDistinct;
	}

	static boolean isSupported() {
		return sSupported;
	}
}
