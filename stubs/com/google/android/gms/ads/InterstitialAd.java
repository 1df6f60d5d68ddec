// Stand-in for the ad library's InterstitialAd (com.google.android.gms.ads), which no registry here
// serves. No ad service is reached: an ad is ready as soon as loadAd is called, and show() uses it
// up; since nobody can watch it here, it closes at once through the listener's onAdClosed. Each
// load and show is logged under the tag InterstitialAd.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private static final String TAG = "InterstitialAd";
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        Log.i(TAG, "loadAd " + adUnitId);
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        Log.i(TAG, "show " + adUnitId);
        loaded = false;
        adListener.onAdClosed();
    }
}
