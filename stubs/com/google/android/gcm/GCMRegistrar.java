// Stand-in for the Google Cloud Messaging client library's GCMRegistrar: keeps the registration
// id in the app's SharedPreferences and asks the push service (Google Services Framework) to
// register. It never makes up an id; one arrives only through GCMBaseIntentService.
package com.google.android.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

public final class GCMRegistrar {

	private static final String TAG = "GCMRegistrar";
	private static final String PREFS_NAME = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";

	private GCMRegistrar() {
	}

	/**
	 * The stand-in accepts every device; a missing push service shows up in register instead.
	 */
	public static void checkDevice(Context context) {
	}

	/**
	 * The stand-in does not inspect the manifest.
	 */
	public static void checkManifest(Context context) {
	}

	/**
	 * Returns the stored id, or "" when there is none.
	 */
	public static String getRegistrationId(Context context) {
		// The library also drops the stored id when the app's version code has changed; this stub
		// returns it unchecked.
		return getPrefs(context).getString(PROPERTY_REG_ID, "");
	}

	/**
	 * Sends the REGISTER request to the push service. If the service is absent, this only logs.
	 */
	public static void register(Context context, String... senderIds) {
		// The library also attaches an app PendingIntent extra naming the caller; this stub sends
		// only the sender list.
		Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
		intent.setPackage("com.google.android.gsf");
		intent.putExtra("sender", String.join(",", senderIds));
		ComponentName service = null;
		try {
			service = context.startService(intent);
		} catch (RuntimeException e) {
			Log.w(TAG, "Push service could not be started", e);
		}
		if (service == null) {
			Log.w(TAG, "Push service not available; not registered");
		}
	}

	public static void clearRegistrationId(Context context) {
		getPrefs(context).edit().remove(PROPERTY_REG_ID).commit();
	}

	/**
	 * Called by GCMBaseIntentService when the push service hands over an id.
	 */
	static void setRegistrationId(Context context, String registrationId) {
		getPrefs(context).edit().putString(PROPERTY_REG_ID, registrationId).commit();
	}

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
