/*
 * Dialog that lets the player pick English, Traditional Chinese or Simplified Chinese with three
 * segmented buttons, and applies the choice on OK. The fields language and existingLanguage hold
 * the pending choice and the last applied one. initButtons loads both from the LANGUAGE
 * preference, button taps change only language through updateLanguageButtons, and switchLanguage
 * compares the two before updating the locale and the preference. Applying always finishes the
 * owning StartMenuActivity and launches RestartActivity, even when the choice did not change.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import java.util.Locale;

public class LanguageDialog extends Dialog {
	/**
	 * Owning start menu; it is finished and replaced when the language is applied.
	 */
	private StartMenuActivity activity;
	/**
	 * Pending choice code, 'EN', 'TC' or 'SC'; it changes on every button tap.
	 */
	private String language = "";
	/**
	 * Code last loaded or applied; switchLanguage touches the locale only when this differs from
	 * language.
	 */
	private String existingLanguage = "";
	
	public LanguageDialog(Context context) { super(context); }
	public LanguageDialog(Context context, int themeResId, StartMenuActivity activity) {
		super(context, themeResId);
		this.activity = activity;
	}
	
	private void initButtons() {
		SharedPreferences pref = activity.getSharedPreferences("LUDO_PREF", Activity.MODE_PRIVATE);
		language = pref.getString("LANGUAGE", "");
		// On a first run with no stored choice, the code is derived from the current locale and
		// stored. Locale.equals needs an exact match, so only zh_TW maps to TC and only zh_CN maps
		// to SC; any other locale, such as zh_HK, becomes EN.
		if (language.equals("")) {
	        Locale currentLocale = activity.getBaseContext().getResources().getConfiguration().locale;
	        if (currentLocale.equals(Locale.TRADITIONAL_CHINESE)) {
	        	language = "TC";
	        } else if (currentLocale.equals(Locale.SIMPLIFIED_CHINESE)) {
	        	language = "SC";
	        } else {
	        	language = "EN";
	        }
	        SharedPreferences.Editor editor = pref.edit();
			editor.putString("LANGUAGE", language);
			editor.commit();
		}
		// Both fields now hold the same code, so pressing OK without a tap leaves the locale alone
		// but still restarts.
		existingLanguage = language;
		
        final Button btnLangEn = (Button) findViewById(R.id.btn_lang_en); // English
        final Button btnLangTC = (Button) findViewById(R.id.btn_lang_tc); // TC
        final Button btnLangSC = (Button) findViewById(R.id.btn_lang_sc); // SC
        // Shows the loaded choice first. The listeners below change only the pending code and the
        // button look, and nothing takes effect until OK.
        updateLanguageButtons(btnLangEn, btnLangTC, btnLangSC, language);
        btnLangEn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	updateLanguageButtons(btnLangEn, btnLangTC, btnLangSC, "EN");
            }
        });
        btnLangTC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	updateLanguageButtons(btnLangEn, btnLangTC, btnLangSC, "TC");
            }
        });
        btnLangSC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	updateLanguageButtons(btnLangEn, btnLangTC, btnLangSC, "SC");
            }
        });
	}
	
	private void switchLanguage() {
		if (!existingLanguage.equals(language)) {
			// Language changed
			Configuration config = activity.getBaseContext().getResources().getConfiguration();
			// Any code other than TC or SC falls back to English, as it does in
			// updateLanguageButtons.
			Locale locale = Locale.ENGLISH;
			if (language.equals("TC")) {
				locale = Locale.TRADITIONAL_CHINESE;
			} else if (language.equals("SC")) {
				locale = Locale.SIMPLIFIED_CHINESE;
			}
			Locale.setDefault(locale);
			config.locale = locale;
			// Both the JVM default locale and the base context's resource configuration are
			// switched. The code is then persisted so that initButtons reads it next time.
			activity.getBaseContext().getResources().updateConfiguration(config, activity.getBaseContext().getResources().getDisplayMetrics());
			
			SharedPreferences pref = activity.getSharedPreferences("LUDO_PREF", Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("LANGUAGE", language);
			editor.commit();
			existingLanguage = language;
		}
		// The restart happens whether or not the language changed, after the current start menu is
		// finished.
		activity.finish();
		Intent intent = new Intent(activity, RestartActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
		dismiss();
	}
	
	/**
	 * Records languageCode as the pending choice. The selected button is shown disabled with its pressed
	 * background, and the others stay enabled. Unknown codes are treated as "EN".
	 */
	private void updateLanguageButtons(Button btnEn, Button btnTc, Button btnSc, String languageCode) {
		language = languageCode;
		if (language.equals("TC")) {
			// tc
			btnEn.setEnabled(true);
        	btnEn.setBackgroundResource(R.drawable.btn_list_left_selector);
        	btnTc.setEnabled(false);
        	btnTc.setBackgroundResource(R.drawable.btn_list_center_pressed);
        	btnSc.setEnabled(true);
        	btnSc.setBackgroundResource(R.drawable.btn_list_right_selector);
		} else if (language.equals("SC")) {
			// sc
			btnEn.setEnabled(true);
        	btnEn.setBackgroundResource(R.drawable.btn_list_left_selector);
        	btnTc.setEnabled(true);
        	btnTc.setBackgroundResource(R.drawable.btn_list_center_selector);
        	btnSc.setEnabled(false);
        	btnSc.setBackgroundResource(R.drawable.btn_list_right_pressed);
		} else {
			// en
			btnEn.setEnabled(false);
        	btnEn.setBackgroundResource(R.drawable.btn_list_left_pressed);
        	btnTc.setEnabled(true);
        	btnTc.setBackgroundResource(R.drawable.btn_list_center_selector);
        	btnSc.setEnabled(true);
        	btnSc.setBackgroundResource(R.drawable.btn_list_right_selector);
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.language_popup);
        
        initButtons();
        
        Button ok = (Button) findViewById(R.id.btn_settings_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	switchLanguage();
            }
        });
	}
}
