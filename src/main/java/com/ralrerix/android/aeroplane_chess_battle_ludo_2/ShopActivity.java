/*
 * Shop screen offering one purchase, removal of ads, plus a quit button. The purchase button hands
 * the product SKU and request code to Billing.launchPurchaseFlow. On a true result, the ad-removal
 * flag on the shared AdsUtil instance is set and recorded in the LUDO_PREF preferences. Otherwise,
 * an alert reports that the purchase was not completed.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.AdsUtil;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.CommonUtil;
import com.ralrerix.billing.Billing;

public class ShopActivity extends Activity {

	// Debug tag, for logging
	static final String TAG = "ShopActivity";

	// Request code for the purchase flow
	static final int RC_REQUEST = 10001;

	// SKU of the remove-ads product.
	final String SKU_REMOVE_ADS = "battleludo.remove_ads";
	
	/**
	 * Shows a dialog with the message and a single OK button, and logs the message under TAG.
	 */
	private void alert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		Log.d(TAG, "Showing alert dialog: " + message);
		bld.create().show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only logs the request code, result code and intent; no result is handled here.
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
		return;
	}
	
	/**
	 * Runs only after launchPurchaseFlow returns true. If removedAds is already true, neither the
	 * flag nor the preference entries are written again.
	 */
	private void RemoveAds() {
		AdsUtil adsUtil = AdsUtil.getInstance(this);
			
		if (adsUtil.removedAds != true) {
				adsUtil.removedAds = true;
				SharedPreferences settings = getSharedPreferences("LUDO_PREF", 0);
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("QW", "csr");
				editor.putString("IUN", "vns");
				// commit writes synchronously and returns once the values are stored.
				editor.commit();
			}			
	}

	private void buyRemoveAds() {
		// RC_REQUEST is the request code that onActivityResult later receives and logs.
		if (Billing.launchPurchaseFlow(this, SKU_REMOVE_ADS, RC_REQUEST)) {
			RemoveAds();
		} else {
			alert(getString(R.string.msg_purchase_not_completed));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Turn off the title bar for this activity.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.shop);

		// Load and scale the header image.
		CommonUtil.scaleHeaderImage(this);

		// Add click handler to remove ads button.
		Button btnShopRemoveAds = (Button) findViewById(R.id.btn_shop_remove_ads);
		btnShopRemoveAds.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				buyRemoveAds();
			}
		});

		Button btnShopQuit = (Button) findViewById(R.id.btn_shop_quit);
		btnShopQuit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
