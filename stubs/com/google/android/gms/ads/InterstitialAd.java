// Stand-in for the Google Mobile Ads SDK, which no reachable registry serves: no ad service
// is reached. A load completes on the main looper; showing a loaded ad displays nothing and closes
// it at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private AdListener mListener;
    private boolean mLoading, mLoaded;

    public InterstitialAd(Context context) {
    }

    /**
     * Ignored here, while the real SDK loads ads for this unit.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd(AdRequest request) {
        mLoading = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            mLoading = false;
            mLoaded = true;
            if (mListener != null) mListener.onAdLoaded();
        });
    }

    public boolean isLoading() {
        return mLoading;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        if (mLoaded) {
            mLoaded = false;
            if (mListener != null) mListener.onAdClosed();
        }
    }
}
