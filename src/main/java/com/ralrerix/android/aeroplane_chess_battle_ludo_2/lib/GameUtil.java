/*
 * Holds the shared state of one game session (current colour, rolled number, dice frame, number of
 * planes in motion and the board measurements) and links it to the activity, its UI Handler and
 * the land, player and plane helpers it creates. initGame must run first: it derives every size
 * from the screen width, builds the lands, then either restores a saved game or creates new
 * players, and reads the zoom preferences. A turn runs through highlightDice, a roll stored in
 * rolledNumber, then move or moveNow on the selected plane. updateMovingPlaneCount then reports
 * back to PlaneUtil once all movement stops. Results reach the UI as Handler message codes, some
 * of them sent after a delay.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ralrerix.android.aeroplane_chess_battle_ludo_2.GameActivity;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.GameScene;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.Plane;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.Player;

import java.util.ArrayList;
import java.util.Random;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class GameUtil {
	public float dpiRatio = 0f;
	public int screenType = GameActivity.RES_WVGA;

	public int topHeight = 0;
	public int currentPlayerColour = 0;
	/**
	 * Starts at 6, the same value resetRolledNumber restores.
	 */
	public int currentDiceIndex = 6;
	public int difficulty = 1;
	/**
	 * A value of -1 means no roll yet; moveNow does nothing while it is -1 or lower.
	 */
	public int rolledNumber = -1;
	/**
	 * Counts the planes still animating this turn. It changes only through updateMovingPlaneCount
	 * and is clamped at zero by isCurrentTurnEnded.
	 */
	private int movingPlaneCount = 0;
	public int mode;

	public int screenWidth = 0;
	public float unitWidth = 0f;
	public float planeRadius = 0f;
	public float planeOffset = 0f;
	public float planeStackOffset = 0f;
	private float planeGlowOffset = 0f;
	private float explosionOffset = 0f;

	private AudioUtil audioUtil;
	private Entity planeLayer;

	/**
	 * Holds seven frame durations in ms, one for each frame of a seven-frame colour block in
	 * highlightDice; the fourth frame is held for 1500 ms.
	 */
	private long[] diceAnimationArray = { 100, 100, 100, 1500, 100, 100, 100 };
	private int diceGlowStartIndex = 0;
	private int diceGlowEndIndex = 6;

	private GameActivity gameActivity;

	public AnimatedSprite diceGlowSprite;
	public AnimatedSprite diceGlowSpriteTop;
	public AnimatedSprite explosionSprite;
	public AnimatedSprite[] planeGlowSprites;
	public TiledTextureRegion[][] planeTextureRegions;

	public boolean hasFinished = false;
	public Handler uiHandler = null;
	public boolean show2Dices = true;
	public boolean enableZoom = true;
	public boolean autoZoomOut = true;
	/**
	 * This field must stay before landUtil. Field initialisers run in order, and the LandUtil
	 * constructor reads getPlayerUtil(), which would still be null if this line came later.
	 */
	private PlayerUtil playerUtil = new PlayerUtil(this);
	private LandUtil landUtil = new LandUtil(this);
	private PlaneUtil planeUtil = new PlaneUtil(this);
	private Random ran = new Random();

	/**
	 * Re-spreads the planes that stay behind on the moving plane's land. The moving plane is
	 * skipped, and each remaining plane is shifted diagonally by planeStackOffset times its order
	 * and given z-index order+1, so three others sit at 0, 1 and 2 offsets with z 1, 2 and 3.
	 * sortChildren applies the new z-indices in planeLayer, which initGame must have set.
	 */
	private void resetPlaneStacking()
	{
		//When changing plane movement, reset plane intersection
		ArrayList<Plane> planesOnLand = landUtil.getPlanesOnLand(planeUtil.currentPlane.landIndex);

		if (planesOnLand != null && planesOnLand.size() > 1)
		{
			int z = 0;
			for (Plane p : planesOnLand)
			{
				if (p != planeUtil.currentPlane)
				{
					p.setPosition(p.targetX + planeStackOffset * z, p.targetY + planeStackOffset * z);
					z++;
					p.setZIndex(z);
				}
			}

			planeLayer.sortChildren();
		}
	}

	private void setZoomStatus()
	{
		SharedPreferences sprefs = gameActivity.getSharedPreferences(
			"LUDO_PREF",
			Context.MODE_PRIVATE
		);

		this.enableZoom = sprefs.getBoolean("ENABLE_ZOOM", true);
		this.autoZoomOut = sprefs.getBoolean("AUTO_ZOOM", true);

		// Auto zoom-out is forced off whenever zoom is disabled, whatever its stored value.
		if (!this.enableZoom)
		{
			this.autoZoomOut = false;
		}
	}

	public void changeAudio()
	{
		if (CommonUtil.isMute)
		{
			CommonUtil.updateAudioPref(this.gameActivity, false);
		}
		else
		{
			CommonUtil.updateAudioPref(this.gameActivity, true);
		}
	}

	public void changeAutoZoom(boolean value)
	{
		this.autoZoomOut = value;
		CommonUtil.updateAutoZoomPref(this.gameActivity, this.autoZoomOut);
	}

	public void changePlayerWithDelay()
	{
		// Needs uiHandler set; code 301 is delivered one second later.
		Message msg = uiHandler.obtainMessage();
		msg.what = 301;
		uiHandler.sendMessageDelayed(msg, 1000);
	}

	public void changeZoom(boolean value)
	{
		this.enableZoom = value;

		// Auto zoom-out follows the zoom switch in memory, but only the zoom preference is
		// written, so the stored auto-zoom value stays as it was.
		if (this.enableZoom)
		{
			this.autoZoomOut = true;
			CommonUtil.updateZoomPref(this.gameActivity, true);
		}
		else
		{
			this.autoZoomOut = false;
			CommonUtil.updateZoomPref(this.gameActivity, false);
		}
	}

	public void checkIfGameEnded()
	{
		int count = 0;
		ArrayList<Player> players = playerUtil.players;

		if (players != null && !players.isEmpty())
		{
			for (Player p : players)
			{
				if (p.isFinished)
					count++;
			}
		}

		// The game ends when at most one player is unfinished: with four players, three finished
		// gives 3 >= 3 and code 103 is posted.
		if (count >= players.size() - 1)
		{
			this.hasFinished = true;
			this.sendMessageToHandler(null, 103);
		}
		else
		{
			this.hasFinished = false;
		}
	}

	public int getARandomIndex(int index)
	{
		// The >>> 1 clears the sign bit, so the remainder is always 0..5. Draws repeat until they
		// differ from index, so passing 3 never returns 3, while an index outside 0..5 accepts the
		// first draw.
		int r = (ran.nextInt() >>> 1) % 6;

		while (r == index)
		{
			r = (ran.nextInt() >>> 1) % 6;
		}

		return r;
	}

	public LandUtil getLandUtil()
	{
		return this.landUtil;
	}

	public PlaneUtil getPlaneUtil()
	{
		return this.planeUtil;
	}

	public PlayerUtil getPlayerUtil()
	{
		return this.playerUtil;
	}

	public ArrayList<Player> getPlayers()
	{
		return this.playerUtil.players;
	}

	public float getZoomFactor()
	{
		return gameActivity.zoomFactor;
	}

	public void highlightDice(boolean isHighlight)
	{
		if (isHighlight)
		{
			// Each colour owns a block of seven glow frames (colour 1 gets 0–6, 2 gets 7–13, 3
			// gets 14–20, 0 gets 21–27), matching the seven durations in diceAnimationArray. An
			// unknown colour falls back to colour 1's block.
			switch (currentPlayerColour)
			{
				case 1:
					diceGlowStartIndex = 0;
					diceGlowEndIndex = 6;
					break;

				case 2:
					diceGlowStartIndex = 7;
					diceGlowEndIndex = 13;
					break;

				case 3:
					diceGlowStartIndex = 14;
					diceGlowEndIndex = 20;
					break;

				case 0:
					diceGlowStartIndex = 21;
					diceGlowEndIndex = 27;
					break;

				default:
					diceGlowStartIndex = 0;
					diceGlowEndIndex = 6;
					break;
			}

			this.diceGlowSprite.setVisible(true);
			this.diceGlowSprite.animate(
				diceAnimationArray,
				diceGlowStartIndex,
				diceGlowEndIndex,
				true
			);

			// The top dice glow follows the bottom one only while two dice are shown.
			if (this.show2Dices)
			{
				this.diceGlowSpriteTop.setVisible(true);
				this.diceGlowSpriteTop.animate(
					diceAnimationArray,
					diceGlowStartIndex,
					diceGlowEndIndex,
					true
				);
			}
		}
		else
		{
			this.diceGlowSprite.setVisible(false);
			if (this.diceGlowSprite.isAnimationRunning())
				this.diceGlowSprite.stopAnimation();

			if (this.show2Dices)
			{
				this.diceGlowSpriteTop.setVisible(false);
				if (this.diceGlowSpriteTop.isAnimationRunning())
					diceGlowSpriteTop.stopAnimation();
			}
		}
	}

	public void highlightPlanes(boolean isHighlight)
	{
		Plane p;
		Player player = playerUtil.getCurrentPlayer();
		ArrayList<Plane> planes = player.planes;

		// Assumes the current player has at least four planes and planeGlowSprites holds four
		// sprites, with index i glowing plane i. Planes already at their destination get no glow.
		for (int i = 0; i < 4; i++)
		{
			if (isHighlight)
			{
				p = planes.get(i);
				if (!p.hasReachedDestination)
				{
					planeGlowSprites[i].reset();
					planeGlowSprites[i].setPosition(
						p.getX() - planeGlowOffset,
						p.getY() - planeGlowOffset
					);
					planeGlowSprites[i].setVisible(true);
				}
				else
				{
					planeGlowSprites[i].setVisible(false);
				}
			}
			else
			{
				planeGlowSprites[i].setVisible(false);
			}
		}
	}

	public void initGame(
		GameActivity context,
		GameScene scene,
		int sWidth,
		String[] playerNames,
		int takeOffNumber,
		GameDataHelper gameDH
	)
	{
		gameActivity = context;
		screenWidth = sWidth;

		// The board is 17 units across. With a 480-pixel width, unitWidth is about 28.24,
		// planeRadius 18.82, planeOffset 13.45 and planeStackOffset 3.04.
		unitWidth = sWidth / 17f;
		planeRadius = unitWidth / 1.5f;
		planeOffset = unitWidth / 2.1f;
		planeGlowOffset = unitWidth * (0.3f);
		explosionOffset = unitWidth * 0.5f;

		planeStackOffset = unitWidth / 9.3f;

		if (gameActivity.screenType == GameActivity.RES_XLARGE_800)
		{
			planeGlowOffset = unitWidth * 0.2f;
			explosionOffset = unitWidth * 0.2f;
		}

		planeLayer = scene.getChild(GameScene.LAYER_PLANES);

		// Lands must exist before players are created or restored, since initPlayers is handed
		// landUtil.lands.
		landUtil.initLands(unitWidth);

		audioUtil = new AudioUtil(gameActivity.getSoundManager(), gameActivity.getBaseContext());

		// A non-null data helper resumes a saved game and needs planeTextureRegions already set;
		// otherwise new players are built and take-off numbers assigned.
		if (gameDH != null)
		{
			gameDH.restoreGameData(gameActivity, scene, planeTextureRegions, this);
		}
		else
		{
			playerUtil.initPlayers(
				scene,
				gameActivity,
				landUtil.lands,
				planeUtil,
				playerNames
			);
			playerUtil.initTakeOffNumbers(takeOffNumber);
		}

		setZoomStatus();
	}

	/**
	 * Also clamps a negative count back to zero, so surplus decrements do not carry into the next
	 * turn.
	 */
	public boolean isCurrentTurnEnded()
	{
		if (movingPlaneCount <= 0)
		{
			movingPlaneCount = 0;
			return true;
		}

		return false;
	}

	public boolean isGameEnded()
	{
		// Uses the finishedPlayers list rather than the isFinished flags read by checkIfGameEnded,
		// and is true only when exactly one player remains.
		return (this.playerUtil.players.size() == this.playerUtil.finishedPlayers.size() + 1);
	}

	public void move()
	{
		// With auto zoom-out on, the activity re-zooms first; otherwise the move starts at once.
		if (autoZoomOut)
		{
			gameActivity.reZoomAndMove();
		}
		else
		{
			moveNow();
		}
	}

	public void moveNow()
	{
		if (this.rolledNumber <= -1)
		{
			//No dice result yet
			return;
		}

		Player currentPlayer = this.playerUtil.getCurrentPlayer();
		final Plane p = planeUtil.currentPlane;

		// Codes report why no move was made: 120 means no plane is chosen or the plane is not the
		// current player's colour, 122 means the plane has already arrived, and 121 means it has
		// not taken off and the roll is not a take-off number.
		if (p == null)
		{
			this.sendMessageToHandler(null, 120);
			return;
		}

		if(currentPlayer == null || currentPlayer.colour != p.colour)
		{
			this.sendMessageToHandler(null, 120);
			return;
		}

		// Without auto zoom-out, a zoomed-in view follows computer players' planes; human players
		// keep their own view.
		if (!autoZoomOut && gameActivity.zoomFactor > 1 && !currentPlayer.isHuman)
		{
			gameActivity.zoomToPlane(p);
		}

		if (p.hasReachedDestination)
		{
			this.sendMessageToHandler(null, 122);
			return;
		}

		if (!p.hasTakenOff && playerUtil.isTakeOffNumber(rolledNumber))
		{
			highlightPlanes(false);
			p.takeOff();
		}
		else if (p.hasTakenOff)
		{
			highlightPlanes(false);

			// Stacking is reset before the move so the planes left on the starting land are
			// re-spread without the moving one.
			resetPlaneStacking();

			p.tryToMove(rolledNumber);
		}
		else
		{
			this.sendMessageToHandler(null, 121);
		}
	}

	public void playExplosionAnimation(float posX, float posY)
	{
		// The explosionOffset shifts the sprite up and left of the given point; its seven frames
		// play once, the first for 200 ms.
		this.explosionSprite.setPosition(posX - explosionOffset, posY - explosionOffset);
		this.explosionSprite.setVisible(true);
		this.explosionSprite.animate(
			new long[]{200, 100, 100, 100, 100, 100, 100},
			0, 6,
			false
		);
	}

	public void playSound(int index)
	{
		if (CommonUtil.isMute)
			return;

		this.audioUtil.playSound(index);
	}

	public void resetDice()
	{
		this.gameActivity.resetDice();
	}

	public void resetRolledNumber()
	{
		rolledNumber = -1;
		currentDiceIndex = 6;
	}

	/**
	 * Call only after initGame, since it writes into gameActivity; keys must match saveData.
	 * Missing keys give 0 for the dice index and rolled number, unlike the 6 and -1 set by
	 * resetRolledNumber.
	 */
	public void restoreData(SharedPreferences sp)
	{
		this.currentPlayerColour = sp.getInt("currentPlayerColour", 0);
		this.currentDiceIndex = sp.getInt("currentDiceIndex", 0);
		this.difficulty = sp.getInt("difficulty", 1);
		this.rolledNumber = sp.getInt("rolledNumber", 0);
		this.movingPlaneCount = sp.getInt("movingPlaneCount", 0);
		this.show2Dices = sp.getBoolean("show2Dices", false);
		this.gameActivity.canRollingDice = sp.getBoolean("canRollingDice", false);
		this.playerUtil.restoreData(sp);
	}

	public void saveData(SharedPreferences.Editor ed)
	{
		ed.putInt("currentPlayerColour", this.currentPlayerColour);
		ed.putInt("currentDiceIndex", this.currentDiceIndex);
		ed.putInt("difficulty", this.difficulty);
		ed.putInt("rolledNumber", this.rolledNumber);
		ed.putInt("movingPlaneCount", this.movingPlaneCount);
		ed.putBoolean("show2Dices", this.show2Dices);

		// Saving tolerates a missing activity by skipping canRollingDice, whereas restoreData
		// needs it.
		if (this.gameActivity != null)
		{
			ed.putBoolean("canRollingDice", this.gameActivity.canRollingDice);
		}
		
		this.playerUtil.saveData(ed);
	}

	public void sendDelayCrashedInLandingLineMessage()
	{
		Message msg = uiHandler.obtainMessage();
		msg.what = 302;
		uiHandler.sendMessageDelayed(msg, 500);
	}

	public void sendDelayMoveToHandler()
	{
		Message msg = uiHandler.obtainMessage();
		msg.what = 300;
		uiHandler.sendMessageDelayed(msg, 500);
	}

	public void sendDelayMovementEnd()
	{
		Message msg = uiHandler.obtainMessage();
		msg.what = 100;
		uiHandler.sendMessageDelayed(msg, 300);
	}

	public void sendMessageToHandler(Bundle data, int what)
	{
		// The message is dropped silently when no handler is set. Without a bundle, an empty
		// message carries only the code.
		if (uiHandler != null)
		{
			if (data == null)
			{
				uiHandler.sendEmptyMessage(what);
			}
			else
			{
				Message msg = uiHandler.obtainMessage();
				msg.what = what;
				msg.setData(data);
				uiHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Callers add for planes that start moving and subtract when they stop; once the sum drops to
	 * zero or below, PlaneUtil is told movement ended. For example, +1, +1, -1 keeps the turn
	 * open, and the next -1 ends it.
	 */
	public void updateMovingPlaneCount(int value)
	{
		movingPlaneCount += value;
		if (this.isCurrentTurnEnded())
		{
			this.planeUtil.movementEnded();
		}
	}

	public void updatePlayerImage(int colour)
	{
		// highlightDice reads this colour to pick its glow frames.
		currentPlayerColour = colour;
		gameActivity.updatePlayerImage(colour);
	}

	public void updateShowDices(boolean isShow2)
	{
		this.show2Dices = isShow2;

		if (gameActivity != null)
		{
			gameActivity.updateShow2Dices(this.show2Dices);
		}
	}

	public void zoomToPlane(Plane p)
	{
		this.gameActivity.zoomToPlane(p);
	}
}
