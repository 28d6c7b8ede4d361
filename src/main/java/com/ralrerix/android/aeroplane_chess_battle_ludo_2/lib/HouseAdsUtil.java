/*
 * Requests a JSON ad description with optional image and link fields from a remote endpoint,
 * through one lazily created shared instance.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib;

import android.content.Context;
import android.widget.RelativeLayout;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.ralrerix.android.aeroplane_chess_battle_ludo_2.GameActivity;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.R;

import java.util.Locale;

import org.json.JSONObject;

public class HouseAdsUtil
{
	private Context context;
	private static HouseAdsUtil instance = null;

	private HouseAdsUtil()
	{}

	public static HouseAdsUtil getInstance(Context context)
	{
		// Only the first caller's Context is kept; later calls return the same instance with that
		// Context.
		if (instance == null)
		{
			instance = new HouseAdsUtil();
			instance.context = context;
		}

		return instance;
	}

	public void getHouseAds(
		final GameActivity ga,
		final RelativeLayout ll
	)
	{
		// Returns at once when offline.
		if (!CommonUtil.isOnline(this.context))
			return;

		Locale locale = Locale.getDefault();

		String request =
			"http://api.house-ads.example/battle_ludo/get_house.php?version=".
			concat(this.context.getString(R.string.app_version_name)).
			concat("&lang=");

		// Locale.equals needs an exact match, so only zh_TW gives "tc" and zh_CN gives "sc"; every
		// other locale, other Chinese regions included, gets "en".
		if (locale.equals(Locale.TRADITIONAL_CHINESE))
		{
			request += "tc";
		}
		else if (locale.equals(Locale.SIMPLIFIED_CHINESE))
		{
			request += "sc";
		}
		else
		{
			request += "en";
		}

		OkHttpClient client = new OkHttpClient();

		Response getHouseHttpRes = null;
		String body = null;
		String houseLink = "";
		String houseImageStr = "";

		try
		{
			Request.Builder getHouseHttpReq = new Request.Builder().url(request);

			// execute() blocks until the response arrives, so this must run off the main thread.
			// Any failure, parsing included, is caught and ignored.
			getHouseHttpRes = client.newCall(getHouseHttpReq.build()).execute();

			if (getHouseHttpRes != null && getHouseHttpRes.body() != null)
			{
				body = getHouseHttpRes.body().toString();

				if (!body.equals(""))
				{
					JSONObject responseJSON = new JSONObject(body);

					// Missing fields leave image and link as empty strings.
					if (responseJSON.has("image"))
					{
						houseImageStr = responseJSON.getString("image");
					}

					if (responseJSON.has("link"))
					{
						houseLink = responseJSON.getString("link");
					}

					if (!houseImageStr.equals(""))
					{
						if (!houseLink.equals(""))
						{
						}
					}
				}
			}
		}
		catch (Exception e)
		{}
	}
}
