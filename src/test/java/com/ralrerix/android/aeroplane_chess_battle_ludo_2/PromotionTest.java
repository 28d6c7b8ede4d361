/*
 * Checks the update and news dialogs that the first start page of a process opens from an info
 * server answer. firstStartPage resets the process, points PromotionUtil.infoUrl at a LocalServer
 * answer, opens a start page and waits with awaitInfo. It returns the dialog that opened, or null.
 * The fetch runs on AsyncTask's serial executor and its result arrives through the main looper;
 * awaitInfo and the left-page test order events by that path.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.AdsUtil;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.PromotionUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The update and news check of the first start page, against a local info server. */
@RunWith(RobolectricTestRunner.class)
public class PromotionTest {

	private LocalServer server;
	private StartMenuActivity activity;

	@Before
	public void setUp() throws Exception {
		TestSupport.freshProcess();
		server = new LocalServer();
	}

	@After
	public void tearDown() {
		server.close();
	}

	@Test
	public void newerVersionOffersAnUpdateAndAForcedOneCannotBeDeclined() throws Exception {
		AlertDialog offer = (AlertDialog) firstStartPage("{\"vgu\":11,\"vfu\":10,\"url\":\"market://details?id=new\",\"si\":\"Y\"}");
		// The app appends language and country to infoUrl, so the only request reads /info?l=en&c=
		// followed by two capital letters.
		assertTrue(server.requests.get(0), server.requests.get(0).matches("/info\\?l=en&c=[A-Z]{2}"));
		assertEquals(activity.getString(R.string.new_version_msg), shadowOf(offer).getMessage().toString());
		assertEquals(View.VISIBLE, offer.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		assertTrue(shadowOf(offer).isCancelable());
		assertTrue(AdsUtil.getInstance(activity).showStartGameInterstitial);
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		assertEquals("market://details?id=new", shadowOf(activity).getNextStartedActivity().getDataString());

		// Later start pages of the same process do not ask again.
		Robolectric.buildActivity(StartMenuActivity.class).setup();
		awaitInfo();
		assertEquals(1, server.requests.size());

		// The two update answers differ only in vgu and vfu. 11 and 10 gave an offer that can be
		// declined; 12 and 11 give one without a negative button that cannot be cancelled.
		AlertDialog forced = (AlertDialog) firstStartPage("{\"vgu\":12,\"vfu\":11}");
		assertEquals(activity.getString(R.string.new_version_force), shadowOf(forced).getMessage().toString());
		assertEquals(View.GONE, forced.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		assertFalse(shadowOf(forced).isCancelable());
	}

	@Test
	public void currentVersionOrAnUnreadableAnswerShowsNothing() throws Exception {
		// Neither an answer with both values at 10 nor a body that is not JSON opens a dialog,
		// though both were requested.
		assertNull(firstStartPage("{\"vgu\":10,\"vfu\":10}"));
		assertNull(firstStartPage("<html>Service busy</html>"));
		assertEquals(2, server.requests.size());
	}

	@Test
	public void anAnswerAfterTheStartPageWasLeftShowsNothing() throws Exception {
		PromotionUtil.infoUrl = server.url() + "info?l=";
		server.answer("/info", 200, "{\"vgu\":11,\"vfu\":10,\"nid\":\"n5\",\"nin\":3,\"nti\":\"Cup\",\"nco\":\"Go\"}");
		TestSupport.prefs().edit().putInt("PLAYED_TIMES", 1).commit();
		TestSupport.setOnline(true);
		// The fetch waits behind this task until the page has been left.
		CountDownLatch left = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				left.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		});
		Dialog before = ShadowDialog.getLatestDialog();
		Robolectric.buildActivity(StartMenuActivity.class).setup().pause().stop().destroy();
		left.countDown();
		awaitInfo();
		assertEquals(1, server.requests.size());
		// The request was still made, but no dialog opened once the page was gone.
		assertSame(before, ShadowDialog.getLatestDialog());
	}

	@Test
	public void newsShowsAfterAPlayedGameAndAgainOnlyOnceItsIntervalHasPassed() throws Exception {
		String news = "{\"nid\":\"n5\",\"nin\":3,\"nti\":\"Spring cup\",\"nco\":\"Fly home first\"}";
		// No game has been played yet, since PLAYED_TIMES is unset, so the news stays hidden.
		assertNull(firstStartPage(news));

		TestSupport.prefs().edit().putInt("PLAYED_TIMES", 1).commit();
		Dialog shown = firstStartPage(news);
		String text = ((TextView) shown.findViewById(R.id.tv_news_msg)).getText().toString();
		assertTrue(text, text.contains("Spring cup") && text.contains("Fly home first"));
		// Showing the news stores its id and today's date as id_MM/dd/yyyy, and a second page on
		// the same day shows nothing.
		assertEquals("n5_" + day(0), TestSupport.prefs().getString("NEWS_DATA", ""));

		assertNull(firstStartPage(news));

		// Seen three days ago, beside another news item older than a month, which is dropped.
		TestSupport.prefs().edit().putString("NEWS_DATA", "n7_01/01/2000,n5_" + day(-3)).commit();
		// With nin 3, an entry three days old shows again and its date is renewed to today, while
		// the n7 entry from 2000 is removed from NEWS_DATA.
		assertNotNull(firstStartPage(news));
		assertEquals("n5_" + day(0), TestSupport.prefs().getString("NEWS_DATA", ""));
	}

	/** The start page as the first of a fresh online process, once the info server has answered; returns the dialog it opened, or null. */
	private Dialog firstStartPage(String answer) throws Exception {
		TestSupport.freshProcess();
		PromotionUtil.infoUrl = server.url() + "info?l=";
		server.answer("/info", 200, answer);
		TestSupport.setOnline(true);
		Dialog before = ShadowDialog.getLatestDialog();
		activity = Robolectric.buildActivity(StartMenuActivity.class).setup().get();
		awaitInfo();
		Dialog latest = ShadowDialog.getLatestDialog();
		return latest == before ? null : latest;
	}

	/** The fetch runs in a serial AsyncTask: once a later task runs, its answer waits on the main looper. */
	private static void awaitInfo() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// This countdown is queued after the fetch, so it runs only when the fetch is over; idle
		// then delivers the result the fetch posted to the main looper.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		assertTrue(done.await(20, TimeUnit.SECONDS));
		TestSupport.idle();
	}


	private static String day(int fromToday) {
		// Uses the default time zone, and the long literal keeps fromToday times one day from
		// overflowing int.
		return new SimpleDateFormat("MM/dd/yyyy").format(new Date(System.currentTimeMillis() + fromToday * 86400000L));
	}
}
