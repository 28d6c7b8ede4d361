/*
 * Popup for choosing one of three take-off options, with an OK button that closes it. Each button
 * writes its index (0, 1 or 2) into the owning StartMenuActivity's takeOffIndex and asks that
 * activity to restyle the three buttons. The choice is therefore held by the activity and remains
 * after this dialog is dismissed.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class SettingsDialog extends Dialog {

	private StartMenuActivity activity;

	/**
	 * Leaves activity null, but onCreate reads it through setTakeOffNumbersButtons. The
	 * three-argument constructor is required for the dialog to be shown.
	 */
	public SettingsDialog(Context context) {
		super(context);
	}

	public SettingsDialog(Context context, int theme, StartMenuActivity activity) {
		super(context, theme);
		this.activity = activity;
	}

	private void setTakeOffNumbersButtons() {
		final Button btnTakeOff1 = (Button) findViewById(R.id.btn_takeoff_1);
		final Button btnTakeOff2 = (Button) findViewById(R.id.btn_takeoff_2);
		final Button btnTakeOff3 = (Button) findViewById(R.id.btn_takeoff_3);

		btnTakeOff1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.takeOffIndex = 0;
				activity.updateThreeButtons(btnTakeOff1, btnTakeOff2, btnTakeOff3, activity.takeOffIndex);
			}
		});

		btnTakeOff2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.takeOffIndex = 1;
				activity.updateThreeButtons(btnTakeOff1, btnTakeOff2, btnTakeOff3, activity.takeOffIndex);
			}
		});

		btnTakeOff3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.takeOffIndex = 2;
				activity.updateThreeButtons(btnTakeOff1, btnTakeOff2, btnTakeOff3, activity.takeOffIndex);
			}
		});

		// The initial call shows the currently stored choice before any click.
		activity.updateThreeButtons(btnTakeOff1, btnTakeOff2, btnTakeOff3, activity.takeOffIndex);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.settings_popup);
		setTakeOffNumbersButtons();

		// Add click handler to popup OK button.
		Button btnSettingsOK = (Button) findViewById(R.id.btn_settings_ok);
		btnSettingsOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only closes the dialog; the choice was already stored on each click.
				dismiss();
			}
		});
		}
}
