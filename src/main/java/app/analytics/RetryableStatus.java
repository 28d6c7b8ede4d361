/*
 * An abstract status type that adds a public, writable priority value.
 */
package app.analytics;

public abstract class RetryableStatus
	extends BaseStatus {

	public int priority;
}
