// Stand-in for the analytics SDK that StartMenuActivity starts with an API key. It sends nothing;
// it only records the key it was started with.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public class FlurryAgent {

	public static class Builder {

		/** The API key of the latest start, or null if never started. */
		public static volatile String startedApiKey = null;

		public void build(Context context, String apiKey) {
			startedApiKey = apiKey;
			Log.i("Analytics", "Analytics stand-in started");
		}
	}
}
