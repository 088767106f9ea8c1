/*
 * Wraps one Google Mobile Ads interstitial held in static fields, so every AdmobHelper instance
 * shares the same ad, listener and status. The constructor creates the ad and starts the first
 * load, and each close triggers a new load so another ad is ready for the next showInterstitial.
 * myAdStatus moves to LOADING when a request is sent, to LOADED when the load finishes, and back
 * to IDL on close or failure.
 */
package com.teltavel.minecraft.girlfriend.utils;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobHelper {

    Context mContext;
    /**
     * Static, so building a second helper replaces the ad every other instance uses.
     */
    private static InterstitialAd interstitialAd;
    private static AdsListener mAdsListner;
    public enum AdsState {STATE_LOADING, STATE_LOADED, STATE_IDL};
    public static AdsState myAdStatus = AdsState.STATE_IDL;

    public boolean isAdLoading()
    {
        return interstitialAd != null && interstitialAd.isLoading();
    }
    public boolean isAdLoaded()
    {
        return interstitialAd != null && interstitialAd.isLoaded();
    }


    public void showInterstitial() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    public void setAdlistener(AdsListener listener) {
        mAdsListner = listener;
    }

    public void initInterstitialAd(Context context, String addUnitId) {

        interstitialAd = new InterstitialAd(context);
        // With a null or empty id the ad unit stays unset.
        if (addUnitId != null && !addUnitId.isEmpty())
            interstitialAd.setAdUnitId(addUnitId);
        // Loading starts before the listener is set, so callbacks that fire before then would be
        // missed.
        loadInterStitial();
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                myAdStatus = AdsState.STATE_IDL;
                // A reload starts as soon as the ad closes, before the caller's onAdClosed runs,
                // so status reads LOADING there.
                loadInterStitial();
                if (mAdsListner != null) {
                    mAdsListner.onAdClosed();
                }
                super.onAdClosed();
            }

            @Override
            public void onAdLoaded() {
                myAdStatus = AdsState.STATE_LOADED;
                super.onAdLoaded();
                if (mAdsListner != null) {
                    mAdsListner.onAdLoaded();
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // Failure only resets the status; there is no retry and the outside listener is
                // not told.
                myAdStatus = AdsState.STATE_IDL;
                super.onAdFailedToLoad(i);
            }
        });
    }

    public AdmobHelper(Context context, String addUnitId) {
        mContext = context;
        initInterstitialAd(mContext, addUnitId);
    }


    public void loadInterStitial() {
        // The isLoading guard keeps a second request from starting while one is still in flight.
        if (interstitialAd != null && !interstitialAd.isLoading()) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            interstitialAd.loadAd(adRequest);
            myAdStatus = AdsState.STATE_LOADING;
        }
    }

}
