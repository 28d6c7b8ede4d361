/*
 * A full-screen page with no title bar that inflates the help layout, scales its header through
 * CommonUtil and does nothing else until quit is pressed.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.CommonUtil;

/**
 * Shows how to play. Opened from the start page and from the pause dialog; quit returns there.
 */
public class HelpActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The volume keys change the music volume while this page is open.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Window features and flags are set before setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.help);

		CommonUtil.scaleHeaderImage(this);

		Button quit = (Button) findViewById(R.id.btn_help_quit);
		quit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only finishes, so whatever opened this page shows again.
				finish();
			}
		});
	}
}
