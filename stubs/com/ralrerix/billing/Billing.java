// Stand-in for the app store's in-app billing service: it charges nothing, contacts nothing and
// answers every purchase with "not purchased". Only a test can make a product count as owned,
// through setOwnedForTesting.
package com.ralrerix.billing;

import android.app.Activity;
import android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class Billing {

	private static final String TAG = "Billing";

	private static final Set<String> ownedForTesting = Collections.synchronizedSet(new HashSet<String>());

	private Billing() {
	}

	/**
	 * Runs the purchase flow for sku and returns whether the user now owns it. Answers false
	 * unless a test has marked sku as owned.
	 */
	public static boolean launchPurchaseFlow(Activity activity, String sku, int requestCode) {
		boolean purchased = ownedForTesting.contains(sku);
		Log.d(TAG, "Purchase flow for " + sku + " (request " + requestCode + "): "
				+ (purchased ? "purchased" : "not purchased"));
		return purchased;
	}

	/**
	 * For tests only: marks sku as owned (or not owned again). Nothing in the app calls this.
	 */
	public static void setOwnedForTesting(String sku, boolean owned) {
		if (owned) {
			ownedForTesting.add(sku);
		} else {
			ownedForTesting.remove(sku);
		}
	}
}
