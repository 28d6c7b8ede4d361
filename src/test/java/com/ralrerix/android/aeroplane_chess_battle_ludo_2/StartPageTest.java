/*
 * Opens the start page through TestSupport.startMenu after freshProcess, clicks one of its buttons
 * and checks the result through Robolectric shadows: started intents, the latest dialog, played
 * sounds, background resource ids and stored preferences. Private fields (the music player, the
 * sound pool inside audioUtil2) are read by reflection with field. The static helpers pressBack,
 * next and text are also used by RankingTest. Tests that reach GameActivity, HelpActivity,
 * AboutActivity or StatsActivity build them from the intent that next returns.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.CommonUtil;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.PromotionUtil;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

/** The start page's own buttons: sound, news, help, about, stats, social links, exit, click sound and Continue. */
@RunWith(RobolectricTestRunner.class)
public class StartPageTest {

	/**
	 * Set by each test so music can read the field from the current start page.
	 */
	private StartMenuActivity activity;

	@Before
	public void setUp() throws Exception {
		TestSupport.freshProcess();
	}

	@Test
	public void soundButtonFlipsMuteIconAndMusic() throws Exception {
		// With IS_NEW_GAME_PREF true the page opens muted, as the asserts below show; each click
		// then stores the new mute state in that key (unmute writes false, mute writes true).
		TestSupport.prefs().edit().putBoolean("IS_NEW_GAME_PREF", true).commit();
		activity = TestSupport.startMenu();
		View sound = activity.findViewById(R.id.btn_start_menu_mute);
		assertTrue(CommonUtil.isMute);
		assertEquals(R.drawable.btn_audio_2_mute, shadowOf(sound.getBackground()).getCreatedFromResId());
		// While muted no MediaPlayer has been made at all, so the field is still null.
		assertNull(music());

		sound.performClick();
		assertFalse(CommonUtil.isMute);
		assertFalse(TestSupport.prefs().getBoolean("IS_NEW_GAME_PREF", true));
		assertEquals(R.drawable.btn_audio_2, shadowOf(sound.getBackground()).getCreatedFromResId());
		// Playing depends on the media info freshProcess registers for background_music.
		assertTrue(music().isPlaying());

		sound.performClick();
		assertTrue(CommonUtil.isMute);
		assertTrue(TestSupport.prefs().getBoolean("IS_NEW_GAME_PREF", false));
		assertEquals(R.drawable.btn_audio_2_mute, shadowOf(sound.getBackground()).getCreatedFromResId());
		assertFalse(music().isPlaying());
	}

	@Test
	public void clickSoundPlaysUnlessMuted() throws Exception {
		activity = TestSupport.startMenu();
		// The shadow of the activity's own SoundPool records which resources were played.
		ShadowSoundPool sounds = shadowOf((SoundPool) field(field(activity, "audioUtil2"), "soundPool"));
		activity.findViewById(R.id.btn_help).performClick();
		// Help is clicked only as a button that plays click1.
		assertTrue(sounds.wasResourcePlayed(R.raw.click1));

		// Forgets the play above so the check below sees only plays after muting.
		sounds.clearPlayed();
		activity.findViewById(R.id.btn_start_menu_mute).performClick();
		activity.findViewById(R.id.btn_help).performClick();
		assertFalse(sounds.wasResourcePlayed(R.raw.click1));
	}

	@Test
	public void newsButtonShowsTheNewsOrTheEmptyText() {
		activity = TestSupport.startMenu();
		// freshProcess cleared the PromotionUtil singleton, so no news is loaded and the
		// empty-news text shows.
		activity.findViewById(R.id.btn_start_menu_news).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.txt_news_empty), text(dialog.findViewById(R.id.tv_news_msg)));
		dialog.findViewById(R.id.btn_news_close).performClick();
		assertFalse(dialog.isShowing());

		PromotionUtil promotion = PromotionUtil.getInstance(activity);
		// The dialog joins title and content with ":\n" and renders the content as HTML, so
		// "Spring cup" and "Win <b>three</b> games" give "Spring cup:\nWin three games".
		promotion.newsTitle = "Spring cup";
		promotion.newsContent = "Win <b>three</b> games";
		activity.findViewById(R.id.btn_start_menu_news).performClick();
		dialog = ShadowDialog.getLatestDialog();
		assertEquals("Spring cup:\nWin three games", text(dialog.findViewById(R.id.tv_news_msg)));
	}

	@Test
	public void helpOpensFromStartPageAndPauseDialogAndQuitCloses() throws Exception {
		activity = TestSupport.startMenu();
		activity.findViewById(R.id.btn_help).performClick();
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, next(activity, HelpActivity.class)).setup().get();
		help.findViewById(R.id.btn_help_quit).performClick();
		assertTrue(help.isFinishing());

		// Help is reached a second way: the back key in a game opens the pause dialog, whose help
		// button starts HelpActivity.
		GameActivity game = GameTestSupport.launch(GameTestSupport.newGame("H", "A", "N", "N", 1, 0)).get();
		pressBack(game);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pause_help).performClick();
		next(game, HelpActivity.class);
	}

	@Test
	public void infoButtonOpensAboutAndQuitClosesIt() {
		activity = TestSupport.startMenu();
		activity.findViewById(R.id.btn_start_menu_info).performClick();
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next(activity, AboutActivity.class)).setup().get();
		about.findViewById(R.id.btn_about_quit).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void statsShowTheCountsAndResetZeroesThem() {
		// The counts must appear as "7", "4" and "3"; after reset the default of -1 makes the
		// check fail if a key were removed instead of set to 0.
		TestSupport.prefs().edit().putInt("PLAYED_TIMES", 7).putInt("PLAYER_WIN_COUNT", 4)
				.putInt("COMPUTER_WIN_COUNT", 3).commit();
		activity = TestSupport.startMenu();
		activity.findViewById(R.id.btn_stats).performClick();
		StatsActivity stats = Robolectric.buildActivity(StatsActivity.class, next(activity, StatsActivity.class)).setup().get();
		assertEquals("7", text(stats.findViewById(R.id.txt_played_times)));
		assertEquals("4", text(stats.findViewById(R.id.txt_win_count)));
		assertEquals("3", text(stats.findViewById(R.id.txt_loss_count)));

		stats.findViewById(R.id.btn_stats_reset).performClick();
		for (int id : new int[] { R.id.txt_played_times, R.id.txt_win_count, R.id.txt_loss_count }) {
			assertEquals("0", text(stats.findViewById(id)));
		}
		for (String key : new String[] { "PLAYED_TIMES", "PLAYER_WIN_COUNT", "COMPUTER_WIN_COUNT" }) {
			assertEquals(key, 0, TestSupport.prefs().getInt(key, -1));
		}
	}

	@Test
	public void socialButtonsViewTheirPages() {
		activity = TestSupport.startMenu();
		activity.findViewById(R.id.btn_start_menu_facebook).performClick();
		// getNextStartedActivity takes the intent off the queue, so the second call sees only the
		// second button's intent.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("https://social.example/pages/game-studio/100000000000000"), intent.getData());

		activity.findViewById(R.id.btn_start_menu_sina_weibo).performClick();
		intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("http://microblog.example/u/1000000000"), intent.getData());
	}

	@Test
	public void backAsksBeforeLeavingWithTheExitBanner() {
		activity = TestSupport.startMenu();
		// No must dismiss the dialog and keep the page; a second Back shows a new dialog with the
		// banner again, and Yes finishes the page.
		Dialog dialog = pressBack(activity);
		assertTrue(dialog instanceof DialogExit);
		assertBanner(dialog, true);
		dialog.findViewById(R.id.btn_exit_no).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		dialog = pressBack(activity);
		assertBanner(dialog, true);
		dialog.findViewById(R.id.btn_exit_yes).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void exitDialogHasNoBannerWhenAdsAreRemoved() {
		// Ads are removed before the start page opens, so its exit dialog is made with ads off and
		// holds no banner.
		TestSupport.removeAdsInShop();
		activity = TestSupport.startMenu();
		assertBanner(pressBack(activity), false);
	}

	@Test
	public void continueIsEnabledOnlyWithASavedGame() {
		// The controller is kept so pause and resume can run again after the flag is stored; the
		// button's state is checked only after that.
		ActivityController<StartMenuActivity> controller = Robolectric.buildActivity(StartMenuActivity.class).setup();
		activity = controller.get();
		View continueButton = activity.findViewById(R.id.btn_continue);
		assertFalse(continueButton.isEnabled());

		// The saved-game flag lives in LUDO_DATA_PREF, not in the LUDO_PREF that prefs returns.
		activity.getSharedPreferences("LUDO_DATA_PREF", Context.MODE_PRIVATE).edit().putBoolean("CAN_CONTINUE", true).commit();
		controller.pause().resume();
		assertTrue(continueButton.isEnabled());
		continueButton.performClick();
		// Continue starts GameActivity with CONTINUE_GAME true and no PLAYER_RED setup, and
		// finishes the start page.
		Intent intent = next(activity, GameActivity.class);
		assertTrue(intent.getBooleanExtra("CONTINUE_GAME", false));
		assertFalse(intent.hasExtra("PLAYER_RED"));
		assertTrue(activity.isFinishing());
	}

	/**
	 * With the banner on, the ad area must hold exactly one visible AdView; with it off, no child
	 * at all.
	 */
	private void assertBanner(Dialog dialog, boolean shown) {
		ViewGroup ads = dialog.findViewById(R.id.rl_exit_ads);
		assertEquals(shown ? 1 : 0, ads.getChildCount());
		if (shown) {
			assertTrue(ads.getChildAt(0) instanceof AdView);
			assertEquals(View.VISIBLE, ads.getChildAt(0).getVisibility());
		}
	}

	private MediaPlayer music() throws Exception {
		return (MediaPlayer) field(activity, "mediaPlayer");
	}

	/**
	 * Calls onKeyDown directly instead of dispatching the event, then drains the main looper; if
	 * no dialog opens, the result is whatever dialog was shown last.
	 */
	static Dialog pressBack(Activity activity) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		TestSupport.idle();
		return ShadowDialog.getLatestDialog();
	}

	/** The activity the screen started last, which must be of the given class. */
	static Intent next(Activity activity, Class<? extends Activity> type) {
		// Takes the intent off the shadow's queue; if nothing was started it is null and the next
		// line throws NullPointerException instead of failing the assert.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * Throws ClassCastException if the view is not a TextView.
	 */
	static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/**
	 * getDeclaredField sees only fields declared on the runtime class itself, not inherited ones,
	 * and throws NoSuchFieldException for any other name.
	 */
	private static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
}
