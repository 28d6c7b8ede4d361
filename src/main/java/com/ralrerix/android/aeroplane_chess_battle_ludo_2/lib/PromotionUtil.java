/*
 * Fetches update and news information in the background and reacts to it on the UI thread.
 * Depending on the response, it offers an app update (optional or forced), shows a news item at
 * most once per server-given interval, and sets the start-game interstitial flag. The single
 * instance is created by getInstance, and checkUpdateAndNews must supply the start menu activity,
 * which the result handling and dialogs then use. Shown news is recorded in the LUDO_PREF
 * preferences under NEWS_DATA as comma-separated "id_MM/dd/yyyy" entries.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import com.ralrerix.android.aeroplane_chess_battle_ludo_2.R;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.StartMenuActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PromotionUtil {
	/**
	 * Lazily created singleton; the context is stored only on first creation, and later contexts
	 * passed to getInstance are ignored.
	 */
	private static PromotionUtil instance = null;
	private StartMenuActivity startMenuActivity;
	private Context context;

	public static final String HAS_PROMOTION = "HAS_PROMOTION";

	/** Address of the update and news info, before the language code; tests may point it elsewhere. */
	public static String infoUrl = "https://api.studio.example/battle_ludo_native/get_info.php?l=";

	/**
	 * The news fields are filled from the JSON keys nid, nti, nco and nin. newsInterval is
	 * measured in whole days.
	 */
	public String newsId = "";
	public String newsTitle = "";
	public String newsContent = "";
	public int newsInterval = 999;
	/**
	 * Formats and parses the date part of each NEWS_DATA entry.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
	
	private PromotionUtil() 
	{
		
	}
	
	/**
	 * Blocking GET that returns the response body, or "" on any exception. It is called only from
	 * doInBackground, so the network work stays off the main thread.
	 */
	private String ReadFromURL(String url) 
	{
		OkHttpClient httpClient = new OkHttpClient();
		try
		{
			return httpClient.newCall(new Request.Builder().url(url).build()).execute().body().string();
		}
		catch (Exception ex)
		{
			return "";
		}
	}
	
	/**
	 * Appends the current news id stamped with today's date and saves the whole list back to
	 * preferences.
	 */
	private void addNewsToSave(ArrayList<String> newsIdList)
	{
		newsIdList.add(this.newsId + "_" + dateFormat.format(new Date()));
		SharedPreferences settings = this.context.getSharedPreferences("LUDO_PREF",
				Context.MODE_PRIVATE);
		if (settings != null)
		{
			saveNewsList(settings, newsIdList);
		}
	}

	/**
	 * Uses the locale country. For TW it uses the SIM country in upper case instead, and returns
	 * "TX" when the SIM country is null or empty.
	 */
	private String getCountryCode(StartMenuActivity startMenuActivity)
	{
		String countryCode = Locale.getDefault().getCountry();
		if (countryCode == null)
		{
			countryCode = "";
		}
		else if (countryCode.equals("TW"))
		{
			TelephonyManager manager = (TelephonyManager) startMenuActivity.getSystemService(Context.TELEPHONY_SERVICE);
			countryCode = manager.getSimCountryIso();
			if (countryCode != null)
			{
				if (countryCode.equals(""))
				{
					return "TX";
				}
				else
				{
					return countryCode.toUpperCase();
				}
			}
			return "TX";
		}
		return countryCode;
	}

	
	public static PromotionUtil getInstance(Context context) 
	{
		if (instance == null) {
			instance = new PromotionUtil();
			instance.context = context;
		}
		return instance;
	}
	
	/**
	 * News is shown only after at least one played game and with a non-empty id, title and
	 * content. With no history, the item is recorded and shown. Otherwise each entry's age is
	 * counted in whole days. If the current id is at least newsInterval days old, it is restamped
	 * to today and shown; with an interval of 3, an entry 4 days old is shown and one 2 days old
	 * is not. A current id that is seen but too recent is not shown, and an id not seen at all is
	 * appended and shown.
	 */
	private boolean needDisplayNews()
	{
		if (CommonUtil.getPlayedTimes(this.startMenuActivity) < 1)
		{
			return false;
		}
		
		if (this.newsId == null || this.newsId.equals("") || this.newsTitle == null || this.newsTitle.equals("") || this.newsContent == null || this.newsContent.equals(""))
		{
			return false;
		}

		ArrayList<String> newsList = new ArrayList<String>();
		SharedPreferences settings = this.context.getSharedPreferences("LUDO_PREF", Context.MODE_PRIVATE);
		String newsListString = settings.getString("NEWS_DATA", "");
		if (newsListString != null && !newsListString.equals(""))
		{
			String[] newsListArray = newsListString.split(",");
			if (newsListArray != null && newsListArray.length > 0)
			{
				for (int i = 0; i < newsListArray.length; i++) 
				{
					newsList.add(newsListArray[i]);
				}
			}
		}
		
		if (newsList.size() <= 0)
		{
			ArrayList<String> newsIdList = new ArrayList<String>();
			addNewsToSave(newsIdList);
			return true;
		}
		
		long musSecondsInADay =  1000 * 60 * 60 * 24;
		Date date = new Date(0);
		Date nowDate = new Date();
		boolean needOverrideNewsId = false;
		int removeIndex = -1;
		for (int i = 0; i < newsList.size(); i++) 
		{
			String[] newsParams = newsList.get(i).split("_");

			if (newsParams != null && newsParams.length > 1)
			{
				String dateString = newsParams[1];				
				// If parsing fails, date keeps the previous entry's parsed value, or the epoch for
				// the first entry.
				try 
				{
					date = dateFormat.parse(dateString);
				} 
				catch (Exception ex) 
				{
					
				}
				long um = nowDate.getTime() - date.getTime();//um是毫秒，86400000=1000*60*60*24 是一天毫秒数,而date、nowDateu全部转化为了毫秒
				long days = um/musSecondsInADay ;//得到两个日期差的天数

				if (newsParams[0].equals(this.newsId))
				{					
					if (days >= this.newsInterval)
					{
						newsList.set(i, this.newsId + "_" + dateFormat.format(nowDate));
						if (removeIndex > -1 && !newsList.get(removeIndex).split("_")[0].equals(this.newsId))
						{
							newsList.remove(removeIndex);
						}
						saveNewsList(settings, newsList);
						return true;
					}
					needOverrideNewsId = true;
				}
				else
				{
					// Only the last other-id entry older than 30 days is remembered, so at most
					// one stale entry is pruned per call.
					if (days > 30)
					{
						removeIndex = i;
					}
				}					
			}
		}
		
		if (removeIndex > -1)
		{
			newsList.remove(removeIndex);
			saveNewsList(settings, newsList);
		}

		if (!needOverrideNewsId)
		{
			addNewsToSave(newsList);
			return true;
		}
		
		return false;
	}
	
	/**
	 * Runs on the UI thread through onPostExecute, and an empty response is ignored. A
	 * JSONException, such as from a missing "vfu" when an update is offered, skips the rest of the
	 * processing.
	 */
	private void obtainedUpdateInfoResult(String updateInfo)
	{
		if (updateInfo != null && !updateInfo.equals(""))
		{
			try
			{
				if (this.startMenuActivity != null)
				{
					JSONObject jsonObject = new JSONObject(updateInfo);
					int versionNumber = 0;
					if (jsonObject.has("vgu"))
					{
						versionNumber = jsonObject.getInt("vgu");
					}							
					
					String url = "";
					if (jsonObject.has("url"))
					{
						url = jsonObject.getString("url");
					}
					if (url == null)
					{
						url = "";
					}
					
					int currentAppVersionNumber = Integer.parseInt(this.startMenuActivity.getString(R.string.app_version_code));
					
					// "vgu" is the newest version code, and "vfu" is the threshold below which the
					// update is forced.
					if (currentAppVersionNumber < versionNumber)
					{
						//show update dialog
						boolean forceUpdate = false;
						if (currentAppVersionNumber < jsonObject.getInt("vfu"))
						{
							forceUpdate = true;
						}
						showUpdateDialog(this.startMenuActivity, url, forceUpdate);
					}

					// All four news keys must be present and the id must be non-empty. Otherwise
					// the previous news fields stay unchanged.
					if (jsonObject.has("nid") && jsonObject.has("nin") && jsonObject.has("nti") && jsonObject.has("nco"))
					{
						this.newsId = jsonObject.getString("nid");
						if (this.newsId != null && !this.newsId.equals(""))
						{
							this.newsInterval = jsonObject.getInt("nin");
							this.newsTitle = jsonObject.getString("nti");
							this.newsContent = jsonObject.getString("nco");
							
							if (needDisplayNews())
							{
								showNewsDialog(this.startMenuActivity);
							}
						}						
					}
					
					if (jsonObject.has("si"))
					{
						// "Y" enables the interstitial, and any other value disables it.
						AdsUtil.getInstance(this.startMenuActivity).showStartGameInterstitial = jsonObject.getString("si").equals("Y");
					}
				}
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Joins the entries with commas and removes the trailing comma; a null or empty list stores
	 * "". commit writes synchronously.
	 */
	private void saveNewsList(SharedPreferences settings, ArrayList<String> newsList)
	{
		SharedPreferences.Editor editor = settings.edit();
		String newsListString = "";
		if (newsList != null && newsList.size() > 0)
		{
			StringBuilder stringBuilder = new StringBuilder();
			for (int i = 0; i < newsList.size(); i++) 
			{
				stringBuilder.append(newsList.get(i));
				stringBuilder.append(",");
			}
			stringBuilder.deleteCharAt(stringBuilder.length() - 1);
			newsListString = stringBuilder.toString();
		}
		editor.putString("NEWS_DATA", newsListString);
		editor.commit();
	}
	
	private void showNewsDialog(StartMenuActivity startMenuActivity)
	{
		// The news dialog opens through the activity's own news button handler, and only while the
		// activity is in front and alive.
		if (startMenuActivity != null && startMenuActivity.isInFront() && !startMenuActivity.isFinishing() && !startMenuActivity.isDestroyed())
		{
			startMenuActivity.newsButtonClicked();
		}
	}
	
	/**
	 * A forced update uses its own message, cannot be cancelled and has no negative button, so
	 * updating is the only way out.
	 */
	private void showUpdateDialog(final StartMenuActivity startMenuActivity, final String updateURL, final boolean forceUpdate)
	{
		if (startMenuActivity != null && !startMenuActivity.isFinishing() && !startMenuActivity.isDestroyed())
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(startMenuActivity);
			builder.setTitle(this.context.getString(R.string.new_version_title));
			
			String msg = this.context.getString(R.string.new_version_msg);
			if (forceUpdate)
			{
				msg = this.context.getString(R.string.new_version_force);
			}
			builder.setMessage(msg);
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setCancelable(!forceUpdate);
			builder.setPositiveButton(this.context.getString(R.string.btn_update_yes), new DialogInterface.OnClickListener() 
			{		
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					visitMarket(startMenuActivity, updateURL, forceUpdate);
				}
			});
			if (!forceUpdate)
			{
				builder.setNegativeButton(this.context.getString(R.string.btn_update_no), new DialogInterface.OnClickListener() {		
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						dialog.dismiss();
					}
				});
			}
			builder.create().show();
		}
	}

	/**
	 * An empty update URL falls back to the store details URI for this package. A missing store
	 * app shows a toast. On a forced update the activity finishes and the process exits even if
	 * the launch failed.
	 */
	private void visitMarket(StartMenuActivity startMenuActivity, String updateURL, boolean needExit) 
	{
		if (startMenuActivity != null)
		{
			String urlString = "market://details?id=com.ralrerix.android.aeroplane_chess_battle_ludo_2";
			if (!updateURL.equals(""))
			{
				urlString = updateURL;
			}
			Uri uri = Uri.parse(urlString);
			try
			{				
				startMenuActivity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
			}
			catch (ActivityNotFoundException exception)
			{
				Toast.makeText(this.context, this.context.getString(R.string.msg_market_not_found), Toast.LENGTH_LONG).show();
			}
			if (needExit)
			{
				startMenuActivity.finish();
				System.exit(0);
			}
		}
	}
	
	/**
	 * The activity is stored first, because the asynchronous result uses it. Offline devices skip
	 * the request. The language parameter is tc or sc only on an exact match with the Chinese
	 * locale constants, and en otherwise. A country of "" or "TX" is sent as HK, so an en_US
	 * device requests "l=en&c=US".
	 */
	public void checkUpdateAndNews(StartMenuActivity startMenuActivity) 
	{
		this.startMenuActivity = startMenuActivity;
		if (CommonUtil.isOnline(this.context))
		{
			Locale locale = this.startMenuActivity.getBaseContext().getResources().getConfiguration().locale;
			String urlString = infoUrl;
			if (locale.equals(Locale.TRADITIONAL_CHINESE))
			{
				urlString += "tc";
			}
			else if (locale.equals(Locale.SIMPLIFIED_CHINESE))
			{
				urlString += "sc";
			}
			else
			{
				urlString += "en";
			}
			
			String countryCode = getCountryCode(startMenuActivity);
			if (countryCode.equals("") || countryCode.equals("TX"))
			{
				countryCode = "HK";
			}
			urlString += "&c=" + countryCode;
			
			new GetUpdateInfoTask().execute(new String[] { urlString });
		}
	}
	
	/**
	 * Runs ReadFromURL off the main thread and passes the body to obtainedUpdateInfoResult on the
	 * UI thread.
	 */
	class GetUpdateInfoTask extends AsyncTask<String, Integer, String> 
	{
		protected String doInBackground(String... parameters) 
		{
			String url = parameters[0];
			return ReadFromURL(url);
		}

		protected void onPostExecute(String updateInfo) 
		{
			obtainedUpdateInfoResult(updateInfo);
		}
	}
}
