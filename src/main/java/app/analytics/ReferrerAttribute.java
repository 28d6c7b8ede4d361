/*
 * An attribute whose type is reported as referrer, with all other behaviour taken from its base
 * class.
 */
package app.analytics;

public final class ReferrerAttribute extends BaseAttribute {
	public ReferrerAttribute(final AttributeContext context) {
		super(context);
	}

	@Override
	public final AttributeType getType() {
		return AttributeType.REFERRER;
	}
}
