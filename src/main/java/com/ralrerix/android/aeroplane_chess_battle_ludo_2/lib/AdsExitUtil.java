/*
 * Keeps one lazily created banner AdView for the single instance, loads it hidden, then attaches
 * it to and detaches it from a RelativeLayout given by the caller. showAds builds and loads the
 * banner on first use, remembers the parent and makes the banner visible. hideAds hides the banner
 * and removes it from that remembered parent. destroyAds releases the banner and forgets the
 * parent, so the next showAds builds and loads a fresh one.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class AdsExitUtil {
	private AdView adView;
	private RelativeLayout adviewParent;

	private static AdsExitUtil instance;

	private AdsExitUtil() {

	}

	/**
	 * Creates the instance on the first call and returns that same object afterwards; the null
	 * check is not synchronized.
	 */
	public static AdsExitUtil getInstance() {
		if (instance == null)
			instance = new AdsExitUtil();
		return instance;
	}

	/**
	 * Does nothing while a banner already exists, so isTablet only matters when the banner is
	 * first created. Both branches use the same size and differ only in the ad unit id.
	 */
	public void InitAds(Context context,boolean isTablet) {
		if (adView == null) {

			// Create an ad.
			adView = new AdView(context);

			if (isTablet) {
				adView.setAdSize(AdSize.BANNER);
				adView.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
			} else {
				adView.setAdSize(AdSize.BANNER);
				adView.setAdUnitId("ca-app-pub-0000000000000000/0000000002");
			}

			if (adView != null) {
				// Set the AdListener.
				adView.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {

					}

					@Override
					public void onAdFailedToLoad(LoadAdError adError) {
					}
				});

				// Create an ad request.
				AdRequest adRequest = new AdRequest.Builder()
						.build();

				// Start loading the ad in the background.
				adView.loadAd(adRequest);
				// The banner starts hidden, so a load that finishes before showAds runs is not
				// displayed.
				adView.setVisibility(View.GONE);
			}
		}
	}

	public void destroyAds(){
		if (adView!=null){
			try {
				adView.destroy();
				adView=null;
				// Clearing the parent as well means a later hideAds has no stale layout to remove
				// a view from.
				adviewParent=null;
			}catch (Exception ex){}
		}
	}

	public void hideAds() {
		if (adView != null) {
			adView.setVisibility(View.GONE);

            if (adviewParent != null) {
                try {
                    adviewParent.removeView(adView);
                } catch (Exception ex) {
                }
            }
		}
	}

	public void showAds(Context context,boolean isTablet,RelativeLayout adParentView) {
		if (adView == null)
			InitAds(context, isTablet);

		if (adView != null){

            if (adParentView != null) {
                adviewParent = adParentView;
                try {
                    // addView throws when the view already has a parent, for example after two
                    // showAds calls with no hideAds between them. The exception is swallowed so
                    // the banner is still made visible.
                    adParentView.addView(adView);
                } catch (Exception ex) {
                }
            }

			adView.setVisibility(View.VISIBLE);

        }

	}
}
