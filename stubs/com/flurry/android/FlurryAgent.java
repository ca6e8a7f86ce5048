/*
 * Stand-in for the Flurry analytics agent (the real SDK is not served). Events are only written to
 * the log; nothing is sent.
 */
package com.flurry.android;

import android.util.Log;

import java.util.Map;

public final class FlurryAgent {
    private FlurryAgent() {
    }

    public static void logEvent(String name, Map<String, String> params, boolean timed) {
        Log.i("FlurryAgent", name + " " + params + (timed ? " (timed)" : ""));
    }

    public static void endTimedEvent(String name) {
        Log.i("FlurryAgent", "end " + name);
    }
}
