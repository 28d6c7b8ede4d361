/*
 * Reacts to GCM callbacks delivered through the base intent service. Errors are logged and, when a
 * settings handler is present, reported to it as message -1. An incoming message with a non-empty
 * "message" extra becomes a status-bar notification that opens StartMenuActivity. New registration
 * IDs are sent to the server through the shared GCMPlugin singleton, and are cleared locally if
 * the server does not confirm them. On unregistration the ID is removed from the server and
 * cleared locally.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

public class GCMIntentService extends GCMBaseIntentService
{
	/**
	 * The plugin is a process-wide singleton, so this service uses the same server path and
	 * settings handler that were set on it elsewhere.
	 */
	private GCMPlugin gcmPlugin = GCMPlugin.getInstance();
	
	public GCMIntentService()
	{
		super(GCMPlugin.Sender_ID);
	}

	@Override
	protected void onError(Context context, String errorId)
	{
		Log.w("GCMIntentService-onError",errorId);
		
		// The handler field is public and may be null, so failures are only reported when
		// something has installed one.
		if(gcmPlugin.settingsActivityHandler != null)
		{
			//notify the settings screen of the error
		    gcmPlugin.settingsActivityHandler.sendEmptyMessage(-1);
		}
	}

	@Override
	protected void onMessage(Context context, Intent intent)
	{
		Log.w("GCMIntentService","onMessage");
		Bundle extras = intent.getExtras();
		if(extras != null)
		{
			
		// Only the "message" extra is read, and null or empty text produces no notification.
		String content = intent.getStringExtra("message");
		
        if(content != null && !content.equals(""))
        {
        	NotificationManager nm = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        	 int icon = R.drawable.icon;
        	 long when = System.currentTimeMillis();
        	 Notification myNote = new Notification(icon, content,when);
        	 
        	 // FLAG_AUTO_CANCEL removes the notification once the user taps it.
        	 myNote.flags |= Notification.FLAG_AUTO_CANCEL;
 	        Intent target = new Intent(this,StartMenuActivity.class);
 	        // FLAG_IMMUTABLE keeps the wrapped intent from being altered by whoever fires it.
 	        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, target, PendingIntent.FLAG_IMMUTABLE);
 	        PackageManager pm=context.getPackageManager();
 	        ApplicationInfo ai;
 	        try {
 	            // If the package is not found, ai stays null and the title falls back to the
 	            // literal on the next line.
 	            ai=pm.getApplicationInfo( GCMPlugin.Package_Name, 0);
 	           }
 	        catch (final PackageManager.NameNotFoundException e) {
 	            ai=null;
 	           }
 	        final String applicationName = (String)(ai!=null ? pm.getApplicationLabel(ai) : "examplegames");
 	        
 	        // recoverBuilder rebuilds a builder from the notification made above, keeping its
 	        // icon, ticker text, time and auto-cancel flag, then adds the title, text and tap
 	        // target.
 	        myNote = Notification.Builder.recoverBuilder(this, myNote).setContentTitle(applicationName).setContentText(content).setContentIntent(contentIntent).build();                    		         
 	        // The fixed id 0 makes each new message replace the previous notification instead of
 	        // stacking.
 	        nm.notify(0, myNote);                   
        }
			
		}
		
	}

	@Override
	protected void onRegistered(Context context, String registrationId)
	{
		Log.w("GCMIntentService-onRegistered",registrationId);
		
		// This makes a blocking HTTP request, which is acceptable because this callback runs on
		// the service's worker thread. An ID the server did not save is forgotten, so the next
		// registerGCM asks for one again and sends it.
		if(!gcmPlugin.saveRegistrationId(context,registrationId))
		{
			GCMRegistrar.clearRegistrationId(context);
		}
	}

	@Override
	protected void onUnregistered(Context context, String registrationId)
	{
		Log.w("GCMIntentService-onUnregistered","got here!");
		
		// The server's result is not checked, so the local ID is cleared whether or not the delete
		// succeeded.
		gcmPlugin.deleteRegistrationId(context, registrationId);
		
		GCMRegistrar.clearRegistrationId(context);
	}

}
