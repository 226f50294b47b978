/*
 * Stand-in for the AdMob full-screen (interstitial) ad; the ad service is not rebuilt:
 * like the SDK, it needs its ad unit id before loadAd; a loaded ad is "shown" by logging it.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private boolean mLoaded;
    private String mAdUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        if (mAdUnitId == null) {
            throw new IllegalStateException("The ad unit ID must be set before loadAd is called.");
        }
        // The ad is loaded at once, while the SDK loads asynchronously.
        mLoaded = true;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        mLoaded = false;
        Log.i("InterstitialAd", "show");
    }
}
