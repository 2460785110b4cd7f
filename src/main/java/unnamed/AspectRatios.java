/*
 * Holds the static tables the editing screens index into, and the drawing routines that use them.
 * Filter and grain previews pick a table entry by effect number: 0 means none and n means entry
 * n-1, so the lists built by createThumbnails have one more item than the table. Textures are
 * decoded from resources on each draw and freed right after. Colour filters are flat fills, and
 * the 3D effect redraws the picture with its channels split sideways.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The tables of the editing screens: crop ratios, filter and grain textures, colour filters, and
 * the drawing of each effect.
 */
public class AspectRatios {
    /**
     * Slot 0 stands for the picture's own ratio; the crop screen replaces it with that ratio.
     */
    public static AspectRatio[] ratios = {
            new AspectRatio(1, 1, R.string.ratio_original),
            new AspectRatio(1, 1, R.string.ratio_1_1),
            new AspectRatio(4, 3, R.string.ratio_4_3),
            new AspectRatio(3, 4, R.string.ratio_3_4),
            new AspectRatio(16, 9, R.string.ratio_16_9),
            new AspectRatio(9, 16, R.string.ratio_9_16)};

    /**
     * Filter textures. The last two are premium.
     */
    public static Texture[] filters = {
            new Texture(R.drawable.retro_filter_1, false),
            new Texture(R.drawable.retro_filter_2, false),
            new Texture(R.drawable.retro_filter_3, false),
            new Texture(R.drawable.retro_filter_4, true),
            new Texture(R.drawable.retro_filter_5, true)};

    /**
     * Grain textures. The last two are premium.
     */
    public static Texture[] grains = {
            new Texture(R.drawable.retro_grain_1, false),
            new Texture(R.drawable.retro_grain_2, false),
            new Texture(R.drawable.retro_grain_3, false),
            new Texture(R.drawable.retro_grain_4, true),
            new Texture(R.drawable.retro_grain_5, true)};

    /**
     * Colour filters. Index 0 is "none" and draws nothing.
     */
    public static Integer[] colorFilters = {Color.TRANSPARENT, 0xFF704214, 0xFF1E88E5, 0xFF43A047,
            0xFFD81B60, 0xFFFDD835};

    /**
     * Thumbnails are this wide.
     */
    private static final int THUMBNAIL_WIDTH = 120;

    /**
     * A texture drawn over the whole picture, and whether it is a premium item.
     */
    public static class Texture {
        public final int drawable;
        public final boolean premium;

        public Texture(int drawable, boolean premium) {
            this.drawable = drawable;
            this.premium = premium;
        }
    }

    /**
     * One item for "none" and one a table entry, all sharing one small thumbnail of the picture,
     * rotated like the preview.
     */
    public static List<FilterItem> createThumbnails(Bitmap bitmap, int rotationDegree, Texture[] table) {
        // The height keeps the picture's shape at 120 wide: a 4000 by 3000 picture gives 120 *
        // 3000 / 4000 = 90 in integer math.
        Bitmap thumbnail = Bitmap.createBitmap(THUMBNAIL_WIDTH,
                THUMBNAIL_WIDTH * bitmap.getHeight() / bitmap.getWidth(), Bitmap.Config.ARGB_8888);
        // A null source rect scales the whole picture into the thumbnail.
        new Canvas(thumbnail).drawBitmap(bitmap, null,
                new Rect(0, 0, thumbnail.getWidth(), thumbnail.getHeight()), new Paint(Paint.FILTER_BITMAP_FLAG));
        // The unturned thumbnail is freed once a turned copy exists.
        thumbnail = rotateBitmap(rotationDegree, thumbnail, true);

        List<FilterItem> items = new ArrayList<>();
        // The bound is inclusive, so 5 textures give 6 items, item 0 being none.
        for (int i = 0; i <= table.length; i++) {
            // Every item holds the same thumbnail object.
            items.add(new FilterItem(thumbnail));
        }
        return items;
    }

    public static Bitmap renderFilterPreview(Context context, Integer effect, Bitmap bitmap) {
        return renderPreview(context, effect, bitmap, filters);
    }

    public static Bitmap renderGrainPreview(Context context, Integer effect, Bitmap bitmap) {
        return renderPreview(context, effect, bitmap, grains);
    }

    /**
     * A copy of the thumbnail with texture effect - 1 drawn on at strength 50; effect 0 is the
     * thumbnail itself.
     */
    private static Bitmap renderPreview(Context context, Integer effect, Bitmap bitmap, Texture[] table) {
        // The Integer is unboxed here. For 0 the caller gets the thumbnail itself, so it must not
        // be changed or freed as if it were a copy.
        if (effect == 0) {
            return bitmap;
        }
        // A mutable copy is needed because the texture is drawn onto it.
        Bitmap preview = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        // Effect numbers start at 1 for the first table entry; 0.5 becomes alpha 127 after the int
        // cast in applyTexture.
        applyTexture(new Canvas(preview), effect - 1, 0.5f, context, table);
        return preview;
    }

    /**
     * Draws the texture scaled over the whole canvas at the given alpha (0..1).
     */
    public static void applyTexture(Canvas canvas, int index, float alpha, Context context, Texture[] table) {
        // Decoded anew on each call at full resource size, then scaled to fill the canvas through
        // the target rect.
        Bitmap texture = BitmapFactory.decodeResource(context.getResources(), table[index].drawable);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAlpha((int) (alpha * 255));
        canvas.drawBitmap(texture, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), paint);
        // Freed as soon as it is drawn, since nothing else keeps it.
        texture.recycle();
    }

    /**
     * Covers the canvas with the colour at the given alpha (0..1). Index 0 draws nothing.
     */
    public static void applyColorFilter(Canvas canvas, int index, float alpha, Context context) {
        if (index == 0) {
            return;
        }
        Paint paint = new Paint();
        paint.setColor(colorFilters[index]);
        // Replaces the colour's own alpha; 0.5 gives 127 after the int cast, so full strength
        // needs 1.
        paint.setAlpha((int) (alpha * 255));
        canvas.drawPaint(paint);
    }

    /**
     * Anaglyph: the red channel of the source moves left and its cyan (green and blue) moves right,
     * each by up to 5% of the width as amount goes from 0 to 100.
     */
    public static void apply3dEffect(Bitmap source, Canvas canvas, int amount) {
        // Integer math: a width of 1000 at amount 100 gives 50 pixels, which is 5 percent; on that
        // width, amounts below 2 give 0 and no shift.
        int offset = source.getWidth() * amount / 2000;

        // The black base keeps green and blue at zero after the red pass, so the ADD pass below
        // fills them in from nothing.
        canvas.drawColor(Color.BLACK);
        Paint red = new Paint();
        red.setColorFilter(new ColorMatrixColorFilter(channels(1, 0, 0)));
        // Drawn left by offset, so the strip of that width at the right edge gets no red.
        canvas.drawBitmap(source, -offset, 0, red);

        Paint cyan = new Paint();
        cyan.setColorFilter(new ColorMatrixColorFilter(channels(0, 1, 1)));
        // ADD sums channels with what is already there, so a pixel that is (200,100,50) in both
        // copies comes back as (200,100,50) wherever they overlap.
        cyan.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
        canvas.drawBitmap(source, offset, 0, cyan);
    }

    /**
     * Keeps the red, green and blue channels where the factor is 1 and zeroes them where it is 0.
     */
    private static ColorMatrix channels(float r, float g, float b) {
        // The alpha row passes alpha through unchanged, so only colour is masked.
        return new ColorMatrix(new float[]{
                r, 0, 0, 0, 0,
                0, g, 0, 0, 0,
                0, 0, b, 0, 0,
                0, 0, 0, 1, 0});
    }

    /**
     * Returns the bitmap turned by degrees; 0 returns it as is. With recycleSource the original is
     * freed once the turned copy exists.
     */
    public static Bitmap rotateBitmap(int degrees, Bitmap bitmap, boolean recycleSource) {
        // No copy is made for a zero turn, so with 0 the same object comes back and is never
        // freed.
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap may hand back its source when the matrix changes nothing, such as 360
        // degrees; the check keeps the returned bitmap from being freed.
        if (recycleSource && rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }
}
