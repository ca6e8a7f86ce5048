/*
 * Stand-in for AdColony's app options (the real SDK is not served). Nothing is sent, so the
 * user id is not kept.
 */
package com.adcolony.sdk;

public class AdColonyAppOptions {
    public AdColonyAppOptions setUserID(String userId) {
        return this;
    }
}
