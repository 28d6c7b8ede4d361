// Stand-in for the older Google AdMob SDK's AdView: fetches nothing and shows a plain grey
// placeholder of the ad's size (300x250dp for IAB_MRECT), so the popup shows the ad area.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {

	private final AdSize adSize;

	/**
	 * The ad unit id is dropped here, while the real AdView requests ads for it.
	 */
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		this.adSize = adSize;
		setBackgroundColor(Color.LTGRAY);
	}

	/**
	 * Asks for the ad's size in pixels, within what the parent allows.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize(Math.round(adSize.width * density), widthMeasureSpec),
				resolveSize(Math.round(adSize.height * density), heightMeasureSpec));
	}

	/**
	 * Nothing to fetch: the placeholder is already showing.
	 */
	public void loadAd(AdRequest adRequest) {
	}

	public void destroy() {
	}
}
