/*
 * Holds logging entry points for the SDK, the event types with their dotted names, and the
 * possible outcomes of a transmission. Most lifecycle methods have empty bodies. Calling
 * initialize forces the event type enum to load. Internal errors are reported and logged only
 * while the SDK settings say it is enabled.
 */
package app.analytics;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import reporting.ErrorReporter;

public abstract class SdkLogManager {

	public static synchronized void initialize() {
		// Calling a static method on the nested enum triggers its class initialization, so all
		// event type constants are built here.
		SdkLogManager.EventType.init();
	}

	public static synchronized void start() {}

	public static synchronized void stop() {}

	public static void pause() {}

	public static void resume() {}

	public static void clear() {}

	public static final class NoOp {}

	public enum EventType {
		LOG_EVENT("fl.log.event"),

		LOG_EVENT_PARAMS("fl.log.event.params"),

		LOG_EVENT_TIMED("fl.log.event.timed"),

		LOG_EVENT_PARAMS_TIMED("fl.log.event.params.timed"),

		END_EVENT("fl.end.event"),

		END_EVENT_PARAMS("fl.end.event.params"),

		STD_EVENT("fl.standard.event"),

		STD_EVENT_PARAMS("fl.standard.event.params"),

		LOG_BREADCRUMB("fl.log.breadcrumb"),

		LOG_PAYMENT("fl.log.payment"),

		LOG_PAYMENT_GOOGLE("fl.log.payment.google"),

		ON_ERROR_CLASS("fl.on.error.class"),

		ON_ERROR_CLASS_PARAMS("fl.on.error.class.params"),

		ON_ERROR_EXCEPTION("fl.on.error.exception"),

		ON_ERROR_EXCEPTION_PARAMS("fl.on.error.exception.params"),

		USER_PROPERTIES_SET("fl.user.properties.set"),

		USER_PROPERTIES_SET_MULTIPLE("fl.user.properties.set.multiple"),

		USER_PROPERTIES_ADD("fl.user.properties.add"),

		USER_PROPERTIES_ADD_MULTIPLE("fl.user.properties.add.multiple"),

		USER_PROPERTIES_REMOVE("fl.user.properties.remove"),

		USER_PROPERTIES_REMOVE_MULTIPLE(
			"fl.user.properties.remove.multiple"),

		USER_PROPERTIES_REMOVE_ALL(
			"fl.user.properties.remove.all"),

		USER_PROPERTIES_FLAG("fl.user.properties.flag");

		private final String eventName;

		private EventType(final String eventName) {
			this.eventName = eventName;
		}

		static void init() {}
	}

	public static enum TransmitResult {
		UNKNOWN(0), SUCCEED(1), IOEXCEPTION(2), EOF(3), PAYLOAD_ERROR(
		4), FRAME_MISSING(5);

		/**
		 * Each constant is one shared instance, so every user of a given outcome sees the same
		 * counters and lists. They start at zero or null.
		 */
		public int sentCount;
		public int failedCount;
		public String message;
		public List pending;
		public Set errors;
		/**
		 * A fixed numeric code for each outcome, running from 0 for unknown to 5 for a missing
		 * frame.
		 */
		private final int code;

		private TransmitResult(final int code) {
			this.sentCount = 0;
			this.failedCount = 0;
			this.message = null;
			this.pending = null;
			this.errors = null;

			this.code = code;
		}
	}

	public static void logInternalError(final String key, final String description,
										final Throwable t) {
		// An empty immutable map, so the report carries only the key, description and throwable.
		final Map params = Collections.emptyMap();

		// When settings report disabled, the error is neither reported nor logged.
		if (SdkSettings.isEnabled()) {
			ErrorReporter.report(key, description, t, params);
			// The tag text is appended straight after the description with no separator.
			SdkLog.log(4, "SDKLogManager",
					   ("Log SDK internal errors. ")
					   + description + "SDKLogManager");
		}
	}
}
