// Stand-in for the Google Mobile Ads SDK's InitializationStatus: the value handed to
// OnInitializationCompleteListener. The app reads nothing from it, so it holds nothing.
package com.google.android.gms.ads.initialization;

/**
 * This is a class here, whereas the SDK's InitializationStatus is an interface.
 */
public class InitializationStatus {
}
