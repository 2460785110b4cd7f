package unnamed;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

/**
 * Opens an image's stream from its URI: universal-image-loader's BaseImageDownloader.
 */
public class PictureDownloader extends BaseImageDownloader {
    public PictureDownloader(Context context) {
        super(context);
    }
}
