/*
 * Game-engine stand-in: scales an entity from one factor to another over a duration.
 */
package ge;

import org.anddev.andengine.entity.b_2;

public class h_2 extends f_2 {

	private final float mFrom;
	private final float mTo;

	public h_2(float pDuration, float pFromScale, float pToScale) {
		super(pDuration, null);
		mFrom = pFromScale;
		mTo = pToScale;
	}

	@Override
	protected void onApply(b_2 pItem, float pProgress) {
		pItem.setScale(mFrom + (mTo - mFrom) * pProgress);
	}
}
