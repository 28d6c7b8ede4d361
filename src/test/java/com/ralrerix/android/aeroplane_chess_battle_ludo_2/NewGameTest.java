/*
 * Drives the start page's Multi player options page: the seat and difficulty buttons, the
 * more-settings dialog and Start. Every test begins from a fresh process, so HAS_TIPS_DISPLAYED is
 * unset and the first Start shows TipsDialog before any game intent; tests that need to skip it
 * set the flag first. Started intents are read through StartPageTest.next, and one of them is
 * launched with GameTestSupport to confirm that the setting reached the running game.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Multi player, the options page and its settings popup, Start. */
@RunWith(RobolectricTestRunner.class)
public class NewGameTest {

	private StartMenuActivity activity;

	@Before
	public void setUp() throws Exception {
		TestSupport.freshProcess();
	}

	@Test
	public void optionsPageSendsSeatsAndDifficultyToTheGameAfterTipsOnce() {
		openOptions();
		click(R.id.btn_player_yellow_a);
		click(R.id.btn_player_blue_n);
		click(R.id.btn_player_green_h);
		click(R.id.btn_difficulity_3);
		click(R.id.btn_op_start);
		Dialog tips = ShadowDialog.getLatestDialog();
		assertTrue(tips instanceof TipsDialog);
		// While the tips dialog is open, no game has been started; its OK button is what starts
		// the game.
		assertNull(shadowOf(activity).getNextStartedActivity());

		tips.findViewById(R.id.btn_tips_ok).performClick();
		Intent game = StartPageTest.next(activity, GameActivity.class);
		assertSeats(game, "H", "A", "N", "H");
		assertEquals(3, game.getIntExtra("DIFFICULTY", 0));
		// Without the settings dialog, the take-off choice stays at index 0.
		assertEquals(0, game.getIntExtra("TAKE_OFF_NUM", -1));
		assertFalse(game.getBooleanExtra("CONTINUE_GAME", true));
		assertTrue(activity.isFinishing());

		// The next game starts at once, from the page's defaults.
		openOptions();
		click(R.id.btn_op_start);
		game = StartPageTest.next(activity, GameActivity.class);
		// Seat picks are not kept: the second game gets the page defaults (red H, yellow N, blue
		// A, green N, difficulty 1), and no tips dialog comes first.
		assertSeats(game, "H", "N", "A", "N");
		assertEquals(1, game.getIntExtra("DIFFICULTY", 0));
	}

	@Test
	public void oneSeatAloneIsRefusedAndBackReturnsToStartPage() {
		TestSupport.prefs().edit().putBoolean("HAS_TIPS_DISPLAYED", true).commit();
		openOptions();
		// The defaults put red and blue in play; setting blue to N leaves red alone, so Start only
		// shows the two-players toast.
		click(R.id.btn_player_blue_n);
		click(R.id.btn_op_start);
		assertEquals(activity.getString(R.string.msg_select_two_players), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());

		StartPageTest.pressBack(activity);
		// The options page takes the activity out of front; Back removes that page and shows the
		// start page's buttons again.
		assertTrue(activity.isInFront());
		assertNull(activity.findViewById(R.id.btn_op_start));
		assertTrue(activity.findViewById(R.id.btn_multi_player).isShown());
	}

	@Test
	public void moreSettingsTakeOffChoiceReachesTheGame() throws Exception {
		TestSupport.prefs().edit().putBoolean("HAS_TIPS_DISPLAYED", true).commit();
		openOptions();
		click(R.id.btn_options_more);
		Dialog settings = ShadowDialog.getLatestDialog();
		assertTrue(settings instanceof SettingsDialog);
		// The selected take-off button is the disabled one, and choosing the second moves the
		// disabled state to it.
		assertFalse(settings.findViewById(R.id.btn_takeoff_1).isEnabled());
		settings.findViewById(R.id.btn_takeoff_2).performClick();
		assertFalse(settings.findViewById(R.id.btn_takeoff_2).isEnabled());
		assertTrue(settings.findViewById(R.id.btn_takeoff_1).isEnabled());
		settings.findViewById(R.id.btn_settings_ok).performClick();
		assertFalse(settings.isShowing());

		click(R.id.btn_op_start);
		Intent intent = StartPageTest.next(activity, GameActivity.class);
		assertEquals(1, intent.getIntExtra("TAKE_OFF_NUM", -1));
		GameActivity game = GameTestSupport.launch(intent).get();
		// Take-off index 1 reaches PlayerUtil in the running game as "5, 6".
		assertEquals("5, 6", game.gameUtil.getPlayerUtil().getTakeOffString());
	}

	private void openOptions() {
		activity = TestSupport.startMenu();
		click(R.id.btn_multi_player);
		assertFalse(activity.isInFront());
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		// Runs the work the click posted to the main looper before the next step reads the page.
		TestSupport.idle();
	}

	private static void assertSeats(Intent game, String red, String yellow, String blue, String green) {
		assertEquals(red, game.getStringExtra("PLAYER_RED"));
		assertEquals(yellow, game.getStringExtra("PLAYER_YELLOW"));
		assertEquals(blue, game.getStringExtra("PLAYER_BLUE"));
		assertEquals(green, game.getStringExtra("PLAYER_GREEN"));
	}
}
