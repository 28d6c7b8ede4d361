/*
 * Shows the finishing order of a game as plane images and returns to the start menu when the user
 * leaves. onCreate loads one bitmap per colour, reads a list of colour indices from the launching
 * intent and fills up to four ranking rows, revealing each extra row only when the list is long
 * enough. Background music is created in onCreate, started in onResume, paused in onPause and
 * released in onDestroy. The quit button and the back key both open the start menu and finish this
 * activity.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableRow;

import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.CommonUtil;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.GameDataHelper;

import java.io.IOException;
import java.util.ArrayList;

public class RankingActivity extends Activity {
	/**
	 * Indexed by colour: 0 green, 1 red, 2 yellow, 3 blue. PLAYER_COLOUR_LIST uses the same
	 * indices.
	 */
	private Bitmap[] playerBitmaps;
	private MediaPlayer mediaPlayer = null;
	/**
	 * Set from CommonUtil.isOnline in onCreate and used to decide whether the comment dialog is
	 * offered.
	 */
	private boolean isOnline = true;

	private void exitRanking() {
		gotoStartMenu();
	}

	private void gotoStartMenu() {
		// Finishing here means this activity does not stay on the back stack once the menu opens.
		startActivity(new Intent(this, StartMenuActivity.class));
		finish();
	}

	private void initPlayerBitmaps() {
		Resources r = this.getResources();
		playerBitmaps = new Bitmap[4];
		playerBitmaps[0] = BitmapFactory.decodeResource(r, R.drawable.plane_green_b);
		playerBitmaps[1] = BitmapFactory.decodeResource(r, R.drawable.plane_red_b);
		playerBitmaps[2] = BitmapFactory.decodeResource(r, R.drawable.plane_yellow_b);
		playerBitmaps[3] = BitmapFactory.decodeResource(r, R.drawable.plane_blue_b);
	}

	private void playBackgroundMusic() {
		if (!CommonUtil.isMute) {
			// MediaPlayer.create returns an already prepared player, or null if creation fails,
			// which is why both later blocks check for null.
			mediaPlayer = MediaPlayer.create(this.getBaseContext(), R.raw.background_music);
			try {
				// Just in case...
				if (mediaPlayer != null) {
					// Stopping and re-preparing leaves the player prepared but not playing.
					// Playback begins in onResume, which runs after onCreate.
					mediaPlayer.stop();
					mediaPlayer.prepare();
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (mediaPlayer != null) {
				// Restarting on completion makes the track loop.
				mediaPlayer.setOnCompletionListener(new OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mediaplayer) {
						mediaplayer.start();
					}
				});
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		this.setContentView(R.layout.ranking);
		CommonUtil.scaleHeaderImage(this);
		// Add click handler to quit button.
		Button btnQuit = (Button) findViewById(R.id.btn_ranking_quit);
		btnQuit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				exitRanking();
			}
		});
		initPlayerBitmaps();
		// Each list entry is a colour index in finishing order. For example, [2, 0] shows a yellow
		// plane first and a green one second, and rows three and four stay as the layout defines
		// them. An index outside 0–3 throws an ArrayIndexOutOfBoundsException.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			@SuppressWarnings("unchecked")
			ArrayList<Integer> playerList = (ArrayList<Integer>) extras.get("PLAYER_COLOUR_LIST");
			if (playerList != null && !playerList.isEmpty()) {
				ImageView img1 = (ImageView) findViewById(R.id.img_ranking_player1);
				img1.setImageBitmap(playerBitmaps[playerList.get(0)]);
				// Each further place reveals its separator row and its player row before setting
				// the image, so the rows shown match the list length. At most four entries are
				// used.
				if (playerList.size() > 1) {
					TableRow tr = (TableRow) findViewById(R.id.tr_ranking_line1);
					tr.setVisibility(View.VISIBLE);
					tr = (TableRow) findViewById(R.id.tr_player2);
					tr.setVisibility(View.VISIBLE);
					ImageView img2 = (ImageView) findViewById(R.id.img_ranking_player2);
					img2.setImageBitmap(playerBitmaps[playerList.get(1)]);
					if (playerList.size() > 2) {
						tr = (TableRow) findViewById(R.id.tr_ranking_line2);
						tr.setVisibility(View.VISIBLE);
						tr = (TableRow) findViewById(R.id.tr_player3);
						tr.setVisibility(View.VISIBLE);
						ImageView img3 = (ImageView) findViewById(R.id.img_ranking_player3);
						img3.setImageBitmap(playerBitmaps[playerList.get(2)]);
						if (playerList.size() > 3) {
							tr = (TableRow) findViewById(R.id.tr_player4);
							tr.setVisibility(View.VISIBLE);
							tr = (TableRow) findViewById(R.id.tr_ranking_line3);
							tr.setVisibility(View.VISIBLE);
							ImageView img4 = (ImageView) findViewById(R.id.img_ranking_player4);
							img4.setImageBitmap(playerBitmaps[playerList.get(3)]);
						}
					}
				}
			}
		}

		playBackgroundMusic();
		GameDataHelper.voidContinueGame(this.getBaseContext());
		
		// The comment dialog is offered only when the device is online and
		// CommonUtil.needToComment agrees.
		isOnline = CommonUtil.isOnline(this.getBaseContext());
		if (isOnline && CommonUtil.needToComment(this.getBaseContext())) {
			CommentDialog dialog = new CommentDialog(this, R.style.CommentDialogTheme, this);
			dialog.show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null when muted or when creation failed.
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitRanking();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pausing keeps the playback position, so onResume continues the track rather than
		// restarting it.
		if (mediaPlayer != null) {
			mediaPlayer.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// isMute is read again here, so an existing player stays silent if the flag is now set.
		if (!CommonUtil.isMute && mediaPlayer != null) {
			mediaPlayer.start();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
