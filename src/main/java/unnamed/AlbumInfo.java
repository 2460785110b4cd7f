/*
 * A plain holder with public fields and no checks; only count has a starting value, and the others
 * stay null until the album list fills them.
 */
package unnamed;

import android.net.Uri;

/**
 * One image bucket: its id, name, cover picture and number of images. The album list creates an
 * album at its first image without counting it, so count starts at 1.
 */
public class AlbumInfo {
    public String bucketId;
    public String name;
    public Uri coverUri;
    public int count = 1;
}
