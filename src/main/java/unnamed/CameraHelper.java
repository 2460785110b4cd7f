/*
 * Wraps the camera round trip for one activity. openCamera starts the capture into a fixed file.
 * The activity must pass its onActivityResult calls here, so that a finished shot reaches the main
 * view as a file Uri.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * Takes a photo with the camera app into its own file on external storage and hands the shot to
 * the main view.
 */
public class CameraHelper {
    public static final int REQUEST_CAMERA = 1;

    public Context context;
    public Activity activity;
    public MainView mainView;
    public File photoFile;

    public CameraHelper(Context context, Activity activity, MainView mainView) {
        this.context = context;
        this.activity = activity;
        this.mainView = mainView;
        // The same file name is used every time, so each shot replaces the previous one.
        this.photoFile = new File(Environment.getExternalStorageDirectory(), "camera_photo.jpg");
    }

    public void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Only a shot taken through openCamera counts; cancelled or failed results do nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
            // The picture is taken from photoFile, where the camera was told to write it; the
            // result intent is not read.
            mainView.showPicture(Uri.fromFile(photoFile));
        }
    }
}
