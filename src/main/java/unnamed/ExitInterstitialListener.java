/*
 * Completes the exit from the processing screen once its exit interstitial has been dismissed.
 */
package unnamed;

import com.google.android.gms.ads.AdListener;

import com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.Retro_Fragments.Retro_ProcessPictureFragment;

/**
 * The exit ad of the processing screen: once it closes, the screen is left as handleBack would.
 */
public class ExitInterstitialListener extends AdListener {
    public Retro_ProcessPictureFragment fragment;

    public ExitInterstitialListener(Retro_ProcessPictureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdClosed() {
        // Goes back through the fragment's host activity first, then calls hideProgress; the
        // fragment's activity field must still be set when the ad closes.
        fragment.activity.onBackPressed();
        fragment.hideProgress();
    }
}
