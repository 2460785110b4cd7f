/*
 * A single method that builds one entry's preview from the source thumbnail and an effect number.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Makes the picture that a list entry shows: the thumbnail with effect number effect (0 is none).
 */
public interface BitmapEffectProvider {
    Bitmap createPreview(Context context, FilterItem filter, Integer effect, Bitmap sourceBitmap);
}
