/*
 * Stand-in for Heyzap's rewarded video (the real SDK is not served). A fetch never yields a
 * video, so isAvailable() is always false and the result listener is never called.
 */
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.util.Log;

public final class IncentivizedAd {
    private IncentivizedAd() {
    }

    public static void fetch() {
        Log.d("IncentivizedAd", "fetch requested; the stand-in has no video");
    }

    public static boolean isAvailable() {
        return false;
    }

    public static void display(Activity activity) {
    }

    public static void setOnIncentiveResultListener(HeyzapAds.OnIncentiveResultListener resultListener) {
    }
}
