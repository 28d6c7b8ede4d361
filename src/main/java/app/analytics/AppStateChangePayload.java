/*
 * Builds a JSON payload holding a previous and a current app state code, added on top of the base
 * payload's JSON.
 */
package app.analytics;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppStateChangePayload extends JsonPayload {

	public final int previousState;

	public final int currentState;

	public AppStateChangePayload(final int previousState,
								 final int currentState) {
		// Any negative input becomes the unknown code, so -5 is stored as -1. Zero and positive
		// codes are kept exactly as given.
		if (previousState < 0) {
			this.previousState = AppState.UNKNOWN.code;
		} else {
			this.previousState = previousState;
		}

		if (currentState < 0) {
			this.currentState = AppState.UNKNOWN.code;
		} else {
			this.currentState = currentState;
		}
	}

	@Override
	public final JSONObject toJson()
		throws JSONException {
		// Starts from the base class's JSON so that the two state keys are added to its fields.
		final JSONObject json = super.toJson();

		json.put("fl.app.current.state", this.currentState);
		json.put("fl.app.previous.state", this.previousState);

		return json;
	}
}
