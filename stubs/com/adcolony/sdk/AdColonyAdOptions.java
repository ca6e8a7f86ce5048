/*
 * Stand-in for AdColony's ad options (the real SDK is not served). No ad is shown, so the dialog
 * switches are not kept.
 */
package com.adcolony.sdk;

public class AdColonyAdOptions {
    public AdColonyAdOptions enableConfirmationDialog(boolean enable) {
        return this;
    }

    public AdColonyAdOptions enableResultsDialog(boolean enable) {
        return this;
    }
}
