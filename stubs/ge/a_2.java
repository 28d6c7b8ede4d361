/*
 * Game-engine stand-in: fades an entity's alpha from one value to another over a duration.
 */
package ge;

import org.anddev.andengine.entity.b_2;

public class a_2 extends f_2 {

	private final float mFrom;
	private final float mTo;

	public a_2(float pDuration, float pFromAlpha, float pToAlpha) {
		super(pDuration, null);
		mFrom = pFromAlpha;
		mTo = pToAlpha;
	}

	@Override
	protected void onApply(b_2 pItem, float pProgress) {
		pItem.setAlpha(mFrom + (mTo - mFrom) * pProgress);
	}
}
