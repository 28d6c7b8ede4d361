/*
 * Drives RankingActivity under Robolectric with a PLAYER_COLOUR_LIST extra that holds colour
 * numbers in finishing order, then checks the plane icons, which rows show, the cleared continue
 * flag and where Quit and Back lead. The ranking helper builds and resumes the activity and drains
 * the main looper, so a comment dialog posted during start-up is already in ShadowDialog when the
 * asserts run. The prompt tests seed PLAYED_TIMES and the network state through TestSupport and
 * reset ShadowDialog, so a dialog left from an earlier round is not taken for a new one.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.GameDataHelper;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The ranking at the end of a game and its comment prompt. */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {

	@Before
	public void setUp() throws Exception {
		// Robolectric keeps the app's statics between tests, so without this the mute flag,
		// singletons or online state left by another test would change what the ranking shows.
		TestSupport.freshProcess();
	}

	@Test
	public void rankingShowsFinishingOrderClearsContinueAndLeadsBackToStart() {
		// CAN_CONTINUE is set beforehand in LUDO_DATA_PREF (not LUDO_PREF), so the assertFalse
		// below proves the ranking screen clears it rather than it never having been set.
		TestSupport.context().getSharedPreferences("LUDO_DATA_PREF", Context.MODE_PRIVATE).edit()
				.putBoolean("CAN_CONTINUE", true).commit();
		// Finishing order 2, 0, 1: the asserts show 2 gives the yellow plane in first place, 0
		// green and 1 red, and with three entries the fourth row is GONE.
		RankingActivity ranking = ranking(2, 0, 1);
		assertPlane(ranking, R.id.img_ranking_player1, R.drawable.plane_yellow_b);
		assertPlane(ranking, R.id.img_ranking_player2, R.drawable.plane_green_b);
		assertPlane(ranking, R.id.img_ranking_player3, R.drawable.plane_red_b);
		assertEquals(View.VISIBLE, ranking.findViewById(R.id.tr_player2).getVisibility());
		assertEquals(View.VISIBLE, ranking.findViewById(R.id.tr_player3).getVisibility());
		assertEquals(View.GONE, ranking.findViewById(R.id.tr_player4).getVisibility());
		assertFalse(GameDataHelper.canContinueGame(ranking));
		// freshProcess leaves the device offline, and the last test shows that offline no prompt
		// appears.
		assertNull(ShadowDialog.getLatestDialog());

		ranking.findViewById(R.id.btn_ranking_quit).performClick();
		StartPageTest.next(ranking, StartMenuActivity.class);
		assertTrue(ranking.isFinishing());

		// A two-player ranking checks that the back key takes the same route as Quit: to the start
		// page, with this screen finishing.
		ranking = ranking(3, 1);
		StartPageTest.pressBack(ranking);
		StartPageTest.next(ranking, StartMenuActivity.class);
		assertTrue(ranking.isFinishing());
	}

	@Test
	public void commentPromptRatesOnceOrWaitsForNextTime() {
		TestSupport.setOnline(true);
		// 10 is a multiple of five, so the prompt shows, and its message quotes the stored count
		// as it stands.
		TestSupport.prefs().edit().putInt("PLAYED_TIMES", 10).commit();
		RankingActivity ranking = ranking(1, 3);
		Dialog comment = ShadowDialog.getLatestDialog();
		assertTrue(comment instanceof CommentDialog);
		assertEquals("You have played 10 games. Would you rate this game?", StartPageTest.text(comment.findViewById(R.id.tv_comment_msg)));
		// Next time only dismisses: no store intent starts and HAS_COMMENTED stays false, which is
		// why the second ranking below prompts again.
		comment.findViewById(R.id.btn_comment_next_time).performClick();
		assertFalse(comment.isShowing());
		assertNull(shadowOf(ranking).getNextStartedActivity());
		assertFalse(TestSupport.prefs().getBoolean("HAS_COMMENTED", false));

		ranking = ranking(1, 3);
		comment = ShadowDialog.getLatestDialog();
		// Rate views this package's store page and stores HAS_COMMENTED as true.
		comment.findViewById(R.id.btn_comment_rate).performClick();
		assertFalse(comment.isShowing());
		Intent store = shadowOf(ranking).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(Uri.parse("market://details?id=com.ralrerix.android.aeroplane_chess_battle_ludo_2"), store.getData());
		assertTrue(TestSupport.prefs().getBoolean("HAS_COMMENTED", false));

		// Without this reset getLatestDialog would still return the dialog rated above, so the
		// null below means this third ranking, at 10 games and online, showed nothing once
		// HAS_COMMENTED was set.
		ShadowDialog.reset();
		ranking(1, 3);
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void commentPromptComesOnlyOnEveryFifthGameWhenOnline() {
		TestSupport.setOnline(true);
		// Paired by index with prompted: 5 and 15 prompt, 4 and 6 don't, and 0 doesn't either
		// although it is a multiple of five.
		int[] played = { 0, 1, 4, 5, 6, 15 };
		boolean[] prompted = { false, false, false, true, false, true };
		for (int i = 0; i < played.length; i++) {
			TestSupport.prefs().edit().putInt("PLAYED_TIMES", played[i]).commit();
			// Reset every round so the instanceof check sees only the dialog of this round's
			// ranking; the colours passed do not matter here.
			ShadowDialog.reset();
			ranking(0, 1);
			assertEquals("played " + played[i], prompted[i], ShadowDialog.getLatestDialog() instanceof CommentDialog);
		}

		// PLAYED_TIMES is still 15 from the last round, which prompted online, so the null below
		// is due to the device being offline.
		TestSupport.setOnline(false);
		ShadowDialog.reset();
		ranking(0, 1);
		assertNull(ShadowDialog.getLatestDialog());
	}

	/**
	 * Boxed Integer varargs make Arrays.asList a List<Integer>; copying it into an ArrayList makes
	 * putExtra take its Serializable overload.
	 */
	private static RankingActivity ranking(Integer... colours) {
		Intent intent = new Intent(TestSupport.context(), RankingActivity.class);
		intent.putExtra("PLAYER_COLOUR_LIST", new ArrayList<>(Arrays.asList(colours)));
		RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class, intent).setup().get();
		// Runs work the activity posted to the main looper, such as showing the comment dialog,
		// before the test looks for it.
		TestSupport.idle();
		return ranking;
	}

	/**
	 * Expects a BitmapDrawable, so another drawable type fails with ClassCastException; the shadow
	 * bitmap remembers the resource it was decoded from, and that id is compared.
	 */
	private static void assertPlane(RankingActivity ranking, int imageId, int drawableId) {
		BitmapDrawable icon = (BitmapDrawable) ((ImageView) ranking.findViewById(imageId)).getDrawable();
		assertEquals(drawableId, shadowOf(icon.getBitmap()).getCreatedFromResId());
	}

}
