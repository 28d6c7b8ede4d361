/*
 * Maps each visibility state to a fixed integer code, with -1 for unknown.
 */
package app.analytics;

public enum AppVisibility {

	UNKNOWN(-1), FOREGROUND(0), BACKGROUND(1);
	public int code;

	private AppVisibility(final int code) {
		this.code = code;
	}
}
