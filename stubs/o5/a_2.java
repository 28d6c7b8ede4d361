// Stand-in for the obfuscated analytics SDK that StartMenuActivity starts with an API key. It
// sends nothing; it only records the key it was started with.
package o5;

import android.content.Context;
import android.util.Log;

public class a_2 {

	public static class a_3 {

		/** The API key of the latest start, or null if never started. */
		public static volatile String startedApiKey = null;

		public void a(Context context, String apiKey) {
			startedApiKey = apiKey;
			Log.i("Analytics", "Analytics stand-in started");
		}
	}
}
