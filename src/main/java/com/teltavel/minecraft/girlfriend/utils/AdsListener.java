/*
 * Interstitial closed and loaded callbacks, used by both ad helpers.
 */
package com.teltavel.minecraft.girlfriend.utils;

public interface AdsListener extends test {
    void onAdClosed();
    void onAdLoaded();
}
