// Stand-in for the Google Mobile Ads SDK's AdListener: receives a banner's load result. Both
// callbacks do nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(LoadAdError adError) {
	}
}
