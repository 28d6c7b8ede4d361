/*
 * Wraps one flag that tells whether the previous report succeeded, and writes it as a boolean key
 * on top of the base payload's JSON.
 */
package app.analytics;

import org.json.JSONException;
import org.json.JSONObject;

public final class PreviousSuccessPayload
	extends JsonPayload
{

	public final boolean previousSuccess;

	public PreviousSuccessPayload(
		final boolean previousSuccess) {
		this.previousSuccess = previousSuccess;
	}

	@Override
	public final JSONObject toJson()
		throws JSONException {
		final JSONObject json = super.toJson();

		json.put("fl.report.previous.success", this.previousSuccess);

		return json;
	}
}
