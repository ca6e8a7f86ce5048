/*
 * Stand-in for the Google Mobile Ads interstitial (the real SDK is not served). Requests are only
 * logged: no ad is ever loaded, so isLoaded() stays false and show() does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
        Log.d("InterstitialAd", "interstitial " + adUnitId + " requested; the stand-in never loads one");
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
