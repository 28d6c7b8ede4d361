/*
 * Checks the reminder alarms that a start page sets and the notification each one posts. startPage
 * builds a fresh process with LocalNotifCount preset and opens one StartMenuActivity, so the alarm
 * list holds only what that page scheduled. fire triggers one alarm and expects exactly one
 * notification. Counts 0 to 3 give a single alarm at 1, 7, 14 or 21 days; count 8 gives twelve
 * alarms 30 days apart.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** The reminders that the first start page of a process schedules, and what they post when they fire. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

	private static final long DAY = 24 * 60 * 60 * 1000L;

	@Before
	public void setUp() throws Exception {
		TestSupport.freshProcess();
	}

	@Test
	public void theFirstRemindersComeAfterOneSevenFourteenAndTwentyOneDaysAndPostTheMessage() throws Exception {
		int[] days = { 1, 7, 14, 21 };
		List<ScheduledAlarm> alarms = null;
		for (int count = 0; count < days.length; count++) {
			alarms = startPage(count);
			assertEquals(1, alarms.size());
			assertAbout(days[count] * DAY, alarms.get(0));
		}

		// alarms still holds the alarm of the count-3 page. Firing it posts local_msg_1, which
		// opens StartMenuActivity, and raises the count from 3 to 4.
		Notification reminder = fire(alarms.get(0));
		assertEquals(TestSupport.context().getString(R.string.local_msg_1), shadowOf(reminder).getContentText());
		assertEquals(StartMenuActivity.class.getName(),
				shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
		assertEquals(4, TestSupport.prefs().getInt("LocalNotifCount", 0));
	}

	@Test
	public void laterRemindersComeMonthlyForAYearAndTheCountStopsAtNine() throws Exception {
		List<ScheduledAlarm> alarms = startPage(8);
		assertEquals(12, alarms.size());
		// Sorted by trigger time, so month m sits at index m - 1.
		Collections.sort(alarms);
		for (int month = 1; month <= 12; month++) {
			assertAbout(month * 30 * DAY, alarms.get(month - 1));
		}

		fire(alarms.get(0));
		assertEquals(9, TestSupport.prefs().getInt("LocalNotifCount", 0));
		fire(alarms.get(1));
		// The count stays at 9. fire's one-notification check passes again, so the second reminder
		// does not add a notification beside the first.
		assertEquals(9, TestSupport.prefs().getInt("LocalNotifCount", 0));
	}

	/** The first start page of a fresh process after count reminders; returns the alarms it set. */
	private static List<ScheduledAlarm> startPage(int count) throws Exception {
		TestSupport.freshProcess();
		TestSupport.prefs().edit().putInt("LocalNotifCount", count).commit();
		Robolectric.buildActivity(StartMenuActivity.class).setup();
		return alarmManager().getScheduledAlarms();
	}

	/** Fires the alarm and returns the notification it left. */
	private static Notification fire(ScheduledAlarm alarm) {
		alarmManager().fireAlarm(alarm);
		TestSupport.idle();
		NotificationManager nm = (NotificationManager) TestSupport.context().getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).size());
		return shadowOf(nm).getAllNotifications().get(0);
	}

	private static void assertAbout(long fromNow, ScheduledAlarm alarm) {
		// The clock is read after scheduling, so an exact alarm comes out slightly negative: an
		// alarm set for D ahead and checked 200 ms later gives late = -200. Up to a minute early
		// passes; any lateness fails.
		long late = alarm.getTriggerAtMs() - System.currentTimeMillis() - fromNow;
		assertTrue("off by " + late + " ms", late > -60000 && late <= 0);
	}

	private static ShadowAlarmManager alarmManager() {
		return shadowOf((AlarmManager) TestSupport.context().getSystemService(Context.ALARM_SERVICE));
	}

}
