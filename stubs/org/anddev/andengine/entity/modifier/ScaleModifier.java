/*
 * Game-engine stand-in: scales an entity from one factor to another over a duration.
 */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

public class ScaleModifier extends EntityModifier {

	private final float mFrom;
	private final float mTo;

	public ScaleModifier(float pDuration, float pFromScale, float pToScale) {
		super(pDuration, null);
		mFrom = pFromScale;
		mTo = pToScale;
	}

	@Override
	protected void onApply(Entity pItem, float pProgress) {
		pItem.setScale(mFrom + (mTo - mFrom) * pProgress);
	}
}
