/*
 * Game-engine stand-in: fades an entity's alpha from one value to another over a duration.
 */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

public class AlphaModifier extends EntityModifier {

	private final float mFrom;
	private final float mTo;

	public AlphaModifier(float pDuration, float pFromAlpha, float pToAlpha) {
		super(pDuration, null);
		mFrom = pFromAlpha;
		mTo = pToAlpha;
	}

	@Override
	protected void onApply(Entity pItem, float pProgress) {
		pItem.setAlpha(mFrom + (mTo - mFrom) * pProgress);
	}
}
