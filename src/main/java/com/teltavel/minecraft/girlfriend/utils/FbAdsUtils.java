/*
 * Wraps one Facebook Audience Network interstitial per instance. setupInterstitialAd must be
 * called first to create the ad and attach its listener; loadFbInterstitialAd,
 * isFbInterstitialAdLoaded and showFbInterstitialAd then act on that ad. Dismissal and load events
 * are forwarded to the AdsListener; the other events are only logged. Unlike AdmobHelper, nothing
 * reloads after dismissal, so the caller must load again, and onDestroy releases the ad.
 */
package com.teltavel.minecraft.girlfriend.utils;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class FbAdsUtils {
    // Facebook interstitial ads
    private InterstitialAd interstitialAd;
    private static final String TAG = "FABAds";

    public FbAdsUtils() {
    }
    private AdsListener mListener;

    public void setupInterstitialAd(final Context context, String placementId) {
        interstitialAd = new InterstitialAd(context, placementId);
        // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            // Interstitial displayed callback
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e(TAG, "Interstitial ad dismissed.");
                // mListener is read when the callback fires, so setFabInterstitialAdlistener can
                // be called before or after setup.
                if (mListener != null)
                    mListener.onAdClosed();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
                if (mListener != null)
                    mListener.onAdLoaded();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        });
    }

    public void showFbInterstitialAd() {
        // There is no null check here, so setupInterstitialAd must have run first.
        interstitialAd.show();
    }

    public boolean isFbInterstitialAdLoaded() {
        // A loaded ad counts as ready only while the library does not report it as invalidated.
        return interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated();
    }

    public void loadFbInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.loadAd();
        }
    }

    public void setFabInterstitialAdlistener(AdsListener listener) {
        mListener = listener;
    }

    public void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }
}
