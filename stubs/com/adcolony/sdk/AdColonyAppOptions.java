/*
 * Stand-in for AdColony's app options (the real SDK is not served). It only keeps the user id.
 */
package com.adcolony.sdk;

public class AdColonyAppOptions {
    private String userId;

    public AdColonyAppOptions setUserID(String userId) {
        this.userId = userId;
        return this;
    }
}
