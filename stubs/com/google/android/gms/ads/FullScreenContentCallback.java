// Stand-in for the Google Mobile Ads SDK's FullScreenContentCallback: told when a full-screen ad
// has been closed. The callback does nothing unless overridden.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

	public void onAdDismissedFullScreenContent() {
	}
}
