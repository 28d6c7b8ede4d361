/*
 * Checks the pause dialog and saving, both through GameActivity. The first test opens the dialog
 * by Back, by Menu and by tapping the menu sprite, then toggles sound, the second dice and
 * zooming, opens help and quits. The second test places planes by hand, plays one move and a roll,
 * and compares state() before leaving with state() after Continue. Each starts from a fresh
 * process and launches games with GameTestSupport.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2;

import static com.ralrerix.android.aeroplane_chess_battle_ludo_2.GameTestSupport.launch;
import static com.ralrerix.android.aeroplane_chess_battle_ludo_2.GameTestSupport.newGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.Plane;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.Player;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.CommonUtil;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.GameDataHelper;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.PlayerUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Pause, and save and continue. */
@RunWith(RobolectricTestRunner.class)
public class PauseAndSaveTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.freshProcess();
	}

	/** Back, Menu and the menu sprite pause; the dialog's buttons and boxes do their part. */
	@Test
	@Config(qualifiers = "w480dp-h800dp")
	public void pauseDialogResumesTogglesAndQuitsToTheStartPage() throws Exception {
		GameActivity game = launch(newGame("H", "A", "N", "N", 2, 0)).get();
		PauseDialog dialog = pause(game, KeyEvent.KEYCODE_BACK);
		dialog.findViewById(R.id.btn_pause_resume).performClick();
		assertFalse(dialog.isShowing());
		pause(game, KeyEvent.KEYCODE_MENU).findViewById(R.id.btn_pause_resume).performClick();
		float boardWidth = game.getEngine().getCamera().getWidth();
		// The menu sprite is hit 50 units in from the right edge and 47 units below the board.
		GameTestSupport.tapHud(game, boardWidth - 50, boardWidth + game.gameUtil.topHeight + 47);
		dialog = (PauseDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());

		dialog.findViewById(R.id.btn_pause_audio).performClick();
		assertTrue(CommonUtil.isMute);
		// Mute is set both in memory and in the preference under ISMUTE_PREFKEY.
		assertTrue(TestSupport.prefs().getBoolean(CommonUtil.ISMUTE_PREFKEY, false));

		// This screen is large enough for the second dice: one human starts without it.
		View twoDices = dialog.findViewById(R.id.btn_show_2dices);
		assertEquals(View.VISIBLE, twoDices.getVisibility());
		assertFalse(game.show2Dices);
		twoDices.performClick();
		assertTrue(game.show2Dices);

		dialog.findViewById(R.id.cb_enable_zooming).performClick();
		// zoomPrefs reads a missing key as true, so after the first click both keys have been
		// written false. Re-enabling zooming and then clicking the auto box gives zoom true and
		// auto zoom-out false.
		assertEquals("false false", zoomPrefs());
		assertFalse(game.gameUtil.enableZoom);
		dialog.findViewById(R.id.cb_enable_zooming).performClick();
		dialog.findViewById(R.id.cb_auto_zoom_out).performClick();
		assertEquals("true false", zoomPrefs());
		assertFalse(game.gameUtil.autoZoomOut);

		dialog.findViewById(R.id.btn_pause_help).performClick();
		// Help opens without finishing the game; quit then goes to the start page, finishes the
		// game and leaves a save that can be continued.
		assertEquals(HelpActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		dialog.findViewById(R.id.btn_pause_quit).performClick();
		assertEquals(StartMenuActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		assertTrue(game.isFinishing());
		assertTrue(GameDataHelper.canContinueGame(game));

		// A small screen has no room for the second dice.
		RuntimeEnvironment.setQualifiers("w320dp-h470dp");
		GameActivity small = launch(newGame("H", "A", "N", "N", 2, 0)).get();
		assertEquals(View.GONE, pause(small, KeyEvent.KEYCODE_BACK).findViewById(R.id.btn_show_2dices).getVisibility());
	}

	/** Leaving the game saves it, and Continue brings back the same turn, dice, players and planes. */
	@Test
	public void leavingSavesTheGameAndContinueRestoresIt() throws Exception {
		ActivityController<GameActivity> controller = launch(newGame("H", "H", "N", "A", 2, 1));
		GameActivity game = controller.get();
		PlayerUtil players = game.gameUtil.getPlayerUtil();
		Player red = players.players.get(0);
		// The position is set by hand: red's first plane at land 10, red's second marked home, and
		// one plane each of the next two players at 40 and 20.
		red.planes.get(0).startAt(10);
		red.planes.get(1).hasReachedDestination = true;
		players.players.get(1).planes.get(2).startAt(40);
		players.players.get(2).planes.get(3).startAt(20);
		// Red moves 1; then yellow rolls and is to move.
		players.rolled(1);
		GameTestSupport.tapLand(game, 10);
		GameTestSupport.run(3);
		GameTestSupport.tapDice(game);
		int rolled = game.gameUtil.rolledNumber;
		String saved = state(game);
		// Players appear in list order and the N seat has none: red, yellow and green carry
		// colours 1, 2 and 0, and red's moved plane reads 11^.
		assertEquals("turn 1, rolled " + rolled + " | 1 H 11^ 78* 79 80 | 2 H 82 83 40^ 85 | 0 A 92 93 94 20^", saved);

		// Pausing and stopping writes the save, which canContinueGame reports before the activity
		// is destroyed.
		controller.pause().stop();
		assertTrue(GameDataHelper.canContinueGame(game));
		controller.destroy();
		Intent intent = new Intent(TestSupport.context(), GameActivity.class);
		intent.putExtra("CONTINUE_GAME", true);
		GameActivity continued = launch(intent).get();
		assertEquals(saved, state(continued));
		// currentPlayerIndex 1 is the second player in the list, whose colour in the saved string
		// is 2.
		assertEquals(2, continued.gameUtil.currentPlayerColour);
	}

	private static PauseDialog pause(GameActivity game, int keyCode) {
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		PauseDialog dialog = (PauseDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	/** Whose turn, the roll, and each player's colour, kind and planes (^ taken off, * home). */
	private static String state(GameActivity game) {
		PlayerUtil players = game.gameUtil.getPlayerUtil();
		StringBuilder state = new StringBuilder("turn " + players.currentPlayerIndex + ", rolled " + game.gameUtil.rolledNumber);
		for (Player player : players.players) {
			state.append(" | ").append(player.colour).append(player.isHuman ? " H" : " A");
			for (Plane plane : player.planes) {
				state.append(' ').append(plane.landIndex).append(plane.hasTakenOff ? "^" : "").append(plane.hasReachedDestination ? "*" : "");
			}
		}
		return state.toString();
	}

	private static String zoomPrefs() {
		return TestSupport.prefs().getBoolean(CommonUtil.ENABLE_ZOOM_KEY, true) + " " + TestSupport.prefs().getBoolean(CommonUtil.AUTO_ZOOM_KEY, true);
	}

}
