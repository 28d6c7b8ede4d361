/*
 * Checks GCM registration through GCMPlugin and GCMIntentService against a LocalServer. setUp
 * gives the server successful save and delete answers, points the plugin at it and creates the
 * service. The tests call the service's onHandleIntent directly with intents shaped like the push
 * service's. Registration ids are sent to gcm_save_device.php and removals to
 * gcm_delete_device.php, with reg_id in the query.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.android.gcm.GCMRegistrar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Push registration with the game server (a local one here), push errors and push messages. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private LocalServer server;
	private GCMIntentService service;

	@Before
	public void setUp() throws Exception {
		TestSupport.freshProcess();
		server = new LocalServer();
		server.answer("/gcm_save_device.php", 200, "{\"device_id\":5}");
		server.answer("/gcm_delete_device.php", 200, "{\"success\":true}");
		GCMPlugin.getInstance().init(TestSupport.context(), server.url());
		service = Robolectric.buildService(GCMIntentService.class).create().get();
	}

	@After
	public void tearDown() {
		server.close();
	}

	@Test
	public void registrationIsAskedForOnceThenSavedAndDeletedOnTheServer() {
		Application app = (Application) TestSupport.context();
		GCMPlugin.getInstance().registerGCM();
		Intent register = shadowOf(app).getNextStartedService();
		assertEquals(GCMPlugin.REQUEST_REGISTRATION_INTENT, register.getAction());
		assertEquals(GCMPlugin.GSF_PACKAGE, register.getPackage());
		assertEquals(GCMPlugin.Sender_ID, register.getStringExtra("sender"));
		GCMPlugin.getInstance().registerGCM();
		// A second registerGCM in the same process asks for no new registration.
		assertNull(shadowOf(app).getNextStartedService());

		service.onHandleIntent(fromPushService().putExtra("registration_id", "dev-42"));
		assertEquals(Arrays.asList("/gcm_save_device.php?reg_id=dev-42"), server.requests);
		// The id is stored locally only once the save request has succeeded on the server.
		assertEquals("dev-42", GCMRegistrar.getRegistrationId(app));

		service.onHandleIntent(fromPushService().putExtra("unregistered", "YOUR_GCM_SENDER_ID"));
		assertEquals("/gcm_delete_device.php?reg_id=dev-42", server.requests.get(1));
		// The unregistered extra deletes the stored id on the server and clears it locally to the
		// empty string.
		assertEquals("", GCMRegistrar.getRegistrationId(app));
	}

	@Test
	public void anIdTheServerDidNotSaveIsAskedForAgain() {
		Application app = (Application) TestSupport.context();
		server.answer("/gcm_save_device.php", 500, "");
		service.onHandleIntent(fromPushService().putExtra("registration_id", "dev-7"));
		// A 500 from the save leaves no id stored, so the next registerGCM asks the push service
		// again.
		assertEquals("", GCMRegistrar.getRegistrationId(app));
		GCMPlugin.getInstance().registerGCM();
		assertEquals(GCMPlugin.REQUEST_REGISTRATION_INTENT, shadowOf(app).getNextStartedService().getAction());
	}

	@Test
	public void errorsGoToTheSettingsScreenAndMessagesToTheNotificationShade() {
		final List<Integer> told = new ArrayList<Integer>();
		GCMPlugin.getInstance().settingsActivityHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message message) {
				told.add(message.what);
			}
		};
		service.onHandleIntent(fromPushService().putExtra("error", "SERVICE_NOT_AVAILABLE"));
		TestSupport.idle();
		// The error reaches settingsActivityHandler as a message with what -1, delivered only once
		// the main looper idles.
		assertEquals(Arrays.asList(-1), told);

		NotificationManager nm = (NotificationManager) TestSupport.context().getSystemService(Context.NOTIFICATION_SERVICE);
		service.onHandleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("other", "x"));
		// A RECEIVE intent without a message extra posts nothing; with one, its text becomes the
		// notification's content text.
		assertEquals(0, shadowOf(nm).size());
		service.onHandleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Weekend cup starts now"));
		assertEquals("Weekend cup starts now", shadowOf(shadowOf(nm).getNotification(0)).getContentText());
	}

	@Test
	public void savingTheIdFailsUnlessTheServerGivesADeviceId() {
		Context context = TestSupport.context();
		assertTrue(GCMPlugin.getInstance().saveRegistrationId(context, "dev-1"));
		server.answer("/gcm_save_device.php", 500, "{\"device_id\":5}");
		assertFalse(GCMPlugin.getInstance().saveRegistrationId(context, "dev-2"));
		server.answer("/gcm_save_device.php", 200, "{\"device_id\":-1}");
		assertFalse(GCMPlugin.getInstance().saveRegistrationId(context, "dev-3"));
		// Each attempt sends one request. A 200 with device_id 5 succeeds, while a 500 with the
		// same body or a 200 with device_id -1 fails.
		assertEquals(3, server.requests.size());
	}

	private static Intent fromPushService() {
		return new Intent("com.google.android.c2dm.intent.REGISTRATION");
	}
}
