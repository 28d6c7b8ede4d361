// Stand-in for the Google Mobile Ads SDK's LoadAdError: passed to the failure callbacks. The app
// reads nothing from it, so it holds nothing.
package com.google.android.gms.ads;

public class LoadAdError {
}
