/*
 * Stand-in for the ads SDK (not served; an ad service is not rebuilt): the callbacks of an ad
 * load. This stand-in only ever calls onAdFailedToLoad.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
