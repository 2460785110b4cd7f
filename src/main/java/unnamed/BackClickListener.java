/*
 * Sends the share screen's back button through the activity's own back handling, so the button and
 * the back key always behave alike.
 */
package unnamed;

import android.view.View;

import com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.Retro_Activity.Retro_Share_Activity;

/**
 * The share screen's back button: does what the back key does there.
 */
public class BackClickListener implements View.OnClickListener {
    public Retro_Share_Activity activity;

    public BackClickListener(Retro_Share_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
