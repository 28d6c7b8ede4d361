/*
 * In-game pause menu that resumes play, toggles sound, the two-dice display and zoom settings,
 * opens help, or quits to the start menu. Toggles write through to the shared GameUtil, and
 * CommonUtil.isMute supplies the audio icon state. Quitting goes through AdsUtil: the dialog
 * registers itself there and an interstitial is shown. AdsUtil later calls
 * onInterstitialDismissed, which saves the game, finishes GameActivity and opens the start menu.
 * Resuming, by button or back key, dismisses the dialog and then tells GameActivity to recheck
 * zooming and that the pause has ended.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.AdsUtil;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.CommonUtil;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.GameUtil;

public class PauseDialog extends Dialog {
    private GameActivity activity;
    private GameUtil gameUtil;
    private CheckBox cbEnableZooming;
    private CheckBox cbAutoZoomOut;
    private Button btnShow2Dices;
    private AdsUtil adsUtil;
    private AdView bannerAdView;
    private RelativeLayout rlBanner;
     
    public PauseDialog(Context context) { super(context); }
    /**
     * The handlers use the game activity, GameUtil and AdsUtil given here; the one-argument
     * constructor leaves them null.
     */
    public PauseDialog(Context context, int themeResId, GameActivity activity,
			GameUtil gameUtil, AdView bannerAdView, AdsUtil adsUtil) {
        super(context, themeResId);
        this.activity = activity;
        this.gameUtil = gameUtil;
        this.bannerAdView = bannerAdView;
        this.adsUtil = adsUtil;
    }
 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pause_popup);
 
        Button btn_resume = (Button) findViewById(R.id.btn_pause_resume);
        btn_resume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToGame();
            }
        });
        
        final Button btnAudio = (Button) findViewById(R.id.btn_pause_audio);
        if (CommonUtil.isMute) {
        	btnAudio.setBackgroundResource(R.drawable.audio_mute);
        } else {
        	btnAudio.setBackgroundResource(R.drawable.audio);
        }
        btnAudio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateAudioStatus(btnAudio);
			}
        });
        
        Button btn_help = (Button) findViewById(R.id.btn_pause_help);
        btn_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startHelpActivity();
            }
        });
        
        Button btn_quit = (Button) findViewById(R.id.btn_pause_quit);
        btn_quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	displayInterstitialBeforeExitGame();
            }
        });
        
        btnShow2Dices = (Button) findViewById(R.id.btn_show_2dices);
        btnShow2Dices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show2Dices();
            }

        });
        // The two-dice toggle is shown only on screens classed at RES_WVGA or larger, and is
        // hidden when gameUtil is null. Its image reflects the current setting.
        if (gameUtil != null && gameUtil.screenType >= GameActivity.RES_WVGA) {
	        if (gameUtil.show2Dices) {
	        	btnShow2Dices.setBackgroundResource(R.drawable.btn_2dices);
	    	} else {
	    		btnShow2Dices.setBackgroundResource(R.drawable.btn_2dices_off);
	    	}
        } else {
        	btnShow2Dices.setVisibility(View.GONE);
        }
        
        cbEnableZooming = (CheckBox) findViewById(R.id.cb_enable_zooming);
        if (gameUtil.enableZoom) {
        	cbEnableZooming.setChecked(true);
        } else {
        	cbEnableZooming.setChecked(false);
        }
        cbEnableZooming.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				updateZoomStatus(isChecked);
			}
        });
        
        // With zoom disabled, the auto-zoom-out box starts unchecked with greyed text, whatever
        // autoZoomOut holds.
        cbAutoZoomOut = (CheckBox) findViewById(R.id.cb_auto_zoom_out);
        if (gameUtil.enableZoom) {
	        if (gameUtil.autoZoomOut) {
	        	cbAutoZoomOut.setChecked(true);
	        } else {
	        	cbAutoZoomOut.setChecked(false);
	        }
        } else {
        	cbAutoZoomOut.setChecked(false);
			cbAutoZoomOut.setTextColor(Color.rgb(200, 200, 200));
        }
        // This listener also fires when updateZoomStatus calls setChecked, because CompoundButton
        // notifies on any change in checked state.
        cbAutoZoomOut.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				gameUtil.changeAutoZoom(isChecked);
			}
        });
    }
 
    private void updateAudioStatus(Button btnAudio) {
    	// isMute is read before changeAudio runs, so the icon switches to the opposite of the
    	// state at the time of the tap.
    	if (CommonUtil.isMute) {
        	btnAudio.setBackgroundResource(R.drawable.audio);
        } else {
        	btnAudio.setBackgroundResource(R.drawable.audio_mute);
        }
    	gameUtil.changeAudio();
    }
    
    private void updateZoomStatus(boolean enabled) {
		gameUtil.changeZoom(enabled);
		// Turning zoom on re-enables auto zoom out and checks it; turning zoom off unchecks it.
		// The box's listener fires on each change, so GameUtil.changeAutoZoom gets the same value,
		// e.g. disabling zoom while auto zoom out is on calls changeAutoZoom(false).
		if (enabled) {
			cbAutoZoomOut.setEnabled(true);
			cbAutoZoomOut.setChecked(true);
			cbAutoZoomOut.setTextColor(Color.rgb(93, 93, 93));
		} else {
			cbAutoZoomOut.setEnabled(false);
			cbAutoZoomOut.setChecked(false);
			cbAutoZoomOut.setTextColor(Color.rgb(200, 200, 200));
		}
    }
    
    private void startHelpActivity() {
        Intent intent = new Intent(activity, HelpActivity.class);
        activity.startActivity(intent);
    }
    
    private void displayInterstitialBeforeExitGame() {
    	// With no AdsUtil the quit button does nothing. Otherwise these fields let AdsUtil call
    	// onInterstitialDismissed back on this dialog.
    	if (adsUtil != null) {
    		adsUtil.isFromPauseDailog = true;
    		adsUtil.pauseDialog = this;
    		adsUtil.showInterstitialAds(activity);
    	}
    }
    
    // Called by ads
    public void onInterstitialDismissed() {
    	exitGame();
    }
 
    private void gotoStartScreen() {
    	Intent intent = new Intent(activity, StartMenuActivity.class);
  	    activity.startActivity(intent);
    }
    
    /**
     * Dismisses first, then lets GameActivity recheck its zoom state and react to the pause
     * ending.
     */
    private void backToGame() {
    	dismiss();
    	activity.checkZooming();
    	activity.onPauseDialogClosed();
    }
    
    private void exitGame() {
    	// The start menu is started before GameActivity saves and finishes, and shouldSave is
    	// cleared after the explicit save.
    	gotoStartScreen();
    	if (activity != null) {
    		activity.saveGameState();
    		activity.shouldSave = false;
    		activity.finish();
    	}
    	dismiss();
    }
    
    private void show2Dices() {
    	// Flips the setting in GameUtil and swaps the button image to match the new value.
    	if (gameUtil.show2Dices) {
    		gameUtil.updateShowDices(false);
    		btnShow2Dices.setBackgroundResource(R.drawable.btn_2dices_off);
    	} else {
    		gameUtil.updateShowDices(true);
    		btnShow2Dices.setBackgroundResource(R.drawable.btn_2dices);
    	}
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here, so it resumes the game through backToGame instead of the default
        // dialog cancel.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	backToGame();
        	return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
