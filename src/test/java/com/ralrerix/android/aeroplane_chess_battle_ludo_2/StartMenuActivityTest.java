/*
 * Starts StartMenuActivity under Robolectric's native graphics mode, so the decor view really lays
 * out and draws; it prints the button labels and saves the drawn page as a PNG. It then checks
 * what start-up leaves behind: Continue disabled with no saved game, an alarm scheduled, an
 * interstitial cached and the analytics key recorded. collectButtonWords walks the view tree to
 * gather the labels.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.AdsUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start: also the README's start command, which leaves a picture in target/. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartMenuActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.freshProcess();
	}

	@Test
	public void startPageShowsItsButtonsAndStartsItsServices() throws Exception {
		StartMenuActivity activity = Robolectric.buildActivity(StartMenuActivity.class).setup().get();
		TestSupport.idle();

		View root = activity.getWindow().getDecorView();
		StringBuilder words = new StringBuilder();
		collectButtonWords(root, words);
		System.out.println("Start page buttons:" + words);
		// Each Button found adds " | " and its text, so finding "|" means at least one button was
		// reached; the message shows the labels gathered.
		assertTrue(words.toString(), words.indexOf("|") >= 0);

		// Uses the laid-out size of the decor view; a width or height of zero would make
		// createBitmap throw.
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		// The path is relative to the working directory, so target/ must already exist or
		// FileOutputStream throws FileNotFoundException.
		File file = new File("target/start_page.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Start page picture: " + file.getAbsolutePath());

		// Each Robolectric test gets empty preferences, so no saved game exists and Continue stays
		// disabled.
		assertFalse(((Button) activity.findViewById(R.id.btn_continue)).isEnabled());
		AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
		assertTrue(AdsUtil.getInstance(activity).hasCachedInterstitial());
		// Reads the static key the analytics builder recorded during start-up.
		assertEquals("YOUR_API_KEY", com.flurry.android.FlurryAgent.Builder.startedApiKey);
	}

	/**
	 * Depth-first in child order, so the labels come out in layout order; a Button's children are
	 * not visited.
	 */
	private static void collectButtonWords(View view, StringBuilder words) {
		if (view instanceof Button) {
			words.append(" | ").append(((Button) view).getText());
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectButtonWords(group.getChildAt(i), words);
			}
		}
	}
}
