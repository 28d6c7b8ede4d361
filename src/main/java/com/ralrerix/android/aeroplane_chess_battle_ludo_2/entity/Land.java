/*
 * A plain holder with public mutable fields and no behaviour; the constructor sets the centre, and
 * colour is assigned afterwards.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity;

/**
 * One square of the board, at its centre in scene coordinates. LandUtil colours the main track;
 * every other land keeps the default colour -1, which no player has, so no plane jumps from it.
 */
public class Land {

	public float x;
	public float y;
	public int colour = -1;

	public Land(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
