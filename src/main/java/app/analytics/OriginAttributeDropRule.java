/*
 * Caps how many distinct origin attribute values get through, and lets entries of every other type
 * pass. The set of seen values is static, so all instances share one count, and reset leaves it as
 * it is.
 */
package app.analytics;

import java.util.HashSet;
import java.util.Set;

public final class OriginAttributeDropRule implements AttributeRule {

	private static final Set seenOrigins = new HashSet();

	@Override
	public final RuleResult evaluate(final AttributeEntry entry) {
		if (!entry.getType().equals(AttributeType.ORIGIN_ATTRIBUTE)) {
			return AttributeRule.ALLOW;
		}

		// Origin entries are expected to carry a string value. Any other value type makes this
		// cast throw.
		final String value = ((StringAttributeValue) entry.getValue())
			.value;

		// At most 10 distinct origins are accepted; already seen ones always pass.
		if (seenOrigins.size() >= 10
			&& !seenOrigins.contains(value)) {
			SdkLog.logMessage("OriginAttributeDropRule",
							  ("MaxOrigins exceeded: ")
							  + seenOrigins.size());

			return AttributeRule.DROP;
		}

		// Adding a value that is already present leaves the size unchanged. So with 10 values
		// seen, a repeat passes and an 11th new value is dropped.
		seenOrigins.add(value);

		return AttributeRule.ALLOW;
	}

	@Override
	public final void reset() {}
}
