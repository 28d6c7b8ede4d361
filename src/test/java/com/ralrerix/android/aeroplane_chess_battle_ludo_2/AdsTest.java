/*
 * Robolectric tests that drive the start page, the game, the ad popup and the shop through their
 * real views, then check the ad slots, the banner loads, which activity starts next and the shop's
 * preferences. watchGameBanner counts loads for every activity built after it, and tearDown clears
 * the remove-ads purchase so it cannot carry into the next test.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.Plane;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.Player;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.AdsUtil;
import com.ralrerix.billing.Billing;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The ads of the start page and the game, the ad popup and the shop's remove-ads purchase. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	/** Times the game's banner (rl_banner) reported a loaded ad. */
	private final int[] bannerLoads = new int[1];

	@Before
	public void setUp() throws Exception {
		TestSupport.freshProcess();
		// Registered before any activity is built, so the first game of a test is already watched.
		watchGameBanner();
	}

	@After
	public void tearDown() {
		Billing.setOwnedForTesting(TestSupport.REMOVE_ADS, false);
	}

	@Test
	public void adsShowAndTheInterstitialLeadsOnToRankingOrTheStartPage() throws Exception {
		StartMenuActivity start = Robolectric.buildActivity(StartMenuActivity.class).setup().get();
		ViewGroup exitBanner = exitBannerSlot(start);
		// One child: the banner cached by the start page, now moved into the exit dialog and
		// visible.
		assertEquals(1, exitBanner.getChildCount());
		assertEquals(View.VISIBLE, exitBanner.getChildAt(0).getVisibility());

		GameActivity game = GameTestSupport.launch(threePlayers()).get();
		// The game's own banner loaded once, as counted by the watcher.
		assertEquals(1, bannerLoads[0]);
		quitToRanking(game);
		assertFalse("the interstitial is showing", game.isFinishing());
		// Idle lets the interstitial close, and only then does the game finish and start the
		// ranking.
		TestSupport.idle();
		assertStarted(game, RankingActivity.class);

		// Back on the start page, which loads the next ad; an ad is shown once only.
		Robolectric.buildActivity(StartMenuActivity.class).setup();
		game = GameTestSupport.launch(threePlayers()).get();
		// This quit uses the ad loaded by the second start page, and it leads back to the start
		// page instead of to the ranking.
		quitFromPause(game);
		assertFalse("the interstitial is showing", game.isFinishing());
		TestSupport.idle();
		assertStarted(game, StartMenuActivity.class);

		// No start page came in between, so no new ad was loaded; the quit still ends on the start
		// page.
		game = GameTestSupport.launch(threePlayers()).get();
		quitFromPause(game);
		TestSupport.idle();
		assertStarted(game, StartMenuActivity.class);
	}

	@Test
	public void removedAdsShowNoBannerAndNoInterstitial() throws Exception {
		// Done before the start page is built, so the exit dialog already finds ads removed.
		TestSupport.removeAdsInShop();
		StartMenuActivity start = Robolectric.buildActivity(StartMenuActivity.class).setup().get();
		assertEquals(0, exitBannerSlot(start).getChildCount());

		GameActivity game = GameTestSupport.launch(threePlayers()).get();
		assertEquals(0, bannerLoads[0]);
		quitToRanking(game);
		// There is no interstitial to wait for: the ranking has started without any idle.
		assertStarted(game, RankingActivity.class);

		game = GameTestSupport.launch(threePlayers()).get();
		quitFromPause(game);
		assertStarted(game, StartMenuActivity.class);
	}

	@Test
	public void adPopupShowsTheAdAndCloses() {
		StartMenuActivity start = Robolectric.buildActivity(StartMenuActivity.class).setup().get();
		AdsDialog popup = new AdsDialog(start, start);
		popup.show();
		// Idle lets the popup's ad view be added and laid out before the slot is checked.
		TestSupport.idle();
		LinearLayout slot = (LinearLayout) popup.findViewById(R.id.layout_ads);
		assertEquals(1, slot.getChildCount());
		// The popup uses the com.google.ads AdView, not the gms AdView of the game's banner.
		assertTrue(slot.getChildAt(0) instanceof com.google.ads.AdView);
		assertTrue(slot.getChildAt(0).getMeasuredHeight() > 0);
		popup.findViewById(R.id.btn_ads_close).performClick();
		assertFalse(popup.isShowing());
	}

	@Test
	public void shopRemovesAdsOnlyOncePaid() {
		ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
		// First press, made while the billing stub reports remove-ads as not owned.
		shop.findViewById(R.id.btn_shop_remove_ads).performClick();
		TestSupport.idle();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals(shop.getString(R.string.msg_purchase_not_completed), shadowOf(alert).getMessage().toString());
		// Nothing changes while unpaid: removedAds stays false and neither key is written.
		assertFalse(AdsUtil.getInstance(shop).removedAds);
		assertNull(TestSupport.prefs().getString("QW", null));
		assertNull(TestSupport.prefs().getString("IUN", null));

		Billing.setOwnedForTesting(TestSupport.REMOVE_ADS, true);
		// Once the purchase is owned, the same press takes effect at once, without idle, and
		// writes fixed values to both keys.
		shop.findViewById(R.id.btn_shop_remove_ads).performClick();
		assertTrue(AdsUtil.getInstance(shop).removedAds);
		assertEquals("csr", TestSupport.prefs().getString("QW", null));
		assertEquals("vns", TestSupport.prefs().getString("IUN", null));

		shop.findViewById(R.id.btn_shop_quit).performClick();
		assertTrue(shop.isFinishing());
	}

	/**
	 * A human as colour 1 and a computer as colour 2, at difficulty 1 with take-off choice 0; the
	 * N seats add no player.
	 */
	private static Intent threePlayers() {
		return GameTestSupport.newGame("H", "A", "A", "N", 1, 0);
	}

	/** The first player's four planes land home, then the win popup's quit button asks for the ranking. */
	private static void quitToRanking(GameActivity game) {
		Player first = game.gameUtil.getPlayerUtil().players.get(0);
		for (Plane plane : first.planes) {
			plane.hasReachedDestination = true;
		}
		// Called directly because the flags were set without a move; idle then lets the win dialog
		// appear.
		first.checkIsFinished();
		TestSupport.idle();
		Dialog win = ShadowDialog.getLatestDialog();
		assertTrue(win instanceof WinDialog);
		win.findViewById(R.id.btn_win_quit).performClick();
	}

	/** Back opens the pause menu; its quit button leaves the game. */
	private static void quitFromPause(GameActivity game) {
		// Sends a Back key-down straight to onKeyDown; idle then lets the pause dialog show.
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		TestSupport.idle();
		Dialog pause = ShadowDialog.getLatestDialog();
		assertTrue(pause instanceof PauseDialog);
		pause.findViewById(R.id.btn_pause_quit).performClick();
	}

	private static void assertStarted(GameActivity game, Class<? extends Activity> next) {
		// getNextStartedActivity removes the intent it returns, so each call checks the next start
		// made after the previous check.
		assertTrue(game.isFinishing());
		assertEquals(next.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}

	/** The exit dialog that Back opens on the start page, and the place of its banner. */
	private static ViewGroup exitBannerSlot(StartMenuActivity start) {
		// Back on the start page opens DialogExit, which then becomes the latest dialog.
		start.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		TestSupport.idle();
		return (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.rl_exit_ads);
	}

	/** Listens on the game's banner as soon as its layout is set, before the game asks it to load. */
	private void watchGameBanner() {
		((Application) TestSupport.context()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityPostCreated(Activity activity, Bundle state) {
				// Runs after onCreate returns, so the layout is already in place; activities
				// without rl_banner are skipped.
				View banner = activity.findViewById(R.id.rl_banner);
				if (banner != null) {
					((AdView) banner).setAdListener(new AdListener() {
						@Override
						public void onAdLoaded() {
							// Every load counts, so a second load in one game would show as 2.
							bannerLoads[0]++;
						}
					});
				}
			}

			public void onActivityCreated(Activity activity, Bundle state) { }
			public void onActivityStarted(Activity activity) { }
			public void onActivityResumed(Activity activity) { }
			public void onActivityPaused(Activity activity) { }
			public void onActivityStopped(Activity activity) { }
			public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
			public void onActivityDestroyed(Activity activity) { }
		});
	}

}
