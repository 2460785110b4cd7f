/*
 * Stand-in for the ad SDK's ad listener (the SDK is not served here): the ad calls onAdClosed once
 * it has been shown and dismissed.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
