// Stand-in for the Google Mobile Ads SDK's InterstitialAd: load fetches nothing and delivers an
// ad on the main thread; show displays nothing and reports the ad as dismissed on the main
// thread, so the app carries on as it would after the user closed a real ad. An ad shows once:
// showing it again reports no dismissal.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialAd {

	private FullScreenContentCallback fullScreenContentCallback;
	private boolean shown = false;

	private InterstitialAd() {
	}

	public static void load(Context context, String adUnitId, AdRequest adRequest,
			final InterstitialAdLoadCallback loadCallback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Loading never fails here, so onAdFailedToLoad never runs, unlike the real SDK.
				loadCallback.onAdLoaded(new InterstitialAd());
			}
		});
	}

	public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
		this.fullScreenContentCallback = fullScreenContentCallback;
	}

	/**
	 * The callback set when show is called is the one told.
	 */
	public void show(Activity activity) {
		final FullScreenContentCallback callback = fullScreenContentCallback;
		if (callback == null || shown) {
			return;
		}
		shown = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Only dismissal is told here; the real SDK first calls
				// onAdShowedFullScreenContent.
				callback.onAdDismissedFullScreenContent();
			}
		});
	}
}
