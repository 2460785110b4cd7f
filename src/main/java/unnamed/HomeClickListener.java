/*
 * Leaves the share screen for home and clears the shared picture first.
 */
package unnamed;

import android.view.View;

import com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.Retro_Activity.Retro_Share_Activity;

/**
 * The share screen's Home button: clears the pending file, as back does, then the interstitial when
 * it is ready, otherwise the home screen.
 */
public class HomeClickListener implements View.OnClickListener {
    public Retro_Share_Activity activity;

    public HomeClickListener(Retro_Share_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Cleared before the ad is shown, so while the interstitial is up, ImageFiles.file is
        // already null and back in the picture host no longer leads to the share screen.
        ImageFiles.file = null;
        Retro_Share_Activity.showAdThenFirstActivity(activity);
    }
}
