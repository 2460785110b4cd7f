/*
 * Holds the bitmap that ThumbnailAdapter gives its provider as the base of an entry's preview.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * One entry of the filter or grain list: the picture's thumbnail, on which the list draws the
 * entry's texture.
 */
public class FilterItem {
    public Bitmap thumbnail;

    public FilterItem(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }
}
