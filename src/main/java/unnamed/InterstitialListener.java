/*
 * One listener class serves two screens. The constructor that was used decides which, because only
 * its field is set and the other stays null.
 */
package unnamed;

import com.google.android.gms.ads.AdListener;

import com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.R;
import com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.Retro_Activity.Retro_First_Activity;
import com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.Retro_Fragments.Retro_ProcessPictureFragment;

/**
 * Carries on with what the tap asked for once the interstitial closes: the gallery picker on the
 * home screen, the 3D slider on the processing screen. The closed ad no longer reads as loaded, so
 * the tap's own path runs.
 */
public class InterstitialListener extends AdListener {
    public Retro_First_Activity activity;
    public Retro_ProcessPictureFragment fragment;

    public InterstitialListener(Retro_First_Activity activity) {
        this.activity = activity;
    }

    public InterstitialListener(Retro_ProcessPictureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdClosed() {
        // activity is null when the fragment constructor was used, so a non-null value selects the
        // home-screen case.
        if (activity != null) {
            Retro_First_Activity.pickImage(activity);
        } else {
            // Calls the fragment's own click handler with the 3D button's view, repeating the tap;
            // the view is looked up in fragmentView, so the fragment's view must still exist.
            fragment.onClick(fragment.fragmentView.findViewById(R.id.effecr_3d));
        }
    }
}
