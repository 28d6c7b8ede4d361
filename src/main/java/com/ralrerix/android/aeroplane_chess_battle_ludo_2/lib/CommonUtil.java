/*
 * Static helpers around the shared "LUDO_PREF" preferences, plus screen-width and network checks.
 * A play counter stored under PLAYED_TIMES is raised by updatePlayedTimes and read by
 * getPlayedTimes and needToComment; one overload also keeps player and computer win tallies. The
 * mute, zoom and tips settings are written with commit. isMute is an in-memory copy of the mute
 * setting that updateAudioPref keeps in step with storage.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.view.Display;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.ralrerix.android.aeroplane_chess_battle_ludo_2.R;

public class CommonUtil {

    /**
     * The stored key string for the mute setting; renaming it would make existing installs lose
     * their saved choice.
     */
    public static final String ISMUTE_PREFKEY="IS_NEW_GAME_PREF";
    public static final String LUDO_PREFNAME="LUDO_PREF";

    //market link display version
    public static final boolean isMarketVersion = true;

    //no market link version
    public static final boolean isNoMarketLinkVersion = false;

    public static boolean isMute =false;
    public static boolean hasCheckedUpdate=false;

    public static final String ENABLE_ZOOM_KEY= "ENABLE_ZOOM";
    public static final String AUTO_ZOOM_KEY= "AUTO_ZOOM";


    public static final String HAS_COMMENTED= "HAS_COMMENTED";

    public static final String NEWS_DATA="NEWS_DATA";
    /**
     * Interval, in games played, between prompts asking for a comment.
     */
    private static final int MAX_PLAY_TIME_TO_COMMENT=5;

    public static int getPlayedTimes(Context _context){
        int playedTimes=0;
        if (_context!=null) {
            SharedPreferences preferences =  _context.getSharedPreferences(CommonUtil.LUDO_PREFNAME,Context.MODE_PRIVATE );
            playedTimes= preferences.getInt("PLAYED_TIMES",0);
        }
        return playedTimes;
    }

    /**
     * True only when HAS_COMMENTED is false and the play count is above 1 and a multiple of 5.
     * Counts 5, 10 and 15 qualify; 0, 1, 3 and 7 do not.
     */
    public static boolean needToComment(Context _context){
        boolean displayComment=false;
        if (_context!=null) {
            SharedPreferences preferences =  _context.getSharedPreferences(CommonUtil.LUDO_PREFNAME,Context.MODE_PRIVATE );
            boolean hasCommented= preferences.getBoolean(CommonUtil.HAS_COMMENTED,false);
            if(hasCommented==false){
                int playedTime = preferences.getInt("PLAYED_TIMES",0);
                if(playedTime>1 && playedTime%MAX_PLAY_TIME_TO_COMMENT==0){
                    displayComment=true;
                }
            }
        }
        return displayComment;
    }


    /**
     * The static flag is updated even when context is null; only the stored copy is skipped.
     */
    public static void updateAudioPref(Context context,boolean isMute){

        //set static variable
        CommonUtil.isMute=isMute;

        //set preference
        if (context!=null) {
            SharedPreferences appPrefs = context.getSharedPreferences(
                    CommonUtil.LUDO_PREFNAME, Context.MODE_PRIVATE);
            Editor prefsPrivateEditor = appPrefs.edit();
            prefsPrivateEditor.putBoolean(CommonUtil.ISMUTE_PREFKEY, CommonUtil.isMute);
            // commit writes synchronously on the calling thread.
            prefsPrivateEditor.commit();
        }
    }

    public static void updateAutoZoomPref(Context context,boolean _isDoingAutoZoom){

        //set preference
        if (context!=null) {
            SharedPreferences appPrefs = context.getSharedPreferences(
                    CommonUtil.LUDO_PREFNAME, Context.MODE_PRIVATE);
            Editor prefsPrivateEditor = appPrefs.edit();
            prefsPrivateEditor.putBoolean(CommonUtil.AUTO_ZOOM_KEY, _isDoingAutoZoom);
            prefsPrivateEditor.commit();
        }
    }

    /**
     * Auto-zoom follows the enable flag: turning zoom on also turns auto-zoom on, and turning zoom
     * off turns it off.
     */
    public static void updateZoomPref(Context context,boolean _isAllowZoom){

        //set preference
        if (context!=null) {
            SharedPreferences appPrefs = context.getSharedPreferences(
                    CommonUtil.LUDO_PREFNAME, Context.MODE_PRIVATE);
            Editor prefsPrivateEditor = appPrefs.edit();
            prefsPrivateEditor.putBoolean(CommonUtil.ENABLE_ZOOM_KEY, _isAllowZoom);

            if(_isAllowZoom){
                prefsPrivateEditor.putBoolean(CommonUtil.AUTO_ZOOM_KEY, true);
            }else{
                prefsPrivateEditor.putBoolean(CommonUtil.AUTO_ZOOM_KEY, false);
            }
            prefsPrivateEditor.commit();
        }
    }

    /**
     * Reads, adds one and writes back; two calls running together can lose an increment.
     */
    public static void updatePlayedTimes(Context context){
        if (context!=null) {
            SharedPreferences appPrefs = context.getSharedPreferences(
                    CommonUtil.LUDO_PREFNAME, Context.MODE_PRIVATE);
            int playedTimes = appPrefs.getInt("PLAYED_TIMES",0) + 1;
            Editor prefsPrivateEditor = appPrefs.edit();
            prefsPrivateEditor.putInt("PLAYED_TIMES", playedTimes);
            prefsPrivateEditor.commit();
        }
    }

   /**
    * Besides the play count, adds one to the player tally on a human win and otherwise to the
    * computer tally, all in one commit.
    */
   public static void updatePlayedTimes(Context context, boolean isHumanVictory) {
       if (context != null) {
           SharedPreferences appPrefs = context.getSharedPreferences(
                   CommonUtil.LUDO_PREFNAME, Context.MODE_PRIVATE);
           int playedTimes = appPrefs.getInt("PLAYED_TIMES", 0) + 1;
           int playerWinCount = appPrefs.getInt("PLAYER_WIN_COUNT", 0);
           int computerWinCount = appPrefs.getInt("COMPUTER_WIN_COUNT", 0);

           if (isHumanVictory) {
               playerWinCount += 1;
           } else {
               computerWinCount += 1;
           }

           Editor prefsPrivateEditor = appPrefs.edit();
           prefsPrivateEditor.putInt("PLAYED_TIMES", playedTimes);
           prefsPrivateEditor.putInt("PLAYER_WIN_COUNT", playerWinCount);
           prefsPrivateEditor.putInt("COMPUTER_WIN_COUNT", computerWinCount);
           prefsPrivateEditor.commit();
       }
    }

    /**
     * Stretches the header image to the display width and keeps its aspect ratio. An intrinsic
     * size of 240x60 on a 480-wide screen gives a ratio of 2 and a height of 120. Screens 240 or
     * narrower are left unchanged. Needs img_header with a drawable in the current layout.
     */
    public static void scaleHeaderImage(Activity activity){
        if (activity!=null) {
            Display display = activity.getWindowManager().getDefaultDisplay();

            int width = display.getWidth();

            if (width > 240) {
                ImageView imgHeader = (ImageView) activity
                        .findViewById(R.id.img_header);

                Drawable drawable = imgHeader.getDrawable();

                float ratio = ((float) width) / drawable.getIntrinsicWidth();

                int orgHeight = drawable.getIntrinsicHeight();
                int currentHeight = (int) (ratio * orgHeight);

                android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
                        width, currentHeight);
                imgHeader.setLayoutParams(lp);

                imgHeader.setScaleType(ScaleType.FIT_XY);
            }
        }
    }

    /**
     * Builds a key such as "A_1_2" from plane set "A", plane 1 and player 2.
     */
    public static String getPlanePrefKeyName(String planeSetCode,int planeIndex,int playerIndex){
        return planeSetCode+"_"+planeIndex+"_"+playerIndex;
    }

    /**
     * Returns false for a null context or when there is no active network.
     */
    public static boolean isOnline(Context context) {
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm.getActiveNetworkInfo() != null) {
                return cm.getActiveNetworkInfo().isConnectedOrConnecting();
            }
        }
        return false;
    }

    /**
     * Returns false only the first time, and records true at that moment so tips are shown just
     * once. A null context returns true.
     */
    public static boolean hasTipsDisplayed(Context _context){
        boolean has=true;
        if (_context!=null) {
            SharedPreferences preferences =  _context.getSharedPreferences(CommonUtil.LUDO_PREFNAME,Context.MODE_PRIVATE );
            has= preferences.getBoolean("HAS_TIPS_DISPLAYED",false);
            if(has==false){
                Editor editor = preferences.edit();
                editor.putBoolean("HAS_TIPS_DISPLAYED",true);
                editor.commit();
            }
        }
        return has;
    }

}
