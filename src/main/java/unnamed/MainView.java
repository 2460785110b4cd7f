/*
 * Host contract: showPicture receives the Uri of the chosen picture.
 */
package unnamed;

import android.net.Uri;

/**
 * The picture host: opens the crop screen on a picture.
 */
public interface MainView {
    void showPicture(Uri uri);
}
