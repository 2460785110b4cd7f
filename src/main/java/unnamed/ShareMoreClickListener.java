/*
 * Builds the send intent for the current picture and launches it, either through the system
 * chooser or straight at one package. The single-app buttons reuse the static helpers.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.Retro_Activity.Retro_Share_Activity;

/**
 * The share screen's Share More button: sends the saved picture to an app the user chooses.
 */
public class ShareMoreClickListener implements View.OnClickListener {
    public Retro_Share_Activity activity;

    public ShareMoreClickListener(Retro_Share_Activity activity) {
        this.activity = activity;
    }

    /**
     * ACTION_SEND of the saved picture.
     */
    public static Intent pictureIntent() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        // ImageFiles.file must be set when any share button is tapped; the stream is a file Uri
        // for that path.
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(ImageFiles.file));
        return intent;
    }

    /**
     * Sends the saved picture to the app of that package, or says that it isn't installed.
     */
    public static void sendTo(Retro_Share_Activity activity, String packageName, String appName) {
        Intent intent = pictureIntent();
        // With a package set there is no chooser, and startActivity throws
        // ActivityNotFoundException when no activity in that package takes the intent; the catch
        // turns this into a toast.
        intent.setPackage(packageName);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, appName + " is not installed", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        // createChooser wraps the intent, so the user picks the target app on every tap.
        activity.startActivity(Intent.createChooser(pictureIntent(), "Share via"));
    }
}
