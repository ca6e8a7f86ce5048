/*
 * Stand-in for the AdColony SDK (the real SDK is not served). No network is contacted: every
 * interstitial request is answered at once as not filled.
 */
package com.adcolony.sdk;

import android.app.Activity;
import android.util.Log;

public final class AdColony {
    private AdColony() {
    }

    public static boolean configure(Activity activity, AdColonyAppOptions options, String appId, String... zoneIds) {
        Log.d("AdColony", "configured " + appId);
        return true;
    }

    public static boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener, AdColonyAdOptions options) {
        listener.onRequestNotFilled(new AdColonyZone(zoneId));
        return true;
    }
}
