/*
 * Lets the user pick a rectangle of a bitmap shown letterboxed in the view. The bitmap is first
 * turned upright. The crop window and all drag math live in that bitmap's pixels, and the two
 * matrices built by fit are the only bridge to the screen: touches are mapped inward through
 * toBitmap and drawing goes outward through toView. The setters for ratio, fixed ratio, initial
 * selection and callback only change state that the next rotate, drag or lift uses.
 * getCroppedImage copies out whatever the window holds at the moment it is called.
 */
package com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.Retro_View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.R;

import unnamed.AspectRatio;
import unnamed.CropCallback;

/**
 * Shows a picture fit-centre with a crop window over it: the outside is dimmed, the window has a
 * border and corner handles. The window is kept in bitmap pixels. A drag from inside moves it and
 * a drag from near a corner resizes it (keeping the ratio while it is fixed). While the initial
 * selection is on, a drag draws a new window instead (one under a pixel wide or high leaves the
 * window as it was), which is reported through the CropCallback when the finger lifts; that ends
 * the initial selection.
 */
public class Retro_CropImageView extends View {
    /**
     * Drag modes, chosen on ACTION_DOWN and kept for the rest of the gesture.
     */
    private static final int NONE = 0, DRAW = 1, MOVE = 2, RESIZE = 3;

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Both radii are given in dp and scaled by density in the constructor, so at density 3 the
     * corner grab distance is 72 view pixels and the handle dot is 18.
     */
    private final float touchRadius;
    private final float handleRadius;

    /**
     * Bitmap to view coordinates (the bitmap fit-centre in the view), and its inverse.
     */
    private final Matrix toView = new Matrix();
    private final Matrix toBitmap = new Matrix();
    /**
     * The crop window, in pixels of the upright bitmap.
     */
    private final RectF window = new RectF();

    private Bitmap bitmap;
    private boolean fixedAspectRatio;
    /**
     * Kept even while no bitmap is set, so a later rotateImage with a fixed ratio can rebuild the
     * window from them.
     */
    private int ratioX = 1, ratioY = 1;
    /**
     * While true, every touch draws a fresh window instead of moving or resizing the old one; it
     * drops to false only when such a draw ends with a lift.
     */
    private boolean activeInitialSelection;
    private CropCallback<Rect> cropCallback;

    /**
     * The current drag, its start and last points (bitmap pixels), and for a resize the corner
     * that stays put.
     */
    private int dragMode = NONE;
    private float startX, startY, lastX, lastY, anchorX, anchorY;

    public Retro_CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchRadius = 24 * density;
        handleRadius = 6 * density;
        dimPaint.setColor(0x99000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        handlePaint.setColor(Color.WHITE);
    }

    /**
     * Shows the bitmap turned upright by the EXIF orientation, with the window over all of it.
     */
    public void setImageBitmap(Bitmap bitmap, ExifInterface exif) {
        // Flipped and transposed orientations are not matched below and fall through to 0 degrees,
        // as does a missing tag.
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        // Assigned before rotateImage, which reads this field and then replaces it.
        this.bitmap = bitmap;
        rotateImage(orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0);
    }

    /**
     * The shown picture's own ratio, width:height.
     */
    public AspectRatio getAspectRatio() {
        // The sides are not reduced, so a 4000 by 3000 picture gives 4000:3000.
        return new AspectRatio(bitmap.getWidth(), bitmap.getHeight(), R.string.ratio_original);
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        // Only later resizes and rotations read this; the current window is left as it is.
        this.fixedAspectRatio = fixedAspectRatio;
    }

    /**
     * Sets the window to the largest centred one of ratio x:y.
     */
    public void setAspectRatio(int x, int y) {
        ratioX = x;
        ratioY = y;
        if (bitmap != null) {
            // Float sides make the ratio arithmetic below floating point, even though x and y are
            // ints.
            float bw = bitmap.getWidth(), bh = bitmap.getHeight();
            // Full width is tried first; if the height that ratio needs is taller than the
            // picture, full height is used instead. For 1000 by 800 at 16:9 this gives 1000 by
            // 562.5 with top 118.75; at 9:16 the height 1777.8 is too tall, so the window is 450
            // by 800 with left 275.
            float w = bw, h = bw * y / x;
            if (h > bh) {
                h = bh;
                w = bh * x / y;
            }
            // Equal margins on both sides centre the window.
            window.set((bw - w) / 2, (bh - h) / 2, (bw + w) / 2, (bh + h) / 2);
            invalidate();
        }
    }

    public void setActiveInitialSelection(boolean activeInitialSelection) {
        this.activeInitialSelection = activeInitialSelection;
    }

    public void setCropCallback(CropCallback<Rect> cropCallback) {
        this.cropCallback = cropCallback;
    }

    public void setCropRect(Rect rect) {
        // The rect is taken as bitmap pixels and stored without clamping or a ratio check.
        window.set(rect);
        invalidate();
    }

    /**
     * A new bitmap of the window's pixels, which the caller may recycle.
     */
    public Bitmap getCroppedImage() {
        Rect r = new Rect();
        // Each side is rounded on its own, so a window of 10.4..110.4 by 20.6..220.6 becomes
        // 10..110 by 21..221, a 100 by 200 result.
        window.round(r);
        Bitmap cropped = Bitmap.createBitmap(r.width(), r.height(), Bitmap.Config.ARGB_8888);
        // Shifting the source by minus the window's top-left corner puts the window at the origin;
        // everything outside it falls off the canvas.
        new Canvas(cropped).drawBitmap(bitmap, -r.left, -r.top, null);
        return cropped;
    }

    /**
     * Turns the picture clockwise, then puts the window back at the current ratio while it is
     * fixed, or over the whole picture.
     */
    public void rotateImage(int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // A 90 or 270 turn swaps width and height, which is why the window is rebuilt from the new
        // bitmap right after.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (fixedAspectRatio) {
            setAspectRatio(ratioX, ratioY);
        } else {
            window.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        // The matrices must follow the new size; without this, touches and drawing would still use
        // the old shape.
        fit();
        invalidate();
    }

    /**
     * The one place where view and bitmap coordinates are tied together.
     */
    private void fit() {
        if (bitmap != null) {
            // CENTER scales by the smaller of the two side ratios and centres the result: a 2000
            // by 1000 bitmap in a 1000 by 1000 view is scaled by 0.5 and shown 500 high, starting
            // 250 down.
            toView.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
            // Touch handling relies on this inverse, so both matrices are always set together.
            toView.invert(toBitmap);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Before the first layout the view has no size, so the matrices are rebuilt here once it
        // has one.
        fit();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, toView, bitmapPaint);
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF w = new RectF(window);
        toView.mapRect(image);
        toView.mapRect(w);
        // The top and bottom bands span the whole picture width, while the side pieces cover only
        // the window's height, so the four never overlap and the shade stays even. Dimming is
        // limited to the picture and leaves the letterbox bars alone.
        canvas.drawRect(image.left, image.top, image.right, w.top, dimPaint);
        canvas.drawRect(image.left, w.bottom, image.right, image.bottom, dimPaint);
        canvas.drawRect(image.left, w.top, w.left, w.bottom, dimPaint);
        canvas.drawRect(w.right, w.top, image.right, w.bottom, dimPaint);
        // The border and handles are drawn in view coordinates, so they keep the same screen size
        // whatever the picture's scale.
        canvas.drawRect(w, borderPaint);
        canvas.drawCircle(w.left, w.top, handleRadius, handlePaint);
        canvas.drawCircle(w.right, w.top, handleRadius, handlePaint);
        canvas.drawCircle(w.left, w.bottom, handleRadius, handlePaint);
        canvas.drawCircle(w.right, w.bottom, handleRadius, handlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float[] point = {event.getX(), event.getY()};
        // From here on, x and y are bitmap pixels and may lie outside the picture when the touch
        // lands on the letterbox.
        toBitmap.mapPoints(point);
        float x = point[0], y = point[1];
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragMode = NONE;
                // Drawing a new window takes priority over grabbing the existing one.
                if (activeInitialSelection) {
                    dragMode = DRAW;
                    startX = clamp(x, bitmap.getWidth());
                    startY = clamp(y, bitmap.getHeight());
                } else if (grabCorner(x, y)) {
                    dragMode = RESIZE;
                } else if (window.contains(x, y)) {
                    dragMode = MOVE;
                }
                lastX = x;
                lastY = y;
                // A down with no mode is not claimed, so the view receives none of that gesture's
                // later events.
                return dragMode != NONE;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (dragMode == DRAW) {
                    float endX = clamp(x, bitmap.getWidth()), endY = clamp(y, bitmap.getHeight());
                    // Both sides must reach one pixel. min and max put the corners in order, so a
                    // drag up and to the left still gives a proper rectangle.
                    if (Math.abs(endX - startX) >= 1 && Math.abs(endY - startY) >= 1) {
                        window.set(Math.min(startX, endX), Math.min(startY, endY), Math.max(startX, endX), Math.max(startY, endY));
                    }
                } else if (dragMode == MOVE) {
                    moveWindow(x - lastX, y - lastY);
                } else if (dragMode == RESIZE) {
                    resizeWindow(x, y);
                }
                // Each move is measured from the previous event, not from the gesture start, so
                // MOVE applies small deltas.
                lastX = x;
                lastY = y;
                invalidate();
                // Only a lift that ends a draw is reported; moves and resizes change the window
                // without a callback.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && dragMode == DRAW) {
                    activeInitialSelection = false;
                    Rect rect = new Rect();
                    window.round(rect);
                    cropCallback.onCropChanged(rect);
                }
                return true;
        }
        return false;
    }

    private static float clamp(float value, float max) {
        // Pins the value into 0..max: -5 becomes 0, and 1200 with max 1000 becomes 1000.
        return Math.max(0, Math.min(value, max));
    }

    /**
     * True when (x, y) is near a corner of the window; the opposite corner becomes the anchor.
     */
    private boolean grabCorner(float x, float y) {
        // Converts the grab distance from view pixels to bitmap pixels; with the bitmap shown at
        // half size, 72 view pixels become 144 bitmap pixels.
        float radius = toBitmap.mapRadius(touchRadius);
        boolean nearLeft = Math.abs(x - window.left) <= radius, nearRight = Math.abs(x - window.right) <= radius;
        boolean nearTop = Math.abs(y - window.top) <= radius, nearBottom = Math.abs(y - window.bottom) <= radius;
        // The hit zone is a square around each corner, not a band along an edge: the touch must be
        // near an x edge and a y edge at once. When a narrow window puts both sides in reach, the
        // right and bottom sides win.
        if ((nearLeft || nearRight) && (nearTop || nearBottom)) {
            anchorX = nearRight ? window.left : window.right;
            anchorY = nearBottom ? window.top : window.bottom;
            return true;
        }
        return false;
    }

    private void moveWindow(float dx, float dy) {
        window.offset(dx, dy);
        // Pushes back whichever side crossed the picture's edge: in a 1000-wide picture, a window
        // moved to 900..1100 is shifted by -100 to 800..1000.
        window.offset(Math.max(0, -window.left) - Math.max(0, window.right - bitmap.getWidth()),
                Math.max(0, -window.top) - Math.max(0, window.bottom - bitmap.getHeight()));
    }

    /**
     * The dragged corner follows (x, y) within the picture; a fixed ratio takes the largest window
     * of that ratio that fits.
     */
    private void resizeWindow(float x, float y) {
        // The width is the finger's distance from the anchor, capped by the room on that side of
        // it: with the anchor at 300 in a 1000-wide picture, a finger at 1200 gives min(900, 700)
        // = 700.
        float w = Math.min(Math.abs(x - anchorX), x < anchorX ? anchorX : bitmap.getWidth() - anchorX);
        float h = Math.min(Math.abs(y - anchorY), y < anchorY ? anchorY : bitmap.getHeight() - anchorY);
        if (fixedAspectRatio) {
            // Shrinks whichever side is too long for the ratio, so the result never exceeds either
            // cap: at 1:1 a 700 by 400 drag becomes 400 by 400.
            if (w * ratioY > h * ratioX) {
                w = h * ratioX / ratioY;
            } else {
                h = w * ratioY / ratioX;
            }
        }
        // A window under one pixel either way is ignored, and the old one stays.
        if (w >= 1 && h >= 1) {
            // The window grows from the anchor toward the finger, so dragging past the anchor
            // flips which corner is being dragged.
            float left = x < anchorX ? anchorX - w : anchorX;
            float top = y < anchorY ? anchorY - h : anchorY;
            window.set(left, top, left + w, top + h);
        }
    }
}
