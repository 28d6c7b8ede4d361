// Stand-in for the older Google AdMob SDK's AdSize: an ad's width and height in dp.
package com.google.ads;

public class AdSize {

	public static final AdSize IAB_MRECT = new AdSize(300, 250);

	final int width;
	final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
