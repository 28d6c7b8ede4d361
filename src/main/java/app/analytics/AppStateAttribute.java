/*
 * An attribute that reports its type as the app-state kind and takes everything else from its base
 * class.
 */
package app.analytics;

public final class AppStateAttribute extends BaseAttribute {
	public AppStateAttribute(final AttributeContext context) {
		super(context);

	}

	@Override
	public final AttributeType getType() {
		return AttributeType.APP_STATE;
	}
}
