/*
 * Stand-in for the Google Mobile Ads banner view (the real SDK is not served). A plain empty view
 * for the layout; no ad is ever fetched or shown.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        Log.d("AdView", "banner requested; the stand-in never fills it");
    }
}
