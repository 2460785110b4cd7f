/*
 * Forwards a tap on the home screen's button to the activity's static pickImage.
 */
package unnamed;

import android.view.View;

import com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.Retro_Activity.Retro_First_Activity;

/**
 * The home screen's Gallery button: shows the interstitial when it is ready, otherwise the picker.
 */
public class GalleryClickListener implements View.OnClickListener {
    public Retro_First_Activity activity;

    public GalleryClickListener(Retro_First_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // InterstitialListener calls the same pickImage when the ad closes, so both paths end in
        // the same place.
        Retro_First_Activity.pickImage(activity);
    }
}
