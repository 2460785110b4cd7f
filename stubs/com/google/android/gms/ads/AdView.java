/*
 * Stand-in for the ad SDK's banner view (the SDK is not served here). It takes the banner's place in
 * the layouts and never loads an ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import unnamed.AdRequestConfig;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignores the request and loads nothing, whereas the SDK's AdView.loadAd starts fetching a
     * banner for the request it is given.
     */
    public void loadAd(AdRequestConfig request) {
    }
}
