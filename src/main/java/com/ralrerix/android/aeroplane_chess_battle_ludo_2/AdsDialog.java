package com.ralrerix.android.aeroplane_chess_battle_ludo_2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

/*******************************************************************************
 * This Dialog shows an ad with a close button.
 */
public class AdsDialog extends Dialog {
	private AdView adView;
	private StartMenuActivity activity;

	public AdsDialog(Context context) {
		super(context);
	}

	public AdsDialog(Context context, StartMenuActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This must come before setContentView, because Android rejects window features requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ads_popup);

		// This runs after setContentView, since loadAds looks up layout_ads in that layout.
		loadAds();

		// close button
		Button btnClose = (Button) findViewById(R.id.btn_ads_close);
		btnClose.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				AdsDialog.this.dismiss();
			}
		});
	}

	/**
	 * The ad view is built from the activity, which only the two-argument constructor sets.
	 */
	private void loadAds() { // load large ads
		// create a new adview
		adView = new AdView(activity, AdSize.IAB_MRECT, "YOUR_AD_UNIT_ID");

		// add the view to the layout
		LinearLayout layout = (LinearLayout) findViewById(R.id.layout_ads);
		layout.addView(adView);

		// create an ad request
		AdRequest request = new AdRequest();
		adView.loadAd(request);
	}

	@Override
	public void onDetachedFromWindow() { // clear resource for this view
		// adView stays null if onCreate never ran.
		if (adView != null) {
			adView.destroy();
		}
		super.onDetachedFromWindow();
	}
}
