/*
 * Popup showing tips before a new game. OK and Back both close it and tell the owning
 * StartMenuActivity to start the game. It needs the three-argument constructor, because startGame
 * calls through the activity field.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class TipsDialog extends Dialog {

	private StartMenuActivity activity;

	public TipsDialog(Context context) {
		super(context);
	}

	public TipsDialog(Context context, int theme, StartMenuActivity activity) {
		super(context, theme);
		this.activity = activity;
	}

	/**
	 * Dismisses first, so the dialog is closed before the activity starts the new game.
	 */
	private void startGame() {
		dismiss();
		activity.startNewGame();
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tips);

		// Add click handler to popup OK button.
		Button btnTipsOK = (Button) findViewById(R.id.btn_tips_ok);
		btnTipsOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startGame();
			}
		});
	}

	/**
	 * Pressing back button is the same as clicking OK button.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startGame();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
