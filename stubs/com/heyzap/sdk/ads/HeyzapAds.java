/*
 * Stand-in for the Heyzap SDK (the real SDK is not served). Starting only logs; no network is
 * contacted.
 */
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.util.Log;

public final class HeyzapAds {
    private HeyzapAds() {
    }

    public static void start(String publisherId, Activity activity, int flags) {
        Log.d("HeyzapAds", "started " + publisherId);
    }

    public interface OnIncentiveResultListener {
        void onComplete(String tag);

        void onIncomplete(String tag);
    }
}
