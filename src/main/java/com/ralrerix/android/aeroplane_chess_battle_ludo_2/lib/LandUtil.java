/*
 * Builds the pixel position of every board square as one indexed list and answers queries on it:
 * the square at an index, its colour, and which planes of any player stand on it. initLands lays
 * out the 52-square main track (0–51), four six-square lines toward the centre (52–75) and five
 * points per corner (76–95), then colours the main track. Positions are multiples of unitWidth
 * shifted down by gameUtil.topHeight, which must be set before initLands.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib;

import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.Land;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.Plane;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.Player;

import java.util.ArrayList;

public class LandUtil
{
	// This Util class is for land related processing

	private PlayerUtil playerUtil = null;
	private GameUtil gameUtil = null;

	public ArrayList<Land> lands = null;

	public LandUtil(GameUtil argGameUtil)
	{
		this.gameUtil = argGameUtil;
		// Reads GameUtil's PlayerUtil once at construction, so GameUtil must create its PlayerUtil
		// first; the reference is never refreshed.
		this.playerUtil = argGameUtil.getPlayerUtil();
	}

	private void initLandColours()
	{
		Land l;
		// Main-track squares take colours 0..3 in turn by index mod 4, so square 5 gets 1 and
		// square 12 gets 0. Squares 10, 23, 36 and 49 are left unassigned here.
		for (int i = 0; i < 52; i++)
		{
			switch (i)
			{
				case 10:
				case 23:
				case 36:
				case 49:
					break;
				default:
					l = this.lands.get(i);
					switch (i % 4)
					{
						case 0:
							l.colour = 0;
							break;

						case 1:
							l.colour = 1;
							break;

						case 2:
							l.colour = 2;
							break;

						case 3:
							l.colour = 3;
							break;
					}

					break;
			}
		}
	}

	public Land getLandAt(int index)
	{
		// Before initLands this returns null, which getLandColourAt turns into -1. Afterwards an
		// index outside 0..95 throws from ArrayList.get.
		if (this.lands != null)
		{
			return this.lands.get(index);
		}
		else
		{
			return null;
		}
	}

	public int getLandColourAt(int index)
	{
		Land l = this.getLandAt(index);
		if (l != null)
		{
			return l.colour;
		}
		else
		{
			return -1;
		}
	}

	public ArrayList<Plane> getPlanesOnLand(int landIndex)
	{
		// Always returns a list, empty when there are no players or no plane stands on the square.
		// Planes of every player are included, in player then plane order.
		ArrayList<Plane> results = new ArrayList<Plane>();

		ArrayList<Player> players = this.playerUtil.players;
		if (players != null)
		{
			ArrayList<Plane> planes;
			Plane p;

			for (Player pl : players)
			{
				planes = pl.planes;

				for (int i = 0, iLen = planes.size(); i < iLen; i++)
				{
					p = planes.get(i);

					if (p.landIndex == landIndex)
					{
						results.add(p);
					}
				}
			}
		}

		return results;
	}

	public void initLands(float unitWidth)
	{
		// Init positions of the main track
		this.lands = new ArrayList<Land>();

		float xMultiplier = 5.5f;
		float yMultiplier = 15.5f;
		Land l;
		// lastDirection sets the step applied after every square until a later case changes it: 1
		// moves up, 3 left and 4 right. The switch on i adds half-unit or whole-unit jogs at the
		// turns.
		byte lastDirection = 1;
		float h = gameUtil.topHeight;

		// Square 0 sits at (5.5, 15.5) units; case 0 moves x to 5.0 and direction 1 moves y to
		// 14.5. Square 2 adds 0.5 to x, and square 3 subtracts an extra 1 from y before direction
		// 3 steps left, placing square 4 at (4.5, 11.5).
		for (int i = 0; i < 26; i++)
		{
			l = new Land(xMultiplier * unitWidth, (yMultiplier * unitWidth) + h);
			this.lands.add(l);

			switch (i)
			{
				case 16:
					yMultiplier -= 1f;
					break;

				case 13:
				case 20:
					yMultiplier -= 0.5f;
					lastDirection = 4;
					break;

				case 6:
					yMultiplier -= 0.5f;
					break;

				case 2:
				case 19:
				case 12:
					xMultiplier += 0.5f;
					break;

				case 3:
					yMultiplier -= 1f;
					lastDirection = 3;
					break;

				case 4:
				case 15:
					yMultiplier += 0.5f;
					break;

				case 7:
				case 17:
					xMultiplier -= 0.5f;
					lastDirection = 1;
					break;

				case 0:
					xMultiplier -= 0.5f;
					break;

				default:
					break;
			}

			switch (lastDirection)
			{
				case 1:
					yMultiplier -= 1f;
					break;

				case 2:
					yMultiplier += 1f;
					break;

				case 3:
					xMultiplier -= 1f;
					break;

				case 4:
					xMultiplier += 1f;
					break;
			}
		}

		// Mirror the first lands to the other side
		xMultiplier = 6f;
		// Squares 26–46 are squares 20 down to 0, moved right by xMultiplier units at the same
		// height: square 26 is square 20 plus 6 units, and square 27 is square 19 plus 7.
		for (int i = 0; i < 21; i++)
		{
			switch (i)
			{
				case 1:
				case 8:
				case 18:
					xMultiplier += 1f;
					break;

				case 3:
				case 13:
				case 20:
					xMultiplier -= 1f;
					break;

				case 4:
				case 5:
				case 6:
				case 7:
					xMultiplier += 2f;
					break;

				case 14:
				case 15:
				case 16:
				case 17:
					xMultiplier -= 2f;
					break;
			}

			l = new
			Land(
				this.lands.get(20 - i).x + (xMultiplier * unitWidth),
				this.lands.get(20 - i).y
			);
			this.lands.add(l);
		}

		float yOffset = 0f;
		xMultiplier = 10.5f;
		yMultiplier = 16f;

		yOffset = h;
		// Squares 47–51 run leftward along y 16 from x 10.5 to 6.5, completing the 52-square main
		// track.
		for (int i = 0; i < 5; i++)
		{
			l = new Land((xMultiplier - i) * unitWidth, (yMultiplier * unitWidth) + yOffset);
			this.lands.add(l);
		}

		// Lines towards the centre
		xMultiplier = 8.5f;
		yMultiplier = 14.5f;

		// Squares 52–57 go up from (8.5, 14.5), 58–63 go right from (2.5, 8.5), 64–69 go down from
		// (8.5, 2.5), and 70–75 go left from (14.5, 8.5); each line ends one unit short of the
		// centre at 8.5.
		for (int i = 0; i < 6; i++)
		{
			l = new Land(xMultiplier * unitWidth, ((yMultiplier - i) * unitWidth) + yOffset);
			this.lands.add(l);
		}

		for (int i = 0; i < 6; i++)
		{
			l = new Land(((i + 2.5f) * unitWidth), (8.5f * unitWidth) + yOffset);
			this.lands.add(l);
		}

		for (int i = 0; i < 6; i++)
		{
			l = new Land(8.5f * unitWidth, ((i + 2.5f) * unitWidth) + yOffset);
			this.lands.add(l);
		}

		for (int i = 0; i < 6; i++)
		{
			l = new Land(((14.5f - i) * unitWidth), (8.5f * unitWidth) + yOffset);
			this.lands.add(l);
		}

		// Bottom-left corner
		l = new Land(4.5f * unitWidth, (16.5f * unitWidth) + h);
		this.lands.add(l);

		float oneUnit = 0f;
		float threeUnit = 0f;
		float fourteenUnit = 0f;
		float sixteenUnit = 0f;

		oneUnit = 1f * unitWidth;
		threeUnit = 3f * unitWidth;
		fourteenUnit = 14f * unitWidth;
		sixteenUnit = 16f * unitWidth;

		// Each corner group is one edge square (index 76, 81, 86 or 91) followed by a 2x2 grid at
		// 1 and 3 or 14 and 16 units.
		l = new Land(oneUnit, fourteenUnit + yOffset);
		this.lands.add(l);
		l = new Land(threeUnit, fourteenUnit + yOffset);
		this.lands.add(l);
		l = new Land(oneUnit, sixteenUnit + yOffset);
		this.lands.add(l);
		l = new Land(threeUnit, sixteenUnit + yOffset);
		this.lands.add(l);

		// Top-left corner
		l = new Land(0.5f * unitWidth, (4.5f * unitWidth) + yOffset);
		this.lands.add(l);
		l = new Land(oneUnit, oneUnit + yOffset);
		this.lands.add(l);
		l = new Land(threeUnit, oneUnit + yOffset);
		this.lands.add(l);
		l = new Land(oneUnit, threeUnit + yOffset);
		this.lands.add(l);
		l = new Land(threeUnit, threeUnit + yOffset);
		this.lands.add(l);

		// Top-right corner
		l = new Land(12.5f * unitWidth, (0.5f * unitWidth) + yOffset);
		this.lands.add(l);
		l = new Land(fourteenUnit, oneUnit + yOffset);
		this.lands.add(l);
		l = new Land(sixteenUnit, oneUnit + yOffset);
		this.lands.add(l);
		l = new Land(fourteenUnit, threeUnit + yOffset);
		this.lands.add(l);
		l = new Land(sixteenUnit, threeUnit + yOffset);
		this.lands.add(l);

		// Bottom-right corner
		l = new Land(16.5f * unitWidth, (12.5f * unitWidth) + yOffset);
		this.lands.add(l);
		l = new Land(fourteenUnit, fourteenUnit + yOffset);
		this.lands.add(l);
		l = new Land(sixteenUnit, fourteenUnit + yOffset);
		this.lands.add(l);
		l = new Land(fourteenUnit, sixteenUnit + yOffset);
		this.lands.add(l);
		l = new Land(sixteenUnit, sixteenUnit + yOffset);
		this.lands.add(l);

		// Colouring runs last because it reads squares 0–51 by index.
		initLandColours();
	}

}
