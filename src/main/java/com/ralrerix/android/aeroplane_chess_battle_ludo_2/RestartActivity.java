/*
 * Has no layout: it starts a new StartMenuActivity and finishes itself within the same onCreate,
 * so it never stays on the back stack.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * LanguageDialog finishes the start menu and starts this one; it starts the start menu afresh, so
 * the new language's strings are inflated, and goes away.
 */
public class RestartActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, StartMenuActivity.class));
		finish();
	}
}
