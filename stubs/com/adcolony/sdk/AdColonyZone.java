/*
 * Stand-in for an AdColony zone (the real SDK is not served). It carries nothing.
 */
package com.adcolony.sdk;

public class AdColonyZone {
    AdColonyZone(String zoneId) {
    }
}
