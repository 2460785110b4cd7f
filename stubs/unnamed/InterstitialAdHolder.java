/*
 * Stand-in for the ad SDK's interstitial ad (the SDK is not served here). No ad ever loads:
 * isLoaded() is false unless a test sets loaded. Showing it closes it at once, as a user would.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class InterstitialAdHolder {
    public final Delegate delegate = new Delegate();
    public AdListener listener;
    public boolean loaded;

    public InterstitialAdHolder(Context context) {
    }

    /**
     * The id is dropped, and a second call is not refused; the SDK's InterstitialAd keeps the id
     * and allows it to be set only once.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public class Delegate {
        public void loadAd(AdRequestConfig.Settings request) {
        }

        public void show() {
            loaded = false;
            if (listener != null) {
                // Runs inside show(), so the close handler has finished before show() returns,
                // unlike the SDK, which reports the close only after the user dismisses the ad.
                listener.onAdClosed();
            }
        }
    }
}
