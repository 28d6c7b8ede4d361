/*
 * Builds the start menu's quit confirmation on two shared singletons: AdsUtil decides whether ads
 * apply, and AdsExitUtil owns the one exit banner, which showAds places into rl_exit_ads, hideAds
 * takes out in onStop and destroyAds releases when the app is left.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.AdsExitUtil;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.AdsUtil;

/**
 * Asks whether to leave the app, with the exit banner cached by StartMenuActivity unless ads are
 * removed. Yes finishes the start menu; no and back only close the dialog.
 */
public class DialogExit extends Dialog {
	/**
	 * Set only by the three-argument constructor; onCreate and the yes button both rely on it.
	 */
	private StartMenuActivity activity;

	public DialogExit(Context context) { super(context); }
	public DialogExit(Context context, int themeResId, StartMenuActivity activity) {
		super(context, themeResId);
		this.activity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_exit);

		AdsUtil adsUtil = AdsUtil.getInstance(activity);
		if (!adsUtil.removedAds) {
			AdsExitUtil.getInstance().showAds(activity, adsUtil.isTablet, (RelativeLayout) findViewById(R.id.rl_exit_ads));
		}

		Button yes = (Button) findViewById(R.id.btn_exit_yes);
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On the UI thread dismiss runs onStop, so the banner is hidden before destroyAds
				// releases it and before the start menu finishes.
				dismiss();
				AdsExitUtil.getInstance().destroyAds();
				activity.finish();
			}
		});

		Button no = (Button) findViewById(R.id.btn_exit_no);
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Runs however the dialog closes, so the banner leaves this dialog's layout for the next one.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		AdsExitUtil.getInstance().hideAds();
	}
}
