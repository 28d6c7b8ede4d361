/*
 * Dialog that shows the current promotional news item as HTML with clickable links, taken from the
 * PromotionUtil singleton for the activity, or a fixed no-news string when there is none.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.PromotionUtil;

public class DialogNews extends Dialog {
	private Activity activity;
	
	public DialogNews(Context context) { super(context); }
	public DialogNews(Context context, int themeResId, Activity activity) {
		super(context, themeResId);
		this.activity = activity;
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_news);
 
        TextView msg = (TextView) findViewById(R.id.tv_news_msg);
        // LinkMovementMethod makes anchors inside the HTML text respond to taps.
        msg.setMovementMethod(LinkMovementMethod.getInstance());
        String content;
        if (activity != null) {
	        PromotionUtil promotionUtil = PromotionUtil.getInstance(activity);
	        String title = promotionUtil.newsTitle;
	        content = promotionUtil.newsContent;
	        // An empty title counts as no news, so the fallback text is shown even if newsContent
	        // has text. Otherwise the title is prefixed with a colon and an HTML line break, e.g.
	        // 'Sale' and 'Half price' become 'Sale:<br/>Half price'.
	        if (!title.equals("")) {
	        	content = title + ":<br/>" + content;
	        } else {
	        	content = activity.getString(R.string.txt_news_empty);
	        }
        } else {
        	// Without an activity, as after the one-argument constructor, the fallback string
        	// comes from the dialog's own context.
        	content = getContext().getString(R.string.txt_news_empty);
        }
        msg.setText(Html.fromHtml(content));
        
        Button close = (Button) findViewById(R.id.btn_news_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
	}
}
