/*
 * Broadcast receiver that posts a status-bar notification with the notification_message extra. The
 * notification is titled with the app's label and opens the start menu when tapped. It then
 * increments a LocalNotifCount counter in the LUDO_PREF preferences. Any exception, including one
 * from a missing extras bundle, is swallowed, so the broadcast simply ends.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class LocalNotificationReceiver extends BroadcastReceiver {

	@Override
	@SuppressLint("NewApi") public void onReceive(Context context, Intent intent) {
		// Handle receive notifications
		try {
			String message = intent.getExtras().getString("notification_message");
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notification;
			Intent myIntent = new Intent(context, StartMenuActivity.class);
			PendingIntent contentIntent = PendingIntent.getActivity(context, 1, myIntent, PendingIntent.FLAG_IMMUTABLE);
			
			PackageManager pMgr = context.getPackageManager();
			ApplicationInfo appInfo = null;
			try {
				appInfo = pMgr.getApplicationInfo("com.ralrerix.android.aeroplane_chess_battle_ludo_2", 0);
			} catch (PackageManager.NameNotFoundException e) {}
			// Fallback title used when the package lookup fails; a found label replaces it.
			String contentTitle = "Example Games";
			if (appInfo != null) {
				contentTitle = (String) pMgr.getApplicationLabel(appInfo);
			}
			Notification.Builder builder = new Notification.Builder(context);
			builder.setAutoCancel(false);
			builder.setTicker(message);
			builder.setContentTitle(contentTitle);
			builder.setContentText(message);
			builder.setSmallIcon(R.drawable.icon);
			builder.setContentIntent(contentIntent);
			notification = builder.build();
			// The notification ID is fixed at 0, so each broadcast replaces the previous
			// notification instead of adding another.
			notificationManager.notify(0, notification);
			
			SharedPreferences pref = context.getSharedPreferences("LUDO_PREF", Activity.MODE_PRIVATE);
			int notifCount = pref.getInt("LocalNotifCount", 0);
			notifCount++;
			// The stored count stops at 9: from 9 the increment gives 10, which fails the test and
			// is not written.
			if (notifCount<10) {
				SharedPreferences.Editor editor = pref.edit();
				editor.putInt("LocalNotifCount", notifCount);
				editor.commit();
			}
			
		}catch (Exception e){
			// Notification ignored
		}	
	}
}
