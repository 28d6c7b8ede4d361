/*
 * Holds a run count, a session id and an active flag as private statics, which this class never
 * assigns, so they stay 0, null and false.
 */
package app.analytics;

public abstract class RunInfo {
	private static int count;
	private static String sessionId;
	private static boolean active;

	public static int getCount() {
		return count;
	}

	public static String getSessionId() {
		return sessionId;
	}

	public static boolean isActive() {
		return active;
	}

}
