/*
 * Opens the saved-pictures screen from the home screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.Retro_Activity.Retro_First_Activity;
import com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.Retro_Activity.Retro_MyCreation_Activity;

/**
 * The home screen's My Creation button: opens the saved pictures.
 */
public class MyCreationClickListener implements View.OnClickListener {
    public Retro_First_Activity activity;

    public MyCreationClickListener(Retro_First_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The activity is started with no flags or extras and the home screen isn't finished, so
        // back returns to it.
        activity.startActivity(new Intent(activity, Retro_MyCreation_Activity.class));
    }
}
