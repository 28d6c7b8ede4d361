/*
 * Plane selection and movement bookkeeping for the current turn: a touched plane becomes
 * currentPlane only after a roll and only if it belongs to the player whose turn it is, and
 * movementEnded clears it again before handing control back to PlayerUtil.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib;

import android.graphics.Bitmap;

import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.Plane;

public class PlaneUtil
{	
	private static final String TAG = "PlaneUtil";

	private GameUtil gameUtil;
	private PlayerUtil playerUtil;

	/*动画中*/
	public boolean isPlaneMoving = false;
	public Plane currentPlane = null;
	public Bitmap[] glowBitmaps;
	
	public PlaneUtil(GameUtil gameUtil)
	{
		this.gameUtil = gameUtil;
		this.playerUtil = this.gameUtil.getPlayerUtil();
	}

	/**
	 * A plane is accepted only when a roll is pending (rolledNumber above -1) and its colour
	 * matches the current player's, so taps on other players' planes or before rolling return
	 * false and leave currentPlane unchanged.
	 */
	public boolean checkPlane(Plane plane)
	{
		if (this.gameUtil.rolledNumber > -1 && plane.colour == this.playerUtil.getCurrentPlayerColour())
		{
			this.currentPlane = plane;
			return true;
		}
		return false;
	}
	
	/**
	 * Forward steps from fromIndex to toIndex on a 52-step loop, wrapping past the end: toIndex=3,
	 * fromIndex=50 gives 3+52-50=5. Equal positions give 0.
	 */
	public int getDistance(int toIndex, int fromIndex)
	{
		int distance = toIndex - fromIndex;
		if (distance > 0)
		{
			return distance;
		}
		else if (distance < 0)
		{
			return toIndex + 52 - fromIndex;
		}
		else
		{
			return 0;
		}
	}


	/**
	 * The selection is cleared before PlayerUtil schedules its delayed end-of-movement message.
	 */
	public void movementEnded()
	{
		this.currentPlane = null;
		this.playerUtil.movementEnded();
	}

}
