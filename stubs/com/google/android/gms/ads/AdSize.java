// Stand-in for the Google Mobile Ads SDK's AdSize: a banner's width and height in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

	public static final AdSize BANNER = new AdSize(320, 50);

	final int width;
	final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * The stand-in keeps the requested width and uses the standard banner height.
	 */
	public static AdSize getCurrentOrientationBannerAdSizeWithWidth(Context context, int width) {
		return new AdSize(width, BANNER.height);
	}
}
