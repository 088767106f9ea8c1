// Stand-in for the Facebook Audience Network SDK, which no reachable registry serves: no ad service
// is reached. A load completes on the main looper; showing a loaded ad displays nothing and
// dismisses it at once.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

    private InterstitialAdListener mListener;
    private boolean mLoaded, mDestroyed;

    /**
     * The placement id is ignored here, while the real SDK loads ads for it.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mDestroyed) return;
            mLoaded = true;
            if (mListener != null) mListener.onAdLoaded(this);
        });
    }

    public boolean isAdLoaded() {
        return mLoaded;
    }

    public boolean isAdInvalidated() {
        return mDestroyed;
    }

    public boolean show() {
        if (!mLoaded || mDestroyed) return false;
        mLoaded = false;
        if (mListener != null) {
            mListener.onInterstitialDisplayed(this);
            mListener.onInterstitialDismissed(this);
        }
        return true;
    }

    public void destroy() {
        mDestroyed = true;
        mLoaded = false;
    }
}
