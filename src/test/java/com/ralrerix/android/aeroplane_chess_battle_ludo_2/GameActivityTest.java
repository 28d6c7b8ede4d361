/*
 * Builds GameActivity from GameTestSupport.newGame intents and drives it with synthetic taps,
 * touches and engine time, then checks the lands, players, camera, dialogs, toasts and the ranking
 * intent. newGame takes four seats, H for a human, A for a computer and N for none, followed by
 * the difficulty and the take-off choice. GameTestSupport.run advances the engine, while
 * TestSupport.idle runs pending UI work such as toasts and dialogs.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2;

import static com.ralrerix.android.aeroplane_chess_battle_ludo_2.GameTestSupport.launch;
import static com.ralrerix.android.aeroplane_chess_battle_ludo_2.GameTestSupport.newGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.MotionEvent;

import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.Land;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.Plane;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.Player;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.AdsUtil;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.PlayerUtil;

import java.util.Arrays;
import java.util.List;

import org.anddev.andengine.engine.camera.ZoomCamera;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Playing a game, zoom and camera, and the win dialog, through GameActivity. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.freshProcess();
	}

	/** The board loads, wrong taps are explained, the dice roll and a tapped plane moves by the roll. */
	@Test
	public void humanGameLoadsRollsAndMovesTheTappedPlane() throws Exception {
		GameActivity game = launch(newGame("H", "A", "N", "N", 2, 0)).get();
		PlayerUtil players = game.gameUtil.getPlayerUtil();
		// 96 lands in all; red waits on 77 to 80 and yellow on 82 to 85, and the N seats add no
		// player.
		assertEquals(96, game.gameUtil.getLandUtil().lands.size());
		assertEquals("1 H 77 78 79 80 | 2 A 82 83 84 85 | ", seats(players));
		Player red = players.players.get(0);
		// Red, colour 1, moves first, and its textures are already loaded when launch returns.
		assertSame(red, players.getCurrentPlayer());
		assertTrue(red.planes.get(0).getTextureRegion().getTexture().isLoaded());
		assertTrue(game.gameUtil.diceGlowSprite.isVisible());

		// A 3 takes no plane off, and a plane already home cannot move: the player is told why.
		game.gameUtil.rolledNumber = 3;
		// The toast ends with the take-off numbers of choice 0.
		GameTestSupport.tapLand(game, 77);
		TestSupport.idle();
		assertEquals(game.getString(R.string.msg_plane_not_takeoff) + " 2, 4, 6", ShadowToast.getTextOfLatestToast());
		// Marking the second plane home changes what a tap on its land reports.
		red.planes.get(1).hasReachedDestination = true;
		GameTestSupport.tapLand(game, 78);
		TestSupport.idle();
		assertEquals(game.getString(R.string.msg_plane_reached_destination), ShadowToast.getTextOfLatestToast());

		Plane plane = red.planes.get(0);
		// On ring land 10 the plane can move on any roll, not only on a take-off number.
		plane.startAt(10);
		// A real dice tap: the roll is random, so the expected land is computed from it.
		GameTestSupport.tapDice(game);
		int rolled = game.gameUtil.rolledNumber;
		assertTrue("rolled " + rolled, rolled >= 1 && rolled <= 6);
		assertFalse(game.gameUtil.diceGlowSprite.isVisible());
		// Computed before the tap, while the plane still stands on 10.
		int expected = plane.getLandIndexAfterMoving(rolled);
		GameTestSupport.tapLand(game, 10);
		// Checked as soon as it stops, before the computer's turn can touch it.
		for (int i = 0; i < 100 && plane.isMoving; i++) {
			GameTestSupport.run(0.1);
		}
		assertEquals("rolled " + rolled, expected, plane.landIndex);
	}

	/** Two computer players play to the end; the ranking gets the finishing order. */
	@Test
	public void computerGamePlaysToTheRanking() throws Exception {
		// Two computers at difficulty 3 and no human.
		GameActivity game = launch(newGame("A", "A", "N", "N", 3, 0)).get();
		// Up to 100 runs of 10, ending once the game finishes into the ranking.
		for (int i = 0; i < 100 && !game.isFinishing(); i++) {
			GameTestSupport.run(10);
		}
		assertTrue(game.isFinishing());
		Intent ranking = shadowOf(game).getNextStartedActivity();
		assertEquals(RankingActivity.class.getName(), ranking.getComponent().getClassName());
		List<Integer> order = ranking.getIntegerArrayListExtra("PLAYER_COLOUR_LIST");
		assertEquals(2, order.size());
		// Only colours 1 and 2 play, so both are ranked; the first of them has all four planes
		// home.
		assertTrue(order.containsAll(Arrays.asList(1, 2)));
		for (Plane plane : game.gameUtil.getPlayerUtil().getPlayerByColour(order.get(0)).planes) {
			assertTrue(plane.hasReachedDestination);
		}
		// A computer won, so the computer-win counter rose once.
		assertEquals(1, TestSupport.prefs().getInt("COMPUTER_WIN_COUNT", 0));
	}

	/** Double tap zooms 2.0 and back, a drag stays on the board, a pinch is clamped to 1–2.5. */
	@Test
	public void doubleTapPinchAndScrollKeepTheCameraOnTheBoard() throws Exception {
		PackageManager packageManager = TestSupport.context().getPackageManager();
		// Set before the game is built, so that the pinch steps get multitouch.
		shadowOf(packageManager).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH, true);
		shadowOf(packageManager).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH_DISTINCT, true);
		GameActivity game = launch(newGame("H", "A", "N", "N", 2, 0)).get();
		ZoomCamera camera = game.getEngine().getCamera();
		// The middle of the board, where no plane stands; at zoom 1 camera and scene agree.
		float x = camera.getWidth() / 2;
		// The board starts topHeight down, and adding half the width reaches its centre because
		// the board is square.
		float y = game.gameUtil.topHeight + x;

		// The second tap zooms in on the spot, and the same finger then drags the board.
		GameTestSupport.tapHud(game, x, y);
		// This down is the second tap, and the zoom reaches 2 before any up.
		GameTestSupport.touch(game, MotionEvent.ACTION_DOWN, x, y);
		assertEquals(2f, camera.getZoomFactor(), 0);
		GameTestSupport.touch(game, MotionEvent.ACTION_MOVE, x + 40, y);
		// At zoom 2 a 40-pixel drag moves the camera 20 scene units the other way: x - 20.
		assertEquals(x - 20, camera.getCenterX(), 0.01f);
		// Six more steps of 60 carry the finger to x + 400, far enough that the view must stop at
		// the board's left edge.
		for (int i = 1; i <= 6; i++) {
			GameTestSupport.touch(game, MotionEvent.ACTION_MOVE, x + 40 + 60 * i, y);
		}
		GameTestSupport.touch(game, MotionEvent.ACTION_UP, x + 400, y);
		assertTrue("left edge " + camera.getMinX(), camera.getMinX() >= 0 && camera.getMinX() < 30);
		assertEquals(y, camera.getCenterY(), 0.01f);

		GameTestSupport.tapHud(game, x, y);
		// A double tap at zoom 2 returns to 1 and recentres horizontally.
		GameTestSupport.tapHud(game, x, y);
		assertEquals(1f, camera.getZoomFactor(), 0);
		assertEquals(camera.getWidth() / 2, camera.getCenterX(), 0);

		// One finger stays down while the other pinches out, lifts, and pinches in.
		int secondDown = MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		// With secondDown, these pointer-index bits mark finger 1, the second finger, going down
		// or up.
		int secondUp = MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		GameTestSupport.touch(game, MotionEvent.ACTION_DOWN, x - 200, y);
		GameTestSupport.touch(game, secondDown, x - 200, y, x - 100, y);
		// Spreading from 100 to 400 apart gives 1 × 400 / 100 = 4, unclamped while the fingers are
		// down.
		GameTestSupport.touch(game, MotionEvent.ACTION_MOVE, x - 200, y, x + 200, y);
		assertEquals(4f, camera.getZoomFactor(), 0.01f);
		GameTestSupport.touch(game, secondUp, x - 200, y, x + 200, y);
		// Lifting the second finger clamps 4 to the 2.5 maximum.
		assertEquals(2.5f, camera.getZoomFactor(), 0);
		GameTestSupport.touch(game, secondDown, x - 200, y, x + 200, y);
		// Closing from 400 to 100 apart gives 2.5 × 100 / 400 = 0.625 while held.
		GameTestSupport.touch(game, MotionEvent.ACTION_MOVE, x - 200, y, x - 100, y);
		assertTrue(camera.getZoomFactor() < 1f);
		GameTestSupport.touch(game, secondUp, x - 200, y, x - 100, y);
		GameTestSupport.touch(game, MotionEvent.ACTION_UP, x - 200, y);
		// With both fingers up, the zoom is clamped back to the minimum, 1.
		assertEquals(1f, camera.getZoomFactor(), 0);
	}

	/** Auto zoom-out shows the whole board before a move; without it each player keeps a view. */
	@Test
	public void cameraZoomsOutBeforeMovesOrKeepsEachPlayersView() throws Exception {
		GameActivity game = launch(newGame("H", "H", "N", "N", 2, 0)).get();
		ZoomCamera camera = game.getEngine().getCamera();
		PlayerUtil players = game.gameUtil.getPlayerUtil();
		Plane plane = players.players.get(0).planes.get(0);
		plane.startAt(10);

		// Red zooms in next to its plane, rolls 2 and taps the plane.
		Land nextLand = game.gameUtil.getLandUtil().getLandAt(9);
		GameTestSupport.tapScene(game, nextLand.x, nextLand.y);
		GameTestSupport.tapScene(game, nextLand.x, nextLand.y);
		assertEquals(2f, camera.getZoomFactor(), 0);
		// rolled(2) gives red a 2 without a random roll.
		players.rolled(2);
		GameTestSupport.tapLand(game, 10);
		// With auto zoom-out on, the tap zooms back to 1 and recentres vertically before the plane
		// leaves 10.
		assertEquals(1f, camera.getZoomFactor(), 0);
		assertEquals(camera.getHeight() / 2, camera.getCenterY(), 0);
		assertEquals(10, plane.landIndex);
		GameTestSupport.run(4);
		assertEquals(12, plane.landIndex);

		// Auto zoom-out off: yellow zooms in and passes; red gets its whole board, yellow then its close-up.
		game.gameUtil.changeAutoZoom(false);
		assertEquals(2, players.getCurrentPlayerColour());
		GameTestSupport.tapScene(game, 300, 200);
		GameTestSupport.tapScene(game, 300, 200);
		// Yellow's close-up is saved here, to compare with what is restored later.
		float yellowX = camera.getCenterX();
		float yellowY = camera.getCenterY();
		// Yellow has no plane out and 3 is no take-off number under choice 0, so the turn goes to
		// red.
		players.rolled(3);
		GameTestSupport.run(2);
		assertEquals(1, players.getCurrentPlayerColour());
		// Red's kept view is the whole board it last had.
		assertEquals(1f, camera.getZoomFactor(), 0);
		assertEquals(camera.getHeight() / 2, camera.getCenterY(), 0);
		players.rolled(2);
		GameTestSupport.tapLand(game, 12);
		GameTestSupport.run(4);
		assertEquals(14, plane.landIndex);
		assertEquals(2, players.getCurrentPlayerColour());
		// Back on yellow, its saved zoom and centre return exactly.
		assertEquals(2f, camera.getZoomFactor(), 0);
		assertEquals(yellowX, camera.getCenterX(), 0);
		assertEquals(yellowY, camera.getCenterY(), 0);
	}

	/** A finisher sees the win dialog; continue plays on, quit counts the game and ranks it. */
	@Test
	public void winDialogContinuesOrQuitsToTheRanking() throws Exception {
		// An interstitial is cached first, so quitting shows it before the ranking starts.
		AdsUtil.getInstance(TestSupport.context()).cacheInterstitial(TestSupport.context());
		TestSupport.idle();
		GameActivity game = launch(newGame("H", "H", "A", "A", 2, 0)).get();
		PlayerUtil players = game.gameUtil.getPlayerUtil();

		// From 56 a roll of 1 reaches red's end, 57.
		bringLastPlaneHome(game, players.players.get(0), 56);
		assertTrue(players.players.get(0).isFinished);
		WinDialog dialog = (WinDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.btn_win_continue).performClick();
		assertFalse(dialog.isShowing());
		// Continue only closes the dialog; the game goes on with yellow.
		assertFalse(game.isFinishing());
		assertEquals(2, players.getCurrentPlayerColour());

		// Yellow steps home from 62; it has the turn now, which bringLastPlaneHome requires.
		bringLastPlaneHome(game, players.players.get(1), 62);
		dialog = (WinDialog) ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_win_quit).performClick();
		// One game played and one human win; no computer win.
		assertEquals(1, TestSupport.prefs().getInt("PLAYED_TIMES", 0));
		assertEquals(1, TestSupport.prefs().getInt("PLAYER_WIN_COUNT", 0));
		assertEquals(0, TestSupport.prefs().getInt("COMPUTER_WIN_COUNT", 0));
		// The interstitial shows first; its dismissal brings the ranking.
		assertNull(shadowOf(game).getNextStartedActivity());
		TestSupport.idle();
		Intent ranking = shadowOf(game).getNextStartedActivity();
		assertEquals(RankingActivity.class.getName(), ranking.getComponent().getClassName());
		// Red first, then yellow; the computers' colours do not appear.
		assertEquals(Arrays.asList(1, 2), ranking.getIntegerArrayListExtra("PLAYER_COLOUR_LIST"));
		assertTrue(game.isFinishing());
	}

	/** The player's other three planes are home; the last steps from the land before its destination. */
	private static void bringLastPlaneHome(GameActivity game, Player player, int landBeforeEnd) {
		for (int i = 0; i < 3; i++) {
			player.planes.get(i).hasReachedDestination = true;
		}
		player.planes.get(3).startAt(landBeforeEnd);
		// Rolls for whoever has the turn, so the caller must pass the current player.
		game.gameUtil.getPlayerUtil().rolled(1);
		GameTestSupport.tapLand(game, landBeforeEnd);
		GameTestSupport.run(4);
	}

	/** Colour, H or A, and plane lands of each player. */
	private static String seats(PlayerUtil players) {
		StringBuilder seats = new StringBuilder();
		for (Player player : players.players) {
			seats.append(player.colour).append(player.isHuman ? " H" : " A");
			for (Plane plane : player.planes) {
				seats.append(' ').append(plane.landIndex);
			}
			seats.append(" | ");
		}
		return seats.toString();
	}

}
