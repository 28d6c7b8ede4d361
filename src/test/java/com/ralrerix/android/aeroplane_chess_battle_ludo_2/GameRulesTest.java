/*
 * Each test builds a game, places planes with startAt, and gives a roll through PlayerUtil.rolled
 * or rolledNumber before GameUtil.moveNow, so the outcomes follow from the rules rather than from
 * the dice. move() bundles those steps and runs the engine long enough for flights, jumps and
 * captures to finish. Red's take-off square is 76 and its waiting lands start at 77, which the
 * take-off and capture checks rely on.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2;

import static com.ralrerix.android.aeroplane_chess_battle_ludo_2.GameTestSupport.launch;
import static com.ralrerix.android.aeroplane_chess_battle_ludo_2.GameTestSupport.newGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.Plane;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.Player;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.PlayerUtil;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The game's rules, played through the game's own moves with chosen rolls. Red is colour 1, yellow
 * 2, blue 3 and green 0; ring land i has colour i % 4, except 10, 23, 36 and 49.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.freshProcess();
	}

	@Test
	public void planesTakeOffOnlyOnTheChosenNumbers() throws Exception {
		// Expected rolls for take-off choices 0, 1 and 2, in that order.
		String[] takeOffNumbers = {"246", "56", "6"};
		for (int index = 0; index < 3; index++) {
			ActivityController<GameActivity> controller = launch(newGame("H", "H", "N", "N", 2, index));
			GameActivity game = controller.get();
			Player red = game.gameUtil.getPlayerUtil().getCurrentPlayer();
			String tookOff = "";
			for (int rolled = 1; rolled <= 6; rolled++) {
				Plane waiting = null;
				// Picks the first plane still on the ground, so a plane that has taken off is not
				// tried again.
				for (Plane plane : red.planes) {
					if (waiting == null && !plane.hasTakenOff) {
						waiting = plane;
					}
				}
				game.gameUtil.getPlaneUtil().currentPlane = waiting;
				game.gameUtil.rolledNumber = rolled;
				// A roll that cannot take off leaves the plane waiting and adds nothing to
				// tookOff.
				game.gameUtil.moveNow();
				tookOff += waiting.hasTakenOff ? rolled : "";
			}
			assertEquals(takeOffNumbers[index], tookOff);
			GameTestSupport.run(3);
			// Those that took off stand on red's take-off square.
			int onTakeOffSquare = 0;
			for (Plane plane : red.planes) {
				onTakeOffSquare += plane.landIndex == 76 ? 1 : 0;
			}
			assertEquals(tookOff.length(), onTakeOffSquare);
			// Each choice needs its own game, so this one is torn down first.
			controller.pause().stop().destroy();
		}
	}

	@Test
	public void colourJumpsAndFlightsFromEachGateCapturingInTheLandingLane() throws Exception {
		GameActivity game = launch(newGame("H", "H", "H", "H", 2, 0)).get();
		PlayerUtil players = game.gameUtil.getPlayerUtil();
		Plane red = plane(players, 1, 0);
		Plane blueInLane = plane(players, 3, 0);
		blueInLane.startAt(66);

		// Each player lands on its gate (red 17, yellow 30, blue 43, green 4) and flies 12 lands.
		// Red's flight crosses blue's home lane at 66 and sends that plane home; the others end
		// on a land of their colour and jump 4 more.
		move(game, red, 14, 3);
		assertEquals(29, red.landIndex);
		// Captured in flight: the plane is home and grounded again.
		assertEquals(blueInLane.homeLandIndex, blueInLane.landIndex);
		assertFalse(blueInLane.hasTakenOff);
		// 27 + 3 = 30; the flight ends on 42, which has yellow's colour 2, and the jump gives 46.
		assertEquals(46, move(game, plane(players, 2, 0), 27, 3).landIndex);
		// 40 + 3 = 43, and 12 more run past the ring's end to 3 on a ring of 52; that land has
		// blue's colour, and the jump gives 7.
		assertEquals(7, move(game, plane(players, 3, 1), 40, 3).landIndex);
		// 1 + 3 = 4; the flight ends on 16, which has colour 0, so green jumps to 20.
		assertEquals(20, move(game, plane(players, 0, 0), 1, 3).landIndex);

		// Red lands on 21, its colour, and jumps to 25.
		assertEquals(25, move(game, plane(players, 1, 1), 18, 3).landIndex);
	}

	@Test
	public void ownPlanesStackAndALandingOpponentSendsThemHome() throws Exception {
		GameActivity game = launch(newGame("H", "H", "N", "N", 2, 0)).get();
		PlayerUtil players = game.gameUtil.getPlayerUtil();
		Plane red = plane(players, 1, 0);
		Plane otherRed = plane(players, 1, 1);
		otherRed.startAt(32);

		// 30 + 2 lands on 32, where otherRed already stands.
		move(game, red, 30, 2);
		assertEquals(32, red.landIndex);
		assertEquals(32, otherRed.landIndex);
		float offset = game.gameUtil.planeStackOffset;
		// The later arrival is drawn planeStackOffset further in x and y, so both planes stay
		// visible.
		assertEquals(otherRed.getX() + offset, red.getX(), 0.01f);
		assertEquals(otherRed.getY() + offset, red.getY(), 0.01f);

		// Yellow lands on the stack from 28 + 4 and sends both red planes home in one capture.
		Plane yellow = move(game, plane(players, 2, 0), 28, 4);
		assertEquals(32, yellow.landIndex);
		assertEquals(77, red.landIndex);
		assertEquals(78, otherRed.landIndex);
		assertFalse(red.hasTakenOff || otherRed.hasTakenOff);
	}

	@Test
	public void sixesGiveBonusRollsAndTheThirdSendsAirbornePlanesHome() throws Exception {
		GameActivity game = launch(newGame("H", "H", "N", "N", 2, 0)).get();
		PlayerUtil players = game.gameUtil.getPlayerUtil();
		Plane red = plane(players, 1, 0);
		Plane otherRed = plane(players, 1, 1);
		otherRed.startAt(30);

		// 10 + 6 = 16, and the six keeps the turn with red.
		move(game, red, 10, 6);
		assertEquals(16, red.landIndex);
		assertEquals(1, players.getCurrentPlayerColour());
		move(game, red, 16, 6);
		// 16 + 6 = 22; red still has the turn.
		assertEquals(22, red.landIndex);
		assertEquals(1, players.getCurrentPlayerColour());

		// The third six in a row moves nothing: both airborne red planes go home and yellow gets
		// the turn.
		players.rolled(6);
		GameTestSupport.run(4);
		assertEquals(77, red.landIndex);
		assertEquals(78, otherRed.landIndex);
		assertFalse(red.hasTakenOff || otherRed.hasTakenOff);
		assertEquals(2, players.getCurrentPlayerColour());
	}

	@Test
	public void planesBounceBackPastTheEndAndFourHomeFinishThePlayer() throws Exception {
		GameActivity game = launch(newGame("H", "H", "N", "N", 2, 0)).get();
		PlayerUtil players = game.gameUtil.getPlayerUtil();
		Player red = players.players.get(0);
		Plane last = plane(players, 1, 3);

		// From 55 a 4 reaches the end, 57, after two steps and walks back two.
		move(game, last, 55, 4);
		assertEquals(55, last.landIndex);
		assertFalse(last.hasReachedDestination);
		players.rolled(1);
		GameTestSupport.run(2);

		// With the other three home, an exact 2 brings the last one home and red has finished.
		for (int i = 0; i < 3; i++) {
			red.planes.get(i).hasReachedDestination = true;
		}
		// 55 + 2 = 57, the end exactly.
		move(game, last, 55, 2);
		assertTrue(last.hasReachedDestination);
		assertEquals(last.homeLandIndex, last.landIndex);
		assertTrue(red.isFinished);
		// With one other player left the game ends at once, with no dialog to answer, and ranks
		// red then yellow.
		assertTrue(game.isFinishing());
		Intent ranking = shadowOf(game).getNextStartedActivity();
		assertEquals(Arrays.asList(1, 2), ranking.getIntegerArrayListExtra("PLAYER_COLOUR_LIST"));
	}

	private static Plane plane(PlayerUtil players, int colour, int index) {
		return players.getPlayerByColour(colour).planes.get(index);
	}

	/** Puts the plane on a land, rolls for its player as the dice would, moves it and lets it arrive. */
	private static Plane move(GameActivity game, Plane plane, int land, int rolled) {
		plane.startAt(land);
		game.gameUtil.getPlayerUtil().rolled(rolled);
		// Chosen after rolled, as a tap would be; moveNow then starts this plane with that roll.
		game.gameUtil.getPlaneUtil().currentPlane = plane;
		game.gameUtil.moveNow();
		GameTestSupport.run(8);
		return plane;
	}
}
