/*
 * Shared base for picture screens that keeps a scaled copy of a bitmap together with a rotated
 * version of it. scaleBitmap fits the original into a 600-pixel longest side, stores it as
 * sourceBitmap and then calls rotateBitmap. rotateBitmap turns that copy by rotationDegree. Both
 * pictures read their source from the "KEY_PICTURE_URI" or "KEY_PICTURE_URL" argument.
 */
package com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.Retro_Fragments;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;

import com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.Retro_Base.Retro_absBaseManagingFragment;

public class Retro_PictureFragment extends Retro_absBaseManagingFragment {
    /**
     * Rotation in degrees applied by rotateBitmap; 0 means rotatedBitmap is sourceBitmap itself.
     */
    public int rotationDegree = 0;

    public Bitmap sourceBitmap;
    public Bitmap rotatedBitmap;

    public int scaledWidth;
    public int scaledHeight;
    /**
     * Before it is replaced, the previous rotated bitmap is recycled, unless it is sourceBitmap,
     * which must stay usable. Callers pass the scaled size, so the whole source is rotated.
     */
    public void rotateBitmap(int scaledWidth, int scaledHeight) {
        if (rotationDegree != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotationDegree);
            if (rotatedBitmap != null && rotatedBitmap != sourceBitmap)
                rotatedBitmap.recycle();
            // The width and height select the region of sourceBitmap to copy, and the matrix
            // rotates it with filtering on.
            rotatedBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, scaledWidth, scaledHeight, matrix, true);
        } else {
            if (rotatedBitmap != null && rotatedBitmap != sourceBitmap) {
                rotatedBitmap.recycle();
            }
            rotatedBitmap = sourceBitmap;
        }
    }

    public void scaleBitmap(final Bitmap original) {
        scaledWidth = 600;
        // For a landscape 1200x800 original, width is 600 and height is 600*800/1200 = 400.
        // Integer division truncates.
        scaledHeight = scaledWidth * original.getHeight() / original.getWidth();
        // For portrait images the landscape result is thrown away: 800x1200 gives height 600 and
        // width 600*800/1200 = 400. A square image keeps width 600 and height 600.
        if (original.getHeight() > original.getWidth()) {
            scaledHeight = 600;
            scaledWidth = scaledHeight * original.getWidth() / original.getHeight();
        }
        sourceBitmap = Bitmap.createScaledBitmap(original, scaledWidth, scaledHeight, false);

        // Runs right after scaling, so rotatedBitmap always matches the new sourceBitmap.
        rotateBitmap(scaledWidth, scaledHeight);
    }

    public Uri getPictureUri() {
        // Returns null when there are no arguments or when the key was never set.
        Bundle args = getArguments();
        if (args != null) {
            return args.getParcelable("KEY_PICTURE_URI");
        } else {
            return null;
        }
    }

    public String getPictureUrl() {
        Bundle args = getArguments();
        if (args != null) {
            return args.getString("KEY_PICTURE_URL");
        } else {
            return null;
        }
    }
}
