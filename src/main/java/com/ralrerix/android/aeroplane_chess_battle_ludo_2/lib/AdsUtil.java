/*
 * Manages one interstitial ad: loads and caches it, shows it once, and sends the dismissal to the
 * pause dialog or to the game activity, as isFromPauseDailog selects. At construction, two stored
 * preference strings decide whether ads are removed. When ads are removed or none is cached,
 * showInterstitialAds calls the same dismissal path at once, so callers can always go on from that
 * callback. getInstance builds the instance with the first context it is given and starts the
 * Mobile Ads SDK only then.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.GameActivity;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.PauseDialog;

/**
 * AdsUtil
 */
public class AdsUtil {

    private GameActivity gameActivity;
    private InterstitialAd interstitialAd;

    public PauseDialog pauseDialog;
	public static AdsUtil instance =null;
    public boolean removedAds=false;

	public boolean isTablet=false;


	/**
	 * Set by the caller before showInterstitialAds so the dismissal reaches pauseDialog rather
	 * than gameActivity; it is cleared when that dismissal is handled.
	 */
	public boolean isFromPauseDailog=false;
	public boolean showStartGameInterstitial=false;

	/**
	 * removedAds is true only when both QW and IUN hold their expected values. They are read once
	 * here, so later changes to those preferences are not seen by this instance.
	 */
	private AdsUtil(Context context){
		SharedPreferences appPrefs = context.getSharedPreferences(
				CommonUtil.LUDO_PREFNAME, Context.MODE_PRIVATE);
		String QW = appPrefs.getString("QW", "");
		String IUN= appPrefs.getString("IUN","");
		if (QW.equals("csr") && IUN.equals("vns"))

		{
			removedAds=true;
		}
		else{
			removedAds=false;
		}

	}

	public static AdsUtil getInstance(Context context) {
		if (instance==null){
				instance = new AdsUtil(context);
				instance.initAdmob(context);
		}

		return instance;
	}
	
	/**
	 * The flag is reset so the next dismissal goes to the game activity by default. If the
	 * selected target is null, nobody is notified.
	 */
	private void onInterstitialAdsClosed(){
		if (isFromPauseDailog) {
            isFromPauseDailog=false;
			if (pauseDialog != null)
				pauseDialog.onInterstitialDismissed();
		} else {
			if(gameActivity!=null)
			gameActivity.onInterstitalDismissed();
		}
	}
	
	/**
	 * Does nothing when ads are removed. Each call starts a new load: success replaces
	 * interstitialAd and failure clears it. isTablet must already be set, because it picks the ad
	 * unit id.
	 */
	public void cacheInterstitial(Context context){

		if (removedAds==false) {


            InterstitialAd.load(
					context,
					(isTablet)? "ca-app-pub-0000000000000000/0000000003":"ca-app-pub-0000000000000000/0000000004",
					new AdRequest.Builder().build(),
					new InterstitialAdLoadCallback() {
						@Override
						public void onAdLoaded(@NonNull InterstitialAd ad) {
							// The interstitialAd reference will be null until
							// an ad is loaded.
                            interstitialAd = ad;

                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            public void onAdDismissedFullScreenContent() {
                                    // Runs after the user closes a shown ad, so the game resumes
                                    // through the same path used when no ad is available.
                                    onInterstitialAdsClosed();
                                    // Called when fullscreen content is dismissed.
                                }
                            });

                        }

						@Override
						public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
							// Handle the error
                            interstitialAd = null;
						}
					});
        }
    }

	public boolean hasCachedInterstitial(){
        if(interstitialAd!=null){
            return true;
        }
		return false;
	}

    public void initAdmob(Context context) {
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
    }

    public void setGameActivity(GameActivity gameActivity){
        this.gameActivity=gameActivity;
    }

    @SuppressLint("SimpleDateFormat")
	public void showInterstitialAds(Activity activity){
        if (removedAds == false) {
            if (interstitialAd != null && activity!=null) {
                interstitialAd.show(activity);
                // A shown ad can't be shown again, so the next call goes straight on until a new
                // one loads.
                interstitialAd = null;
            } else {
                // With no loaded ad or no activity, play goes on as if an ad had just been closed.
                onInterstitialAdsClosed();
            }
        }else{
			onInterstitialAdsClosed();
		}
	}
}
