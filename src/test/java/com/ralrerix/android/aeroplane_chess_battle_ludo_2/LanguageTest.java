/*
 * Checks the start page's language dialog. Opening it stores the current language under LANGUAGE
 * and disables that language's button. Choosing another language saves it, changes the default
 * Locale and finishes the page into RestartActivity. RestartActivity finishes in turn and reopens
 * a start page whose text is in the new language.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The language button, its dialog and the restart into the chosen language. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

	private Locale systemLocale;

	@Before
	public void setUp() throws Exception {
		TestSupport.freshProcess();
		// The dialog changes the JVM-wide default Locale, which would outlive this test, so the
		// locale is saved here and restored in tearDown.
		systemLocale = Locale.getDefault();
	}

	@After
	public void tearDown() {
		Locale.setDefault(systemLocale);
	}

	@Test
	public void chosenLanguageIsSavedAndTheRestartedStartPageShowsIt() {
		StartMenuActivity activity = TestSupport.startMenu();
		assertEquals("New game", StartPageTest.text(activity.findViewById(R.id.btn_multi_player)));
		Dialog dialog = openLanguageDialog(activity);
		// No choice has been made yet: opening the dialog alone has stored EN, the language of the
		// default qualifiers.
		assertEquals("EN", TestSupport.prefs().getString("LANGUAGE", ""));
		assertFalse(dialog.findViewById(R.id.btn_lang_en).isEnabled());

		dialog.findViewById(R.id.btn_lang_tc).performClick();
		dialog.findViewById(R.id.btn_settings_ok).performClick();
		assertEquals("TC", TestSupport.prefs().getString("LANGUAGE", ""));
		assertEquals(Locale.TRADITIONAL_CHINESE, Locale.getDefault());
		assertTrue(activity.isFinishing());

		Intent restart = StartPageTest.next(activity, RestartActivity.class);
		// The restart intent carries exactly clear-top and new-task, and no other flags.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, restart.getFlags());
		RestartActivity restarter = Robolectric.buildActivity(RestartActivity.class, restart).setup().get();
		assertTrue(restarter.isFinishing());
		Intent again = StartPageTest.next(restarter, StartMenuActivity.class);
		StartMenuActivity fresh = Robolectric.buildActivity(StartMenuActivity.class, again).setup().get();
		assertEquals("新遊戲", StartPageTest.text(fresh.findViewById(R.id.btn_multi_player)));
	}

	@Test
	@Config(qualifiers = "zh-rTW")
	public void firstUseTakesTheDeviceLanguage() {
		// With the zh-rTW device locale and no stored language, the first opening stores TC and
		// disables its button, while EN stays selectable.
		Dialog dialog = openLanguageDialog(TestSupport.startMenu());
		assertEquals("TC", TestSupport.prefs().getString("LANGUAGE", ""));
		assertFalse(dialog.findViewById(R.id.btn_lang_tc).isEnabled());
		assertTrue(dialog.findViewById(R.id.btn_lang_en).isEnabled());
	}

	private static Dialog openLanguageDialog(StartMenuActivity activity) {
		activity.findViewById(R.id.btn_start_menu_language).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof LanguageDialog);
		return dialog;
	}
}
