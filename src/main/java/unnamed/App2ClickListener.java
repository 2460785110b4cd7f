/*
 * Opens the store page of a fixed app when the second app card on the home screen is tapped.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.Retro_Activity.Retro_First_Activity;

/**
 * The home screen's app card t2: opens that app's store page.
 */
public class App2ClickListener implements View.OnClickListener {
    public Retro_First_Activity activity;

    public App2ClickListener(Retro_First_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A plain view intent on a store URI lets whatever handles that scheme show the page; the
        // activity is held only to start the intent from.
        activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.example.photoeditor")));
    }
}
