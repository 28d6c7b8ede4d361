// Stand-in for the Google Cloud Messaging client library's GCMBaseIntentService: turns the push
// service's intents into the onRegistered, onUnregistered, onError and onMessage callbacks.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

	private static final String INTENT_FROM_GCM_REGISTRATION_CALLBACK = "com.google.android.c2dm.intent.REGISTRATION";
	private static final String INTENT_FROM_GCM_MESSAGE = "com.google.android.c2dm.intent.RECEIVE";

	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService-" + String.join(",", senderIds));
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	/**
	 * Public so tests can hand an intent straight to the dispatch on their own thread, without
	 * going through the service's worker thread. Intents with other actions are ignored.
	 */
	@Override
	public final void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		Context context = getApplicationContext();
		String action = intent.getAction();
		if (INTENT_FROM_GCM_REGISTRATION_CALLBACK.equals(action)) {
			String registrationId = intent.getStringExtra("registration_id");
			if (registrationId != null) {
				GCMRegistrar.setRegistrationId(context, registrationId);
				onRegistered(context, registrationId);
			} else if (intent.hasExtra("unregistered")) {
				// The library clears the stored id before this call; this stub leaves it stored.
				onUnregistered(context, GCMRegistrar.getRegistrationId(context));
			} else if (intent.hasExtra("error")) {
				// Every error reaches onError here; the library first retries
				// SERVICE_NOT_AVAILABLE with backoff.
				onError(context, intent.getStringExtra("error"));
			}
		} else if (INTENT_FROM_GCM_MESSAGE.equals(action)) {
			onMessage(context, intent);
		}
	}
}
