/*
 * Stand-in for an AdColony interstitial (the real SDK is not served). The stand-in SDK never fills
 * a request, so no instance is ever handed to the app.
 */
package com.adcolony.sdk;

public class AdColonyInterstitial {
    public boolean isExpired() {
        return true;
    }

    public boolean show() {
        return false;
    }
}
