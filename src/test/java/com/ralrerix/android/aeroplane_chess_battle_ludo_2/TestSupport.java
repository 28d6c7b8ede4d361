/*
 * Gives the tests here one shared set-up: freshProcess puts the app's statics, the network state
 * and the media registry back as in a new process, and each test's setUp calls it first. The other
 * helpers wrap common steps: the app context and its LUDO_PREF file, switching the shadow network
 * on or off, draining the main looper, opening the start page, and removing ads by clicking
 * through the shop. clearStatic nulls a private static field by reflection.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.AdsExitUtil;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.AdsUtil;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.CommonUtil;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.PromotionUtil;
import com.ralrerix.billing.Billing;

import java.lang.reflect.Field;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

/** Shared set-up: the app keeps process-wide state that Robolectric does not reset between tests. */
final class TestSupport {

	/**
	 * Read when the class is first used, which is freshProcess in a setUp before any test changes
	 * infoUrl, so freshProcess can put the starting value back.
	 */
	static final String DEFAULT_INFO_URL = PromotionUtil.infoUrl;

	/** The shop's remove-ads product. */
	static final String REMOVE_ADS = "battleludo.remove_ads";

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** A fresh process: no singletons, no checks done, sound on, the device offline, music known. */
	static void freshProcess() throws Exception {
		CommonUtil.isMute = false;
		CommonUtil.hasCheckedUpdate = false;
		// AdsUtil.instance can be assigned directly; the other singletons are cleared by
		// reflection through clearStatic.
		AdsUtil.instance = null;
		clearStatic(PromotionUtil.class, "instance");
		clearStatic(AdsExitUtil.class, "instance");
		clearStatic(GCMPlugin.class, "instance");
		PromotionUtil.infoUrl = DEFAULT_INFO_URL;
		// Offline by default, so the comment prompt shows only where a test calls setOnline(true).
		setOnline(false);
		// MediaPlayer.create(context, resId) opens "android.resource://<package>/<resId>".
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + context().getPackageName() + "/"
				+ R.raw.background_music), new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	static void setOnline(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network reads as no connection; online gives a connected Wi-Fi network.
		shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/**
	 * set(null, null) works only for a static field that is not final; an instance field makes it
	 * throw NullPointerException.
	 */
	static void clearStatic(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}

	static void idle() {
		// Runs the tasks already due on the main looper, such as posted dialogs or ad callbacks.
		ShadowLooper.idleMainLooper();
	}

	/** The app's own preferences file, LUDO_PREF. */
	static SharedPreferences prefs() {
		return context().getSharedPreferences("LUDO_PREF", Context.MODE_PRIVATE);
	}

	/** The start page, created and resumed as the launcher does. */
	static StartMenuActivity startMenu() {
		StartMenuActivity activity = Robolectric.buildActivity(StartMenuActivity.class).setup().get();
		idle();
		return activity;
	}

	/** Ads removed as a user removes them: the billing stand-in answers paid (this test's own call), then the shop's button. */
	static void removeAdsInShop() {
		// Billing reports the product owned only while the shop's button is clicked; the
		// exit-dialog test still sees ads removed afterwards, so the app stores the removal
		// itself.
		Billing.setOwnedForTesting(REMOVE_ADS, true);
		try {
			ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
			shop.findViewById(R.id.btn_shop_remove_ads).performClick();
			shop.findViewById(R.id.btn_shop_quit).performClick();
		} finally {
			// In finally, so a failing click cannot leave the product owned for later tests.
			Billing.setOwnedForTesting(REMOVE_ADS, false);
		}
	}
}
