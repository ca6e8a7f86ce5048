/*
 * Stand-in for an AdColony zone (the real SDK is not served). It only names the zone.
 */
package com.adcolony.sdk;

public class AdColonyZone {
    private final String zoneId;

    AdColonyZone(String zoneId) {
        this.zoneId = zoneId;
    }
}
