/*
 * Completes the share screen's Home action once its interstitial closes.
 */
package unnamed;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;

import com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.Retro_Activity.Retro_First_Activity;
import com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.Retro_Activity.Retro_Share_Activity;

/**
 * The share screen's interstitial listener: once the ad closes, Home carries on to the home screen.
 */
public class ShareAdListener extends AdListener {
    public Retro_Share_Activity activity;

    public ShareAdListener(Retro_Share_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        // The application context only serves as the intent's package context; the launch itself
        // goes through the activity.
        Intent intent = new Intent(activity.getApplicationContext(), Retro_First_Activity.class);
        // If a home screen is already in the task, CLEAR_TOP finishes every activity above it,
        // including the share screen, so back from home doesn't return there.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
