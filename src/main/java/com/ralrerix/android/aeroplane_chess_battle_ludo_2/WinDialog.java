/*
 * Popup announcing a winner by colour during a game, offering to keep playing or to go to the
 * ranking page. Continue and Back only dismiss it. The quit button saves the game state, clears
 * the activity's save flag, counts the finished round in the stored statistics and asks the
 * GameActivity to show the ranking page after an interstitial ad.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.Player;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.CommonUtil;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.GameUtil;

public class WinDialog extends Dialog {

	private GameActivity activity;
	/**
	 * Colour index 0–3, in the same order as the plane images: green, red, yellow, blue.
	 */
	private int playerColour;

	public WinDialog(Context context) {
		super(context);
	}

	public WinDialog(Context context, int theme, GameActivity activity, GameUtil gameUtil, int playerColour) {
		super(context, theme);
		this.activity = activity;
		this.playerColour = playerColour;
	}

	private void gotoRankingPage() {
		// Saves once more, then clears shouldSave on the GameActivity.
		activity.saveGameState();
		activity.shouldSave = false;
		Player winner = activity.getWinner();
		// With no winner, the played count is left unchanged.
		if (activity.getWinner() != null) {
			CommonUtil.updatePlayedTimes(activity, winner.isHuman);
		}
		
		//The user has finished a round, show an interstital ad before the ranking page
		activity.goToRankingPageWithInterstital();
		dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.win_popup);

		ImageView imgWinPlayer = (ImageView) findViewById(R.id.img_win_player);
		// Any value outside 0–3 leaves the image as the layout defines it.
		switch (playerColour) {
		case 0:
			imgWinPlayer.setImageResource(R.drawable.plane_green_b);
			break;
		case 1:
			imgWinPlayer.setImageResource(R.drawable.plane_red_b);
			break;
		case 2:
			imgWinPlayer.setImageResource(R.drawable.plane_yellow_b);
			break;
		case 3:
			imgWinPlayer.setImageResource(R.drawable.plane_blue_b);
			break;
		}
		// Add click handler to popup continue button.
		Button btnWinContinue = (Button) findViewById(R.id.btn_win_continue);
		btnWinContinue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		Button btnGotoRankingPage = (Button) findViewById(R.id.btn_win_quit);
		btnGotoRankingPage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoRankingPage();
			}
		});
	}

	/**
	 * Pressing back button is the same as clicking continue button.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dismiss();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
