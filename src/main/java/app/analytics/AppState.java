/*
 * Maps each app state to a fixed integer code, with -1 for unknown.
 */
package app.analytics;

public enum AppState {

	UNKNOWN(-1), FOREGROUND(0), BACKGROUND(2);
	public int code;

	private AppState(final int code) {
		this.code = code;
	}
}
