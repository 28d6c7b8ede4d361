/*
 * Places planes with startAt, gives the computer the turn with a fixed roll, and checks which
 * plane it picks and where the planes end up. computerMoves bypasses the dice by setting
 * currentPlayerIndex and rolledNumber before autoMove, and reads the choice back from
 * PlaneUtil.currentPlane; GameTestSupport.run then lets the move and any capture play out.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.Plane;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.Player;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.PlayerUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A computer seat chooses its plane. Seats "A", "N", "H", "N" give a computer of colour 1
 * and a human of colour 3; take-off numbers {2, 4, 6}.
 */
@RunWith(RobolectricTestRunner.class)
public class ComputerPlayerTest {

	private GameActivity game;
	private Player computer;
	private Player human;

	@Before
	public void setUp() throws Exception {
		TestSupport.freshProcess();
	}

	@Test
	public void hardComputerMovesThePlaneThatCaptures() throws Exception {
		startGame(3);
		// Rolling 3: from 11 the plane lands on the opponent at 14. The plane on 16 scores for
		// the opponent two lands behind it, so only the capture can make 11 the better move.
		Plane fleeing = computer.planes.get(0);
		Plane capturing = computer.planes.get(1);
		Plane opponent = human.planes.get(0);
		fleeing.startAt(16);
		capturing.startAt(11);
		opponent.startAt(14);

		// The choice is read before anything moves; run(10) then completes the move.
		assertSame(capturing, computerMoves(3));
		GameTestSupport.run(10);
		assertEquals(14, capturing.landIndex);
		assertEquals(16, fleeing.landIndex);
		// The captured plane is back on its home land and must take off again.
		assertEquals(opponent.homeLandIndex, opponent.landIndex);
		assertFalse(opponent.hasTakenOff);
	}

	@Test
	public void hardComputerForeseesItsHomeLaneAndTheBounceAtItsEnd() throws Exception {
		startGame(3);
		// Rolling 2: from 49 the plane turns into its home lane at 52, past the opponent on 51,
		// so only the plane on 10 captures, landing on the opponent at 12.
		Plane turning = computer.planes.get(0);
		Plane capturing = computer.planes.get(1);
		turning.startAt(49);
		capturing.startAt(10);
		human.planes.get(0).startAt(51);
		human.planes.get(1).startAt(12);
		assertSame(capturing, computerMoves(2));

		// From 55 a 4 reaches the end, 57, and walks back to 55, which is no win.
		turning.startAt(55);
		// This call only predicts; the flag it sets shows that the predicted move is no win.
		assertEquals(55, turning.getLandIndexAfterMoving(4));
		assertFalse(turning.willReachDestination);
	}

	@Test
	public void easyComputerTakesOffWhenItCan() throws Exception {
		startGame(1);
		Plane flying = computer.planes.get(0);
		// A plane already flying on 20 competes with three planes that are still waiting.
		flying.startAt(20);

		Plane chosen = computerMoves(2);
		// 2 is a take-off number, and the easy computer launches planes.get(1), the first plane
		// still waiting, rather than moving the flying one.
		assertSame(computer.planes.get(1), chosen);
		GameTestSupport.run(5);
		// 76 is colour 1's take-off square.
		assertEquals(76, chosen.landIndex);
		assertEquals(20, flying.landIndex);
	}

	private void startGame(int difficulty) throws Exception {
		// Here 3 is the hard level and 1 the easy one.
		game = GameTestSupport.launch(GameTestSupport.newGame("A", "N", "H", "N", difficulty, 0)).get();
		PlayerUtil players = game.gameUtil.getPlayerUtil();
		computer = players.getPlayerByColour(1);
		human = players.getPlayerByColour(3);
	}

	/** The computer's turn with the given roll: the plane it sets moving. */
	private Plane computerMoves(int rolled) {
		PlayerUtil players = game.gameUtil.getPlayerUtil();
		// Sets the turn directly, whatever point the order of play had reached.
		players.currentPlayerIndex = players.players.indexOf(computer);
		game.gameUtil.rolledNumber = rolled;
		computer.autoMove();
		return game.gameUtil.getPlaneUtil().currentPlane;
	}
}
