/*
 * Stand-in for AdColony's ad options (the real SDK is not served). It only keeps the two dialog
 * switches.
 */
package com.adcolony.sdk;

public class AdColonyAdOptions {
    private boolean confirmationDialog, resultsDialog;

    public AdColonyAdOptions enableConfirmationDialog(boolean enable) {
        confirmationDialog = enable;
        return this;
    }

    public AdColonyAdOptions enableResultsDialog(boolean enable) {
        resultsDialog = enable;
        return this;
    }
}
