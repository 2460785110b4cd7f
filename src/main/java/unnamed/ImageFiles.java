/*
 * Static helpers and shared state for picture files. saveBitmap writes a JPEG and returns its
 * File, and copyExif then reopens that written file and carries the chosen tags over from the
 * source, so it must run after the save. Two static fields pass the current picture between
 * screens.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Where pictures are written and read back: the crop's temp JPEG, the saved pictures in the folder
 * that My Creation scans.
 */
public class ImageFiles {
    /**
     * The picture that the share screen shows. While it is set, back in the picture host leads to
     * the share screen; the share screen clears it when it is left.
     */
    public static File file;
    /**
     * The picture that the last Save wrote.
     */
    public static File lastSavedFile;

    /**
     * The EXIF tags that a crop keeps. The orientation is left out, because the cropped picture is
     * already upright.
     */
    public static final String[] EXIF_TAGS = {ExifInterface.TAG_DATETIME, ExifInterface.TAG_MAKE,
            ExifInterface.TAG_MODEL, ExifInterface.TAG_FLASH, ExifInterface.TAG_FOCAL_LENGTH,
            ExifInterface.TAG_WHITE_BALANCE, ExifInterface.TAG_GPS_LATITUDE, ExifInterface.TAG_GPS_LATITUDE_REF,
            ExifInterface.TAG_GPS_LONGITUDE, ExifInterface.TAG_GPS_LONGITUDE_REF};

    /**
     * Writes the bitmap as name.jpg: into app storage, or with inGallery into
     * /mnt/sdcard/Pictures/&lt;PictureStore.folderName&gt;/, the folder that My Creation lists.
     */
    public static File saveBitmap(Context context, String name, Bitmap bitmap, boolean inGallery) {
        File folder = inGallery ? new File("/mnt/sdcard/Pictures/", PictureStore.folderName) : context.getFilesDir();
        // mkdirs does nothing when the folder already exists, so every save can call it.
        folder.mkdirs();
        File jpeg = new File(folder, name + ".jpg");
        // Try-with-resources closes the stream even when compress fails; on an IOException only
        // the trace is printed, and the File is returned either way.
        try (FileOutputStream stream = new FileOutputStream(jpeg)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, stream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return jpeg;
    }

    public static void copyExif(ExifInterface exif, File jpeg) throws IOException {
        ExifInterface copy = new ExifInterface(jpeg.getAbsolutePath());
        // Tags that the source lacks are skipped, so the copy keeps whatever value the JPEG
        // already has for them.
        for (String tag : EXIF_TAGS) {
            String value = exif.getAttribute(tag);
            if (value != null) {
                copy.setAttribute(tag, value);
            }
        }
        // Nothing reaches the file until saveAttributes, which rewrites it in place.
        copy.saveAttributes();
    }

    public static void onLockedItemSelected() {
        // Reads the static AppPrefs.context, which must be set before this runs.
        Toast.makeText(AppPrefs.context, "This item is premium", Toast.LENGTH_SHORT).show();
    }
}
