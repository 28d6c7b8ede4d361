/*
 * Displays three counters kept in LUDO_PREF (games played, player wins and computer wins) and lets
 * the user set them back to zero. onCreate binds the text views, then initStats reads the counters
 * into them. resetStats writes zeros to both the preferences and the views.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.CommonUtil;

public class StatsActivity extends Activity {

	private TextView txtPlayedTimes;
	private TextView txtPlayerWinCount;
	private TextView txtComputerWinCount;

	/**
	 * Missing keys read as 0, so a fresh install shows three zeros.
	 */
	private void initStats() {
		SharedPreferences settings = getSharedPreferences("LUDO_PREF", Activity.MODE_PRIVATE);
		int playedTimes = settings.getInt("PLAYED_TIMES", 0);
		// Concatenating with "" passes a string, whereas setText with a bare int would treat the
		// number as a resource id.
		txtPlayedTimes.setText("" + playedTimes);
		int playerWinCount = settings.getInt("PLAYER_WIN_COUNT", 0);
		txtPlayerWinCount.setText("" + playerWinCount);
		int computerWinCount = settings.getInt("COMPUTER_WIN_COUNT", 0);
		txtComputerWinCount.setText("" + computerWinCount);
	}

	private void resetStats() {
		SharedPreferences settings = getSharedPreferences("LUDO_PREF", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("PLAYED_TIMES", 0);
		editor.putInt("PLAYER_WIN_COUNT", 0);
		editor.putInt("COMPUTER_WIN_COUNT", 0);
		// commit is synchronous, so the zeros are stored before the views are updated.
		editor.commit();
		//Refresh display
		txtPlayedTimes.setText("0");
		txtPlayerWinCount.setText("0");
		txtComputerWinCount.setText("0");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Turn off the title bar for this activity.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.stats);

		// Load and scale the header image.
		CommonUtil.scaleHeaderImage(this);

		// Add click handler to reset button.
		Button btnStatsReset = (Button) findViewById(R.id.btn_stats_reset);
		btnStatsReset.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reset button clicked, reset all statistic data
				resetStats();
			}
		});

		// Add click handler to quit button.
		Button btnStatsQuit = (Button) findViewById(R.id.btn_stats_quit);
		btnStatsQuit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// These must be looked up before initStats runs, because it writes into these fields.
		txtPlayedTimes = (TextView) findViewById(R.id.txt_played_times);
		txtPlayerWinCount = (TextView) findViewById(R.id.txt_win_count);
		txtComputerWinCount = (TextView) findViewById(R.id.txt_loss_count);
		initStats();
	}
}
