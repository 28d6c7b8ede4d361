/*
 * Runs the game's start menu, which switches between two layouts inside one activity: a start
 * page, and an options page where each of four colours is set to human, algorithm or none and a
 * difficulty is chosen. isInStartPage records which layout is showing, and the back key uses it to
 * open the exit dialog or return to the start page. Starting or continuing a game packs the chosen
 * settings into an intent for GameActivity and then finishes this activity. onCreate loads the
 * saved locale and mute flag and prepares looping background music, which onResume starts. Once
 * per process it also checks for updates and schedules reminder alarms.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.AdsExitUtil;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.AdsUtil;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.AudioUtil2;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.CommonUtil;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.GameDataHelper;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.PromotionUtil;

import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

public class StartMenuActivity extends Activity {

	// 0 = Human / 1 = Algorithm / 2 = NULL Player
	private int redPlayerIndex = 0;
	private int yellowPlayerIndex = 0;
	private int bluePlayerIndex = 0;
	private int greenPlayerIndex = 0;
	/**
	 * Difficulty level from 1 to 3. The difficulty buttons show it at index difficulty - 1, and it
	 * is sent to GameActivity as DIFFICULTY.
	 */
	private int difficulty = 1;

	private SharedPreferences sharePrefs;
	/**
	 * True while the start_menu layout is showing and false on the options layout; onKeyDown and
	 * isInFront read it.
	 */
	private boolean isInStartPage = true;

	/**
	 * Stays null when the game starts muted, because playBackgroundMusic creates a player only
	 * when not muted.
	 */
	private MediaPlayer mediaPlayer = null;
	private AudioUtil2 audioUtil2;

	/**
	 * Schedules one wake-up alarm afterMinutes from now that broadcasts text to
	 * LocalNotificationReceiver. The id is the PendingIntent request code, so a later call with
	 * the same id replaces the earlier alarm. For example, afterMinutes 1440 sets the alarm for 24
	 * hours after the call.
	 */
	private void addLocalNofitication(String text, int afterMinutes, int id) {

		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MINUTE, afterMinutes);

		Intent intent = new Intent(this.getBaseContext(),
				LocalNotificationReceiver.class);
		intent.putExtra("notification_message", text);

		// From API level 31 every PendingIntent must declare its mutability, so FLAG_IMMUTABLE is
		// added there; older levels keep only FLAG_UPDATE_CURRENT.
		final int apiVersion = Build.VERSION.SDK_INT;
		final int API_VERSION_S = 31;

		PendingIntent pIntent = null;
		if (apiVersion < API_VERSION_S) {
			pIntent = PendingIntent.getBroadcast(this.getBaseContext(), id,
					intent, PendingIntent.FLAG_UPDATE_CURRENT);
		} else {
			pIntent = PendingIntent.getBroadcast(this.getBaseContext(), id,
					intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		}

		// Cancel any alarm already scheduled with the same id
		AlarmManager alarmManagerLocal = (AlarmManager) this.getBaseContext()
				.getSystemService(Context.ALARM_SERVICE);
		alarmManagerLocal.cancel(pIntent);
		// Cancelling the PendingIntent token as well as the alarm means the next getBroadcast
		// builds a fresh token instead of returning the cancelled one.
		pIntent.cancel();

		PendingIntent newPIntent = null;
		if (apiVersion < API_VERSION_S) {
			newPIntent = PendingIntent.getBroadcast(this.getBaseContext(), id,
					intent, PendingIntent.FLAG_UPDATE_CURRENT);
		} else {
			newPIntent = PendingIntent.getBroadcast(this.getBaseContext(), id,
					intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		}
		// RTC_WAKEUP takes the wall-clock time from calendar and wakes the device when the alarm
		// fires.
		alarmManagerLocal.set(AlarmManager.RTC_WAKEUP,
				calendar.getTimeInMillis(), newPIntent);
	}

	/**
	 * Picks the reminder schedule from the LocalNotifCount counter in LUDO_PREF, which this method
	 * only reads. Counts 0 to 3 set a single alarm with id 1 at 1, 7, 14 or 21 days, and 4 or more
	 * set twelve alarms. A negative count passes the first test but matches no branch, so nothing
	 * is scheduled.
	 */
	private void addLocalNofitications() {

		SharedPreferences sp = this.getSharedPreferences("LUDO_PREF",
				Context.MODE_PRIVATE);
		int localNofiCount = sp.getInt("LocalNotifCount", 0);

		String msg = getString(R.string.local_msg_1);
		if (localNofiCount < 4) {
			if (localNofiCount == 0) {
				addLocalNofitication(msg, 60 * 24, 1);
				return;
			}

			if (localNofiCount == 1) {
				addLocalNofitication(msg, (7 * 24 * 60), 1);
				return;
			}

			if (localNofiCount == 2) {
				addLocalNofitication(msg, (14 * 24 * 60), 1);
				return;
			}

			if (localNofiCount == 3) {
				addLocalNofitication(msg, (21 * 24 * 60), 1);
				return;
			}

		} else {
			// One notification every 30 days, for 12 months
			for (int i = 1; i < 13; i++) {
				// Ids 1 to 12 keep the alarms apart. For i = 3 the delay is 3 * 30 * 24 * 60 =
				// 129600 minutes, about 90 days. Id 1 is the same id the single-alarm branches
				// use, so this set replaces any alarm those scheduled.
				addLocalNofitication(msg, i * 30 * 24 * 60, i);
			}
		}

	}

	/**
	 * Prepares ads for the exit dialog, unless the ad-removal flag is set on adsUtil.
	 */
	private void cacheExitDialogAds(AdsUtil adsUtil) {

		if (!adsUtil.removedAds) {
			AdsExitUtil.getInstance().InitAds(this, adsUtil.isTablet);
		}
	}

	/**
	 * Caches an interstitial through the application context rather than the activity; skipped
	 * when ads are removed.
	 */
	private void cacheInterstitialAds(AdsUtil adsUtil) {

		if (!adsUtil.removedAds) {
			adsUtil.cacheInterstitial(this.getApplicationContext());
		}

	}

	/**
	 * Opens GameActivity with CONTINUE_GAME true and no player settings. finish removes the menu
	 * from the back stack.
	 */
	private void continueGame() {

		Intent intent = new Intent(StartMenuActivity.this, GameActivity.class);

		intent.putExtra("CONTINUE_GAME", true);

		startActivity(intent);

		System.gc();
		finish();
	}

	/**
	 * Restores difficulty and takeOffIndex from LUDO_DATA_PREF, using the current field values as
	 * defaults when a key is missing. startOptions calls this before setDifficultyButtons so that
	 * the buttons show the stored difficulty.
	 */
	private void getLastSettings() {

		SharedPreferences sp = this.getSharedPreferences("LUDO_DATA_PREF",
				Context.MODE_PRIVATE);

		difficulty = sp.getInt("difficulty", difficulty);
		takeOffIndex = sp.getInt("takeOffIndex", takeOffIndex);
	}

	/**
	 * Maps a player index to its code: 0 to H, 1 to A and anything else to N. As a side effect it
	 * counts each H or A in playerCount, which startNewGame resets before its four calls.
	 */
	private String getPlayerType(int index) {

		if (index == 0) {
			playerCount++;
			return "H";
		} else if (index == 1) {
			playerCount++;
			return "A";
		} else
			return "N";
	}

	/**
	 * Matches the mute button image to CommonUtil.isMute. btnAudio must already be bound, which
	 * showStartPage does just before calling this.
	 */
	private void initAudioStatus() {

		if (CommonUtil.isMute) {
			btnAudio.setBackgroundResource(R.drawable.btn_audio_2_mute);
		} else {
			btnAudio.setBackgroundResource(R.drawable.btn_audio_2);
		}
	}

	/**
	 * Builds the background player but does not start it; onResume, which runs after onCreate,
	 * starts it. When the game is muted at startup nothing is created and mediaPlayer stays null.
	 */
	private void playBackgroundMusic() {
		if (!CommonUtil.isMute) {

			mediaPlayer = MediaPlayer.create(getBaseContext(),
					R.raw.background_music);

			if (mediaPlayer != null) {

				try {
					// create returns a prepared player, and stop followed by prepare puts it back
					// in the prepared state so start can be called on it later.
					mediaPlayer.stop();
					mediaPlayer.prepare();

				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (mediaPlayer != null) {
				// Loop the music by restarting it when it completes
				mediaPlayer.setOnCompletionListener(new OnCompletionListener() {

					public void onCompletion(MediaPlayer mp) {
						mp.start();
					}
				});
			}
		}

	}

	private void playClickSound() {
		if (!CommonUtil.isMute) {
			audioUtil2.playClickSound();
		}
	}

	/**
	 * Binds the three difficulty buttons. Each click stores 1, 2 or 3 and highlights index
	 * difficulty - 1, and the final call shows the current value, so a stored difficulty of 2
	 * highlights the middle button.
	 */
	private void setDifficultyButtons() {

		final Button btnDifficulty1 = (Button) findViewById(R.id.btn_difficulity_1);

		final Button btnDifficulty2 = (Button) findViewById(R.id.btn_difficulity_2);

		final Button btnDifficulty3 = (Button) findViewById(R.id.btn_difficulity_3);

		// Create OnClickListener For The First Button
		btnDifficulty1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				difficulty = 1;
				updateThreeButtons(btnDifficulty1, btnDifficulty2,
						btnDifficulty3, difficulty - 1);
			}
		});

		btnDifficulty2.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				difficulty = 2;
				updateThreeButtons(btnDifficulty1, btnDifficulty2,
						btnDifficulty3, difficulty - 1);
			}
		});

		btnDifficulty3.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				difficulty = 3;
				updateThreeButtons(btnDifficulty1, btnDifficulty2,
						btnDifficulty3, difficulty - 1);
			}
		});

		// A difficulty outside 1 to 3, such as 0, gives an index other than 1 or 2.
		// updateThreeButtons then highlights the first button while difficulty keeps its value.
		updateThreeButtons(btnDifficulty1, btnDifficulty2, btnDifficulty3,
				difficulty - 1);
	}

	/**
	 * Binds a human, algorithm and none button for each of the four colours, and each click writes
	 * that colour's index field. Every call resets the choices to red human, yellow none, blue
	 * algorithm and green none, so selections from an earlier visit to options are not kept.
	 */
	private void setMuliPlayerButtons() {

		final Button btnPlayerRed0 = (Button) findViewById(R.id.btn_player_red_h);
		final Button btnPlayerRed1 = (Button) findViewById(R.id.btn_player_red_a);
		final Button btnPlayerRed2 = (Button) findViewById(R.id.btn_player_red_n);

		// RED
		btnPlayerRed0.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				redPlayerIndex = 0;
				updateThreeButtons(btnPlayerRed0, btnPlayerRed1, btnPlayerRed2,
						redPlayerIndex);

			}
		});

		btnPlayerRed1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				redPlayerIndex = 1;
				updateThreeButtons(btnPlayerRed0, btnPlayerRed1, btnPlayerRed2,
						redPlayerIndex);

			}
		});

		btnPlayerRed2.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				redPlayerIndex = 2;
				updateThreeButtons(btnPlayerRed0, btnPlayerRed1, btnPlayerRed2,
						redPlayerIndex);

			}
		});

		redPlayerIndex = 0;
		updateThreeButtons(btnPlayerRed0, btnPlayerRed1, btnPlayerRed2,
				redPlayerIndex);

		// YELLOW
		final Button btnPlayerYellow0 = (Button) findViewById(R.id.btn_player_yellow_h);
		final Button btnPlayerYellow1 = (Button) findViewById(R.id.btn_player_yellow_a);
		final Button btnPlayerYellow2 = (Button) findViewById(R.id.btn_player_yellow_n);

		btnPlayerYellow0.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				yellowPlayerIndex = 0;

				updateThreeButtons(btnPlayerYellow0, btnPlayerYellow1,
						btnPlayerYellow2, yellowPlayerIndex);

			}
		});

		btnPlayerYellow1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				yellowPlayerIndex = 1;

				updateThreeButtons(btnPlayerYellow0, btnPlayerYellow1,
						btnPlayerYellow2, yellowPlayerIndex);

			}
		});

		btnPlayerYellow2.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				yellowPlayerIndex = 2;

				updateThreeButtons(btnPlayerYellow0, btnPlayerYellow1,
						btnPlayerYellow2, yellowPlayerIndex);

			}
		});

		yellowPlayerIndex = 2;
		updateThreeButtons(btnPlayerYellow0, btnPlayerYellow1,
				btnPlayerYellow2, yellowPlayerIndex);

		// BLUE
		final Button btnPlayerBlue0 = (Button) findViewById(R.id.btn_player_blue_h);
		final Button btnPlayerBlue1 = (Button) findViewById(R.id.btn_player_blue_a);
		final Button btnPlayerBlue2 = (Button) findViewById(R.id.btn_player_blue_n);

		btnPlayerBlue0.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				bluePlayerIndex = 0;
				updateThreeButtons(btnPlayerBlue0, btnPlayerBlue1,
						btnPlayerBlue2, bluePlayerIndex);

			}
		});

		btnPlayerBlue1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				bluePlayerIndex = 1;
				updateThreeButtons(btnPlayerBlue0, btnPlayerBlue1,
						btnPlayerBlue2, bluePlayerIndex);

			}
		});

		btnPlayerBlue2.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				bluePlayerIndex = 2;
				updateThreeButtons(btnPlayerBlue0, btnPlayerBlue1,
						btnPlayerBlue2, bluePlayerIndex);
			}
		});

		// With these defaults startNewGame sees red as H and blue as A, which gives playerCount 2,
		// just enough to start.
		bluePlayerIndex = 1;
		updateThreeButtons(btnPlayerBlue0, btnPlayerBlue1, btnPlayerBlue2,
				bluePlayerIndex);

		// GREEN
		final Button btnPlayerGreen0 = (Button) findViewById(R.id.btn_player_green_h);
		final Button btnPlayerGreen1 = (Button) findViewById(R.id.btn_player_green_a);
		final Button btnPlayerGreen2 = (Button) findViewById(R.id.btn_player_green_n);

		btnPlayerGreen0.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				greenPlayerIndex = 0;

				updateThreeButtons(btnPlayerGreen0, btnPlayerGreen1,
						btnPlayerGreen2, greenPlayerIndex);

			}
		});

		btnPlayerGreen1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				greenPlayerIndex = 1;
				updateThreeButtons(btnPlayerGreen0, btnPlayerGreen1,
						btnPlayerGreen2, greenPlayerIndex);

			}
		});

		btnPlayerGreen2.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				greenPlayerIndex = 2;
				updateThreeButtons(btnPlayerGreen0, btnPlayerGreen1,
						btnPlayerGreen2, greenPlayerIndex);

			}
		});

		greenPlayerIndex = 2;
		updateThreeButtons(btnPlayerGreen0, btnPlayerGreen1, btnPlayerGreen2,
				greenPlayerIndex);
	}

	/**
	 * Inflates start_menu and rebinds btnContinue and btnAudio, because each setContentView
	 * replaces the views those fields pointed at. The back key also calls this to leave the
	 * options page.
	 */
	private void showStartPage() {
		setContentView(R.layout.start_menu);
		isInStartPage = true;
		CommonUtil.scaleHeaderImage(StartMenuActivity.this);

		btnContinue = (Button) findViewById(R.id.btn_continue);
		btnContinue.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				playClickSound();

				continueGame();
			}
		});

		btnMultiPlayer = (Button) findViewById(R.id.btn_multi_player);

		btnMultiPlayer.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				playClickSound();

				startOptions();

			}
		});

		Button btnStats = (Button) findViewById(R.id.btn_stats);

		btnStats.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				startStatsActivity();
			}
		});

		Button btnHelp = (Button) findViewById(R.id.btn_help);

		btnHelp.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				playClickSound();

				startHelpActivity();

			}
		});

		Button btnHelpInfo = (Button) findViewById(R.id.btn_start_menu_info);
		btnHelpInfo.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				startAboutActivity();

			}
		});

		btnAudio = (Button) findViewById(R.id.btn_start_menu_mute);
		btnAudio.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				updateAudioStatus();

			}
		});
		initAudioStatus();

		Button btnLanguage = (Button) findViewById(R.id.btn_start_menu_language);

		// The language button and the two social-page buttons are null-checked, so a start_menu
		// layout without them still loads. The news button below is not checked and must exist in
		// the layout.
		if (btnLanguage != null) {
			btnLanguage.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					LanguageDialog dialog = new LanguageDialog(
							StartMenuActivity.this, R.style.SettingsDialogTheme,
							StartMenuActivity.this);

					dialog.show();
				}
			});
		}

		Button btnFacebook = (Button) findViewById(R.id.btn_start_menu_facebook);

		if (btnFacebook != null) {

			btnFacebook.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					Intent browserIntent = new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("https://social.example/pages/game-studio/100000000000000"));

					startActivity(browserIntent);
				}
			});
		}

		Button btnSinaWeibo = (Button) findViewById(R.id.btn_start_menu_sina_weibo);
		if (btnSinaWeibo != null) {
			btnSinaWeibo.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					Intent browserIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse("http://microblog.example/u/1000000000"));

					startActivity(browserIntent);
				}
			});
		}

		Button btnNews = (Button) findViewById(R.id.btn_start_menu_news);

		btnNews.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				newsButtonClicked();
			}
		});
	}

	/**
	 * Shows TipsDialog while CommonUtil.hasTipsDisplayed reports false; once tips have been seen,
	 * the new game starts straight away.
	 */
	private void showTipsDialog() {

		if (!CommonUtil.hasTipsDisplayed(getBaseContext())) {
			TipsDialog dialog = new TipsDialog(StartMenuActivity.this,
					R.style.TipsDialogTheme, StartMenuActivity.this);
			dialog.show();
		} else {
			startNewGame();
		}
	}

	private void startAboutActivity() {
		Intent i = new Intent(StartMenuActivity.this, AboutActivity.class);
		startActivity(i);
	}

	private void startHelpActivity() {

		Intent i = new Intent(StartMenuActivity.this, HelpActivity.class);
		startActivity(i);
	}

	/**
	 * Switches to the options layout and clears isInStartPage so that back returns to the start
	 * page. getLastSettings must run before setDifficultyButtons so the buttons show the loaded
	 * difficulty.
	 */
	private void startOptions() {

		isInStartPage = false;

		setContentView(R.layout.options);

		setMuliPlayerButtons();

		CommonUtil.scaleHeaderImage(StartMenuActivity.this);

		getLastSettings();

		setDifficultyButtons();

		Button btnOpStart = (Button) findViewById(R.id.btn_op_start);

		btnOpStart.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				showTipsDialog();
			}
		});

		Button btnSettings = (Button) findViewById(R.id.btn_options_more);

		btnSettings.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				SettingsDialog dialog = new SettingsDialog(
						StartMenuActivity.this, R.style.SettingsDialogTheme,
						StartMenuActivity.this);
				dialog.show();
			}
		});
	}

	private void startStatsActivity() {

		Intent i = new Intent(StartMenuActivity.this, StatsActivity.class);
		startActivity(i);
	}

	/**
	 * Toggles mute. Unmuting stores the preference and then resumes the existing player, or
	 * creates one if the game started muted. Muting pauses the player instead of releasing it, so
	 * it can resume later.
	 */
	private void updateAudioStatus() {

		if (CommonUtil.isMute) {
			btnAudio.setBackgroundResource(R.drawable.btn_audio_2);

			CommonUtil.updateAudioPref(this, false);

			if (mediaPlayer != null) {
				mediaPlayer.start();
			} else {

				// mediaPlayer.start on the next line needs playBackgroundMusic to have built a
				// player, and that happens only if CommonUtil.isMute is false by this point.
				playBackgroundMusic();
				mediaPlayer.start();
			}

		} else {

			if (mediaPlayer != null) {
				mediaPlayer.pause();
			}
			btnAudio.setBackgroundResource(R.drawable.btn_audio_2_mute);
			CommonUtil.updateAudioPref(this, true);
		}
	}

	/**
	 * Opens updateURL with ACTION_VIEW, or this app's market page when updateURL is empty; if no
	 * activity handles the link, a toast is shown instead. updateURL must not be null, because
	 * equals is called on it.
	 */
	private void visitMarket(String updateURL) {

		// Fall back to this app's market page
		if (updateURL.equals("")) {
			updateURL = "market://details?id=com.ralrerix.android.aeroplane_chess_battle_ludo_2";
		}

		Uri uri = Uri.parse(updateURL);
		try {
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(goToMarket);
		} catch (ActivityNotFoundException anfe) {
			Toast.makeText(this, getString(R.string.msg_market_not_found),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Reports whether the start page, rather than the options page, is showing.
	 */
	public boolean isInFront() {
		return isInStartPage;
	}

	public void newsButtonClicked() {

		DialogNews dialogNews = new DialogNews(StartMenuActivity.this,
				R.style.DialogNewsTheme, StartMenuActivity.this);
		dialogNews.show();

	}

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// requestWindowFeature must come before any setContentView, which showStartPage calls
		// below, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		sharePrefs = getSharedPreferences("LUDO_PREF", Context.MODE_PRIVATE);

		// InitLocale needs sharePrefs from the line above. It must run before showStartPage so
		// that the layout's strings load in the chosen language.
		InitLocale();

		// The mute flag is read from the IS_NEW_GAME_PREF key of LUDO_PREF and defaults to not
		// muted.
		CommonUtil.isMute = sharePrefs.getBoolean("IS_NEW_GAME_PREF", false);

		// audioUtil2 is created before any button is bound, since the click handlers call
		// playClickSound.
		audioUtil2 = new AudioUtil2(this);

		showStartPage();

		playBackgroundMusic();

		// Only once per process: check for updates/news and schedule local notifications
		if (!CommonUtil.hasCheckedUpdate) {

			// The flag is set before the work, so later onCreate calls in the same process skip
			// the update check and alarm scheduling even when this activity is recreated.
			CommonUtil.hasCheckedUpdate = true;

			PromotionUtil promotionUtil = PromotionUtil
					.getInstance(getBaseContext());

			promotionUtil.checkUpdateAndNews(this);

			addLocalNofitications();

		}

		AdsUtil adsUtil = AdsUtil.getInstance(this);
		// isTablet is set before cacheExitDialogAds, which passes it on to AdsExitUtil.
		adsUtil.isTablet = getResources().getBoolean(R.bool.isTablet);

			cacheExitDialogAds(adsUtil);
			cacheInterstitialAds(adsUtil);

		new FlurryAgent.Builder().build(this, "YOUR_API_KEY");

		RelativeLayout layout = (RelativeLayout) findViewById(R.id.MainLayout);

		// If MainLayout carries a tag, it is printed to standard output.
		if (layout.getTag() != null) {
			System.out.println("-- Current Layout: " + layout.getTag());
		}
	}

	@Override
	protected void onDestroy() {
		// audioUtil2 is always set in onCreate, so only mediaPlayer needs a null check before
		// release.
		super.onDestroy();

		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		audioUtil2.release();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back on the start page opens the exit dialog, and on the options page it rebuilds the
		// start page. Returning true consumes the key, so the default back handling does not
		// finish the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isInStartPage) {
				DialogExit dialog = new DialogExit(this,
						R.style.DialogExitTheme, StartMenuActivity.this);
				dialog.show();
			} else {
				showStartPage();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onPause() {
		super.onPause();

		// Music pauses while the activity is hidden; onResume restarts it unless muted.
		if (mediaPlayer != null) {
			mediaPlayer.pause();
		}

	}

	protected void onResume() {
		super.onResume();

		if (!CommonUtil.isMute) {
			if (mediaPlayer != null) {
				mediaPlayer.start();
			}
		}

		// Continue is enabled only when GameDataHelper reports a saved game that can be resumed.
		if (btnContinue != null) {

			if (GameDataHelper.canContinueGame(getBaseContext())) {

				btnContinue.setEnabled(true);
			} else {

				btnContinue.setEnabled(false);
			}
		}

	}

	public void onStart() {
		super.onStart();
	}

	public void onStop() {
		super.onStop();
	}

	public void showUpdateDialog(final String updateURL, boolean isForced) {

		// Builds a cancelable alert: the positive button opens updateURL through visitMarket, and
		// the negative button just dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.new_version_title));
		builder.setMessage(getString(R.string.new_version_msg));
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setCancelable(true);
		builder.setPositiveButton(
				getString(R.string.btn_update_yes),
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

						visitMarket(updateURL);

					}
				});
		builder.setNegativeButton(getString(R.string.btn_update_no),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						return;
					}
				});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Encodes each colour as H, A or N and refuses to start with fewer than two active players,
	 * showing a toast instead. For example, red 1 with the other three at 2 gives A, N, N, N and
	 * playerCount 1, so no game starts.
	 */
	public void startNewGame() {

		Intent intent = new Intent(StartMenuActivity.this, GameActivity.class);

		playerCount = 0;

		intent.putExtra("PLAYER_RED", getPlayerType(redPlayerIndex));
		intent.putExtra("PLAYER_YELLOW", getPlayerType(yellowPlayerIndex));
		intent.putExtra("PLAYER_BLUE", getPlayerType(bluePlayerIndex));
		intent.putExtra("PLAYER_GREEN", getPlayerType(greenPlayerIndex));

		// At least two active players are required
		if (playerCount < 2) {

			Toast.makeText(this, getString(R.string.msg_select_two_players),
					Toast.LENGTH_SHORT).show();
			// Clearing intent is what skips the launch block below.
			intent = null; // Stop It
		}

		if (intent != null) {

			intent.putExtra("DIFFICULTY", difficulty);

			intent.putExtra("CONTINUE_GAME", false);

			// takeOffIndex is the value loaded by getLastSettings, or 0 if nothing was loaded.
			intent.putExtra("TAKE_OFF_NUM", takeOffIndex);

			startActivity(intent);

			System.gc();
			finish();
		}

	}

	/**
	 * Public field, loaded from LUDO_DATA_PREF and sent to GameActivity as TAKE_OFF_NUM.
	 */
	public int takeOffIndex = 0;
	/**
	 * Scratch count of active players, rebuilt by startNewGame through getPlayerType.
	 */
	private int playerCount;

	private Button btnContinue;
	private Button btnMultiPlayer, btnAudio;

	// Marks the selected button of a three-button group as pressed
	public void updateThreeButtons(Button btn0, Button btn1, Button btn2,
			int selectedIndex) {

		// The selected button is disabled so a second tap does nothing. Any index other than 1 or
		// 2, including 0 and negatives, selects the first button.
		if (selectedIndex == 1) {
			btn1.setEnabled(false);
			btn1.setBackgroundResource(R.drawable.btn_list_center_pressed);

			btn0.setEnabled(true);
			btn0.setBackgroundResource(R.drawable.btn_list_left_selector);
			btn2.setEnabled(true);
			btn2.setBackgroundResource(R.drawable.btn_list_right_selector);
		} else if (selectedIndex == 2) {

			btn2.setEnabled(false);
			btn2.setBackgroundResource(R.drawable.btn_list_right_pressed);

			btn0.setEnabled(true);
			btn0.setBackgroundResource(R.drawable.btn_list_left_selector);
			btn1.setEnabled(true);
			btn1.setBackgroundResource(R.drawable.btn_list_center_selector);

		} else {

			btn0.setEnabled(false);
			btn0.setBackgroundResource(R.drawable.btn_list_left_pressed);

			btn1.setEnabled(true);
			btn1.setBackgroundResource(R.drawable.btn_list_center_selector);
			btn2.setEnabled(true);
			btn2.setBackgroundResource(R.drawable.btn_list_right_selector);
		}
	}

	/**
	 * Applies the LANGUAGE preference: an empty value leaves the device locale, TC and SC select
	 * the Chinese variants, and any other value selects English. The configuration is updated only
	 * when it differs, and Locale.setDefault also changes the process-wide default.
	 */
	private void InitLocale() {

		String defaultLocaleSetting = sharePrefs.getString("LANGUAGE", "");
		if (!defaultLocaleSetting.equals("")) {

			Locale currentSetting = null;

			if (defaultLocaleSetting.equals("TC")) {
				// Traditional Chinese
				currentSetting = Locale.TRADITIONAL_CHINESE;

			} else if (defaultLocaleSetting.equals("SC")) {
				currentSetting = Locale.SIMPLIFIED_CHINESE;
			} else {
				currentSetting = Locale.ENGLISH;
			}

			Configuration configuration = getBaseContext().getResources()
					.getConfiguration();

			if (!configuration.locale.equals(currentSetting)) {
				Locale.setDefault(currentSetting);
				configuration.locale = currentSetting;
				getBaseContext()
						.getResources()
						.updateConfiguration(
								configuration,
								getBaseContext().getResources()
										.getDisplayMetrics());
			}

		}

	}
}
