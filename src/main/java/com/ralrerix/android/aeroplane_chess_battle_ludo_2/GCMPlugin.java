/*
 * Holds app-wide GCM state in a lazily created singleton. init stores the context and server base
 * path, and registerGCM then asks GCM for a registration ID at most once per instance. The two
 * HTTP methods append a PHP script name and the raw ID to serverPath and send a GET request. Each
 * parses the JSON reply and returns false on a non-200 status, an empty body or any exception.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2;

import android.content.Context;
import android.os.Handler;

import com.google.android.gcm.GCMRegistrar;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class GCMPlugin
{
	private static GCMPlugin instance;
	
	/**
	 * Public so a settings screen can install a handler, and GCMIntentService posts -1 to it on
	 * errors.
	 */
	public Handler settingsActivityHandler;
	
	private Context context;
	
	private String serverPath;
	
	/**
	 * Guards registerGCM so only the first successful call does the checks and any register
	 * request.
	 */
	private boolean hasDoneRegistration = false;
	
	public static final String Package_Name = "com.ralrerix.android.aeroplane_chess_battle_ludo_2"; 
	
	public static final String Sender_ID = "YOUR_GCM_SENDER_ID"; 
	
    public static final String REQUEST_REGISTRATION_INTENT = "com.google.android.c2dm.intent.REGISTER";
    
    public static final String GSF_PACKAGE = "com.google.android.gsf";
	
	
	private GCMPlugin()
	{
	}
	
	
	
	/**
	 * Creates the instance on first call and returns that same object afterward.
	 */
	public static GCMPlugin getInstance()
	{
		if(instance == null)
		{
			instance = new GCMPlugin();
		}
		return instance;
	}
	
	public void init(Context context, String serverPath)
	{
		this.context = context;
		this.serverPath = serverPath;
	}
	
	public boolean saveRegistrationId(Context context,String id)
	{
		
		// Replaces the stored context, so later registerGCM calls use this one.
		this.context = context;
		
		boolean successful = false;
		
		// A null or empty ID returns false without any network call.
		if(id == null || id.equals(""))
		{
			return successful;
		}
		
		
			HttpClient httpclient = new DefaultHttpClient();
			
			try
			{
				
				// serverPath is used as a plain prefix, so a base ending in "/" gives
				// base/gcm_save_device.php?reg_id=<id>.
				String url = serverPath+"gcm_save_device.php?reg_id=";
				
				url += id;
				
				HttpGet httpGet = new HttpGet(url);
				
				HttpResponse hr = httpclient.execute(httpGet);
				
				if(hr.getStatusLine().getStatusCode() == 200 )
				{
					
					String response = EntityUtils.toString(hr.getEntity());
					
					if(response != null && !response.equals(""))
					{
						//parse the json and check the device id
						JSONObject json = new JSONObject(response);
						
						int deviceId = json.getInt("device_id");
						
						// For example, {"device_id":0} succeeds and {"device_id":-1} fails, while
						// a missing key throws and is caught, leaving false.
						if(deviceId > -1)
						{
							
							successful = true;
							
						}
						
						
					}
					
				}
				
				
				
			}
			catch(Exception e)
			{
				
	        
			}
			finally
			{
				// Runs on success and failure alike, releasing the client's connections after each
				// request.
				httpclient.getConnectionManager().shutdown();
			}
		
		
		
		return successful;
	}
	
	
	
	public boolean deleteRegistrationId(Context context,String id)
	{
		
		this.context = context;
		
		boolean successful = false;
		
		if(id.equals(""))
		{
			return successful;
		}
		
			HttpClient httpclient = new DefaultHttpClient();
			
			try
			{
				
				String url = serverPath+"gcm_delete_device.php?reg_id=";
				
				url += id;
				
				HttpGet httpGet = new HttpGet(url);
				
				HttpResponse hr = httpclient.execute(httpGet);
				
				if(hr.getStatusLine().getStatusCode() == 200 )
				{
					
					String response = EntityUtils.toString(hr.getEntity());
					
					if(response != null && !response.equals(""))
					{
						//parse the json and check the success
						JSONObject json = new JSONObject(response);
						
						// A missing or non-boolean "success" value throws, and the catch leaves
						// the result false.
						successful = json.getBoolean("success");
						
						
					}
					
				}
				
				
				
			}
			catch(Exception e)
			{
				
	        
			}
			finally
			{
				httpclient.getConnectionManager().shutdown();
			}
		
		
		
		return successful;
	}
	
	
	public void registerGCM()

	{
		
		if(!hasDoneRegistration)
		{
		
		
		// These library checks throw when the device or manifest cannot use GCM, and a throw skips
		// the flag below so a later call tries again.
		GCMRegistrar.checkDevice(context);
        GCMRegistrar.checkManifest(context);
        String regId = GCMRegistrar.getRegistrationId(context);
        // An empty stored ID starts registration, and the new ID arrives later in
        // GCMIntentService.onRegistered.
        if (regId.equals(""))
        {
            GCMRegistrar.register(context, GCMPlugin.Sender_ID);
        } else
        {
            System.out.println("already registered gcm");       	
        }
        
        // Set in both branches, so a device that already holds an ID is neither re-checked nor
        // re-registered by this instance.
        hasDoneRegistration = true;
		
		
		}// if(!hasDoneRegistration)
	}

}
