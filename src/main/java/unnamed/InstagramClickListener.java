/*
 * Button listener that hands the share screen's picture to one fixed package through
 * ShareMoreClickListener.sendTo.
 */
package unnamed;

import android.view.View;

import com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.Retro_Activity.Retro_Share_Activity;

/**
 * The share screen's Instagram button: sends the saved picture to Instagram, or says that it isn't installed.
 */
public class InstagramClickListener implements View.OnClickListener {
    public Retro_Share_Activity activity;

    public InstagramClickListener(Retro_Share_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only the package name picks the target; the display name appears only in the toast when
        // that app is missing.
        ShareMoreClickListener.sendTo(activity, "com.instagram.android", "Instagram");
    }
}
