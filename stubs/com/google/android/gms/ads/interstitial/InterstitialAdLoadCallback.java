// Stand-in for the Google Mobile Ads SDK's InterstitialAdLoadCallback: receives the result of
// InterstitialAd.load. Both callbacks do nothing unless overridden.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {

	public void onAdLoaded(InterstitialAd interstitialAd) {
	}

	public void onAdFailedToLoad(LoadAdError loadAdError) {
	}
}
