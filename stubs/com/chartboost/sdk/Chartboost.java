/*
 * Stand-in for the Chartboost SDK (the real SDK is not served). No network is contacted and no
 * rewarded video is ever cached, so hasRewardedVideo() is always false.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

public final class Chartboost {
    private Chartboost() {
    }

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        Log.d("Chartboost", "started " + appId);
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
    }

    public static void cacheRewardedVideo(String location) {
        Log.d("Chartboost", "rewarded video for " + location + " requested; the stand-in has none");
    }

    public static boolean hasRewardedVideo(String location) {
        return false;
    }

    public static void showRewardedVideo(String location) {
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }
}
