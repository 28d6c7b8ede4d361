/*
 * Dialog that asks the player to rate the game and shows how many times they have played. Its rate
 * button opens the store listing for this package and records in the LUDO_PREF preferences that
 * the player has commented. The other button only closes the dialog.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.CommonUtil;

public class CommentDialog extends Dialog {
	private Activity activity;
	
	public CommentDialog(Context context) { super(context); }
	/**
	 * onCreate and rateNow use the activity passed here to start the store intent and to read
	 * strings and preferences; the one-argument constructor leaves it null.
	 */
	public CommentDialog(Context context, int themeResId, Activity activity) {
		super(context, themeResId);
		this.activity = activity;
	}
	
	private void rateNow() {
		try {
            Uri uri = Uri.parse("market://details?id=com.ralrerix.android.aeroplane_chess_battle_ludo_2");
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(goToMarket);
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(activity, activity.getString(R.string.msg_market_not_found), Toast.LENGTH_LONG).show();
        }
		// The HAS_COMMENTED flag is written after the try block, so it is set even when no store
		// app could handle the intent and only the toast was shown.
		SharedPreferences pref = activity.getSharedPreferences("LUDO_PREF", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("HAS_COMMENTED", true);
		editor.commit();
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.comment_popup);

        Button btn_rate = (Button) findViewById(R.id.btn_comment_rate);
        btn_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	rateNow();
            	dismiss();
            }         
        });
        
        Button btn_next_time = (Button) findViewById(R.id.btn_comment_next_time);
        btn_next_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }         
        });
        
        TextView msg = (TextView) findViewById(R.id.tv_comment_msg);
        int playedTimes = CommonUtil.getPlayedTimes(activity.getBaseContext());
        // Every '#' in the message is replaced by the played count, e.g. with a count of 12,
        // 'played # times' becomes 'played 12 times'.
        String txt = activity.getString(R.string.msg_comment_please_comment_msg).replace("#", playedTimes+"");
        msg.setText(txt);
	}
}
