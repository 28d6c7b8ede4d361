/*
 * Keeps the players and whose turn it is, the bonus state for consecutive sixes, and the dice
 * values that let a plane take off. A roll enters through rolled, which stores the number in
 * GameUtil, updates the bonus counters and then either starts a move or schedules a player change
 * through checkChangingPlayer. changePlayer keeps the turn while a bonus six is pending, and
 * otherwise advances to the next unfinished player. initPlayers must run before any method that
 * reads players, and initTakeOffNumbers or restoreData must run before isTakeOffNumber. saveData
 * and restoreData use the same preference keys.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib;

import android.content.SharedPreferences;

import com.ralrerix.android.aeroplane_chess_battle_ludo_2.GameActivity;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.GameScene;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.Land;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.Plane;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.Player;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;

public class PlayerUtil
{
	private GameUtil gameUtil;

	public int currentPlayerIndex;
	public boolean hasBonus = false;
	public int bonusTimes = 0;
	private ArrayList<Integer> takeOffNums;
	private int takeOffIndex = 0;
	public ArrayList<Player> players;
	public ArrayList<Player> finishedPlayers;
	public ArrayList<Plane> crashedPlanes;

	public PlayerUtil(GameUtil gameUtil)
	{
		this.gameUtil = gameUtil;
	}

	/**
	 * Each colour has a base position, and its four planes take base through base+3; for example,
	 * colour 1 gets 77, 78, 79 and 80. An unknown colour starts at 0. Every plane is attached to
	 * the planes layer and registered as a touch area so that it can receive taps.
	 */
	private void addPlanesToPlayer(GameScene gameScene, ArrayList<Land> lands, PlaneUtil planeUtil, Player player)
	{
		int planeInitPos;

		switch (player.colour)
		{
			case 0:
				planeInitPos = 92;
				break;
			case 1:
				planeInitPos = 77;
				break;
			case 2:
				planeInitPos = 82;
				break;
			case 3:
				planeInitPos = 87;
				break;
			default:
				planeInitPos = 0;
				break;
		}

		for (int i = 0; i < 4; i++)
		{
			Plane plane = new Plane(-1.0f, -1.0f, this.gameUtil.planeTextureRegions[player.colour][i],
							gameScene.getChild(GameScene.LAYER_PLANES), this.gameUtil, player.colour, planeInitPos + i);
			gameScene.getChild(GameScene.LAYER_PLANES).attachChild(plane);
			gameScene.registerTouchArea(plane);
			player.addPlane(plane);
		}
	}

	/**
	 * bonusTimes is reset for the incoming player. Once the game has finished, the index and the
	 * player image are left as they are.
	 */
	private void changeToNextPlayer()
	{
		this.bonusTimes = 0;
		if (!this.gameUtil.hasFinished)
		{
			getNextPlayerIndex();
			this.gameUtil.updatePlayerImage(getCurrentPlayer().colour);
		}
	}

	/**
	 * The player can act if a plane is already movable or the roll is a take-off number. An AI
	 * player gets a delayed move message, and a human player gets highlighted planes. If the
	 * player cannot act, the turn passes after a delay.
	 */
	private void checkChangingPlayer(int rolledNumber) {
        Player player = getCurrentPlayer();
        if (player != null) {
            if ((player.hasMovablePlane()) || (isTakeOffNumber(rolledNumber)))
            {
                if (!player.isHuman)
                {
                    this.gameUtil.sendDelayMoveToHandler();
                }
                else
                {
                    this.gameUtil.highlightPlanes(true);
                }
            }
            else {
            this.gameUtil.changePlayerWithDelay();
            }
        }
	}
	
	/**
	 * Advances cyclically and skips finished players; with three players at index 2, the next
	 * index is 0, or 1 if player 0 has finished.
	 */
	private void getNextPlayerIndex()
	{
		do
		{
			this.currentPlayerIndex += 1;
			if (this.currentPlayerIndex >= this.players.size())
			{
				this.currentPlayerIndex = 0;
			}

		}
		while (getCurrentPlayer() != null && getCurrentPlayer().isFinished);
	}

	/**
	 * Airborne planes are counted first so that only the last one crashed in list order is passed
	 * true. With three airborne planes, the first two get crashed(false) and the third gets
	 * crashed(true).
	 */
	private void playerPlanesGoHome()
	{
        Player player = getCurrentPlayer();
        if (player != null) {
            ArrayList<Plane> planes = player.planes;

		if (planes != null && !(planes.isEmpty()))
		{
			int airborneCount = 0;
			for (Plane plane : planes)
			{
				if (plane.hasTakenOff)
					airborneCount++;
			}
			
			int crashedCount = 0;

            for (Plane plane : planes)
            {
                if (plane.hasTakenOff)
                {
                    if (crashedCount == airborneCount - 1)
                        plane.crashed(true);
                    else {
                        plane.crashed(false);
                    }
                    crashedCount++;
                }
            }
        }
        }
	}

	/**
	 * After a bonus six the same player rolls again, unless that player has already finished.
	 */
	public void changePlayer()
	{
		if (!this.hasBonus || getCurrentPlayer().isFinished)
		{
			changeToNextPlayer();
		}
	}

	public Player getCurrentPlayer()
	{
		return getPlayerAt(this.currentPlayerIndex);
	}

	/**
	 * Returns -1 until initPlayers has created the list.
	 */
	public int getCurrentPlayerColour()
	{
		if (this.players != null)
		{
			return this.players.get(this.currentPlayerIndex).colour;
		}
		return -1;
	}
	
	public int getHumanPlayerCount()
	{
		int count = 0;
		for (Player player : this.players)
		{
			if (player.isHuman)
			{
				count += 1;
			}
		}
		return count;
	}

	/**
	 * Returns null before initPlayers; an out-of-range index throws from ArrayList.get.
	 */
	public Player getPlayerAt(int index)
	{
		if (this.players != null)
		{
			return this.players.get(index);
		}
		return null;
	}

	/**
	 * Returns the first player with that colour, or null if the colour is not in the game.
	 */
	public Player getPlayerByColour(int colour)
	{
		for (Player player : this.players)
		{
			if (player.colour == colour)
			{
				return player;
			}
		}
		return null;
	}


	/**
	 * Joins the take-off numbers with ", ", so {2, 4, 6} gives "2, 4, 6". A null list gives "".
	 */
	public String getTakeOffString()
	{
		String takeOffString = "";
		if (this.takeOffNums != null)
		{
			for (int i = 0; i < this.takeOffNums.size() - 1; i++) 
			{
				takeOffString += this.takeOffNums.get(i) + ", ";
			}
			takeOffString +=  this.takeOffNums.get(this.takeOffNums.size() - 1);
			return takeOffString;
		}
		return "";
	}
	
	/**
	 * Seats 0 to 3 in playerTypes map to colours 1, 2, 3 and 0. "N" leaves a seat empty, "H" makes
	 * a human player and any other value makes an AI player. The list keeps seat order, and the
	 * first human in it starts. If there is no human, currentPlayerIndex and
	 * gameUtil.currentPlayerColour keep their previous values.
	 */
	public void initPlayers(GameScene gameScene, GameActivity gameActivity, ArrayList<Land> lands, PlaneUtil planeUtil, String[] playerTypes)
	{
		this.players = new ArrayList<Player>();
		this.finishedPlayers = new ArrayList<Player>();
		
		if (!playerTypes[0].equals("N"))
		{
			Player blue = new Player(gameActivity, this.gameUtil, 1, (playerTypes[0].equals("H")));
			addPlanesToPlayer(gameScene, lands, planeUtil, blue);
			this.players.add(blue);
		}
		
		if (!playerTypes[1].equals("N"))
		{
			Player yellow = new Player(gameActivity, this.gameUtil, 2, (playerTypes[1].equals("H")));
			
			addPlanesToPlayer(gameScene, lands, planeUtil, yellow);
			this.players.add(yellow);
		}
	
		if (!playerTypes[2].equals("N"))
		{
			Player green = new Player(gameActivity, this.gameUtil, 3, (playerTypes[2].equals("H")));
			
			addPlanesToPlayer(gameScene, lands, planeUtil, green);
			this.players.add(green);
		}
		
		if (!playerTypes[3].equals("N"))
		{
			Player red = new Player(gameActivity, this.gameUtil, 0, (playerTypes[3].equals("H")));
			addPlanesToPlayer(gameScene, lands, planeUtil, red);
			this.players.add(red);
		}
		
		if (!this.players.isEmpty())
		{
			int playerIndex = 0;
			do
			{
				if (this.players.get(playerIndex).isHuman)
				{
					this.currentPlayerIndex = playerIndex;
					this.gameUtil.currentPlayerColour = getCurrentPlayer().colour;
					return;

				}
				playerIndex++;
			}
			while (playerIndex < this.players.size());

		}

	}
	
	/**
	 * The stored index picks the set: 0 gives {2, 4, 6}, 1 gives {5, 6} and any other value gives
	 * {6}. The argument replaces the stored index only while the stored index is non-negative.
	 */
	public void initTakeOffNumbers(int takeOffIndex)
	{
		this.takeOffNums = new ArrayList<Integer>();
		if (this.takeOffIndex >= 0)
		{
			this.takeOffIndex = takeOffIndex;
		}
		if (this.takeOffIndex == 0)
		{
			this.takeOffNums.add(2);
			this.takeOffNums.add(4);
			this.takeOffNums.add(6);
			return;
		}
		if (this.takeOffIndex == 1)
		{
			this.takeOffNums.add(5);
			this.takeOffNums.add(6);
			return;
		}
		this.takeOffNums.add(6);
	}
	
	public boolean isCurrentPlayerAI()
	{
		return !this.players.get(this.currentPlayerIndex).isHuman;
	}	
	
	/**
	 * Requires the list built by initTakeOffNumbers.
	 */
	public boolean isTakeOffNumber(int rolledNumber)
	{
		return this.takeOffNums.contains(rolledNumber);
	}
	
	public void movementEnded()
	{
		this.gameUtil.sendDelayMovementEnd();
	}
	
	/**
	 * Reads the keys written by saveData, with defaults for a first run, and rebuilds the take-off
	 * list from the restored index.
	 */
	public void restoreData(SharedPreferences settings)
	{
		this.currentPlayerIndex = settings.getInt("currentPlayerIndex", 0);
		this.hasBonus = settings.getBoolean("hasBonus", false);
		this.bonusTimes = settings.getInt("bonusTimes", 0);
		this.takeOffIndex = settings.getInt("takeOffIndex", 0);
		initTakeOffNumbers(this.takeOffIndex);
	}
	
	/**
	 * Rebuilds finishedPlayers from each player's isFinished flag, since saveData does not store
	 * the list.
	 */
	public void restoreFinsihedPlayers()
	{
		this.finishedPlayers = new ArrayList<Player>();
		for (Player player : this.players) 
		{
			if (player.isFinished)
			{
				this.finishedPlayers.add(player);
			}
		}
	}

	/**
	 * The number is published to GameUtil first, because checkPlane tests it. Each six raises
	 * rolled6Count. The first and second sixes in a turn move bonusTimes from 0 to 1 and then from
	 * 1 to 2 and keep the turn. A third six clears the bonus, sends every airborne plane of the
	 * player home and offers no move. Any other number clears hasBonus, so changePlayer will pass
	 * the turn.
	 */
	public void rolled(int rolledNumber)
	{	
		this.gameUtil.rolledNumber = rolledNumber;
		
		if (this.gameUtil.rolledNumber == 6)
		{
			getCurrentPlayer().rolled6Count += 1;
			if (this.bonusTimes == 2)
			{
				this.hasBonus = false;
				this.bonusTimes = 0;
				this.gameUtil.sendMessageToHandler(null, 110);
				playerPlanesGoHome();
				this.gameUtil.playSound(7);
			}
			else
			{
				this.hasBonus = true;
				this.bonusTimes += 1;
				this.gameUtil.sendMessageToHandler(null, 111);
				checkChangingPlayer(rolledNumber);
				this.gameUtil.playSound(6);
			}
		}
		else
		{
			this.hasBonus = false;
			checkChangingPlayer(rolledNumber);
		}
	}	
	
	/**
	 * Stores only turn and bonus state plus the take-off rule; players and planes are not written
	 * here.
	 */
	public void saveData(SharedPreferences.Editor editor)
	{
		editor.putInt("currentPlayerIndex", this.currentPlayerIndex);
		editor.putBoolean("hasBonus", this.hasBonus);
		editor.putInt("bonusTimes", this.bonusTimes);		
		editor.putInt("takeOffIndex", this.takeOffIndex);
	}

	/**
	 * Camera state is kept per player, so each player's view can be restored when the turn
	 * returns.
	 */
	public void saveZoomInfo(float zoomFactor, float camCenterX, float camCenterY)
	{
		Player player = getCurrentPlayer();
		player.zoomFactor = zoomFactor;
		player.camCenterX = camCenterX;
		player.camCenterY = camCenterY;
	}

	/**
	 * Every plane is set to z-index 1 and the chosen plane to 2. sortChildren is needed to reorder
	 * the layer's draw order, so the chosen plane is drawn above the others.
	 */
	public void setPlaneZIndexes(Entity layer, Plane currentPlayerPlane)
	{
		for (Player player : this.players)
		{
			for (Plane plane : player.planes)
			{ 
				plane.setZIndex(1);
			}
		}
		currentPlayerPlane.setZIndex(2);
		layer.sortChildren();
	}

}
