/*
 * Starts the system camera from the home screen and asks it to write the full photo into a file
 * the activity owns.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.Retro_Activity.Retro_First_Activity;

/**
 * The home screen's Camera button: the camera writes its photo to tempPhotoFile. Request code 0 is
 * the one onActivityResult treats as a camera result.
 */
public class CameraClickListener implements View.OnClickListener {
    public Retro_First_Activity activity;

    public CameraClickListener(Retro_First_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT, the camera stores the full-size picture in that file; the file is a
        // static field shared with the activity.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(Retro_First_Activity.tempPhotoFile));
        activity.startActivityForResult(intent, 0);
    }
}
