/*
 * Robolectric tests of the crop screen, driven through Retro_MainActivity. Each test writes a
 * small JPEG with a blue ground and a red block, sends it to the activity as an ACTION_SEND
 * stream, then works the crop fragment with clicks, list picks and synthetic drags. Results are
 * checked by the cropped bitmap's size and by whether sample pixels are red, so each test
 * picture's colour layout decides what a checked position proves.
 */
package com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.Retro_Activity.Retro_MainActivity;
import com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.Retro_Fragments.*;
import com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.Retro_View.Retro_CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.AspectRatio;
import unnamed.AspectRatios;

/**
 * NATIVE graphics mode gives real bitmap decoding and pixel drawing, which the pixel checks depend
 * on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.DecodingMedia.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropTest {
    Retro_MainActivity activity;
    Retro_PreparePictureFragment crop;

    /**
     * Always writes the same cache file, so each call replaces the previous picture. red is the
     * rectangle to fill (an empty Rect leaves it all blue), and one EXIF tag is then written into
     * the saved file.
     */
    File picture(int w, int h, Rect red, String tag, String value) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.jpg");
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        Canvas c = new Canvas(b);
        // Clipping to red before drawColor limits the fill to that rectangle.
        c.clipRect(red);
        c.drawColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps colours close to pure, but JPEG still shifts them, which is why
            // red() uses thresholds.
            b.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(tag, value);
        exif.saveAttributes();
        return file;
    }

    /**
     * Each call builds a new activity, so crop always refers to the fragment for the latest
     * picture sent.
     */
    void send(File file) {
        Intent i = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        activity = Robolectric.buildActivity(Retro_MainActivity.class, i).setup().get();
        crop = (Retro_PreparePictureFragment) shown();
    }

    Fragment shown() {
        // Idling the main looper lets pending fragment transactions commit before the container is
        // read; null means nothing is shown there.
        shadowOf(getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_content_fragment_layout);
    }

    void click(int id) {
        crop.rootView.findViewById(id).performClick();
    }

    /**
     * Asserts the exact crop size in px before any pixel is checked.
     */
    Bitmap cropped(int w, int h) {
        Bitmap b = crop.cropImageView.getCroppedImage();
        assertEquals(w, b.getWidth());
        assertEquals(h, b.getHeight());
        return b;
    }

    boolean red(Bitmap b, int x, int y) {
        int c = b.getPixel(x, y);
        // The loose bounds absorb JPEG noise on the pure red and blue of the test pictures.
        return Color.red(c) > 200 && Color.blue(c) < 60;
    }

    void tint(int color) {
        // PorterDuffColorFilter compares by colour and mode, so this checks the ratio button's
        // tint value, not a particular filter instance.
        assertEquals(new PorterDuffColorFilter(activity.getResources().getColor(color), PorterDuff.Mode.SRC_IN), crop.ratioButton.getColorFilter());
    }

    ListView ratios() {
        click(R.id.ratio);
        // The ratio list belongs to the latest dialog, so it must be read right after the click
        // opens it.
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    void drag(View v, int x0, int y0, int x1, int y1) {
        // Down, a single move to the end point, and up, all at time 0, so the view sees the whole
        // drag as one jump.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x1, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /**
     * Checks a 200x100 picture with orientation 6 after loading: it must come out as 100x200 with
     * the red left half turned to the top, so a pixel near the top is red and one near the bottom
     * is not.
     */
    void upright() {
        AspectRatio own = crop.cropImageView.getAspectRatio();
        assertEquals(100, own.ratioX);
        assertEquals(200, own.ratioY);
        // The first ratio entry must also carry the upright height, not the file's 100.
        assertEquals(200, AspectRatios.ratios[0].ratioY);
        Bitmap b = cropped(100, 200);
        assertTrue(red(b, 50, 20));
        assertFalse(red(b, 50, 180));
    }

    // job 1
    @Test
    public void loadsUprightFromUriAndPath() throws Exception {
        // Orientation 6 asks for a quarter turn clockwise, which moves the red left half, x
        // 0..100, to the top.
        File file = picture(200, 100, new Rect(0, 0, 100, 100), ExifInterface.TAG_ORIENTATION, "6");
        send(file);
        upright();
        // The same file is opened again, this time by path through newInstance instead of the
        // intent's Uri, and must load just as upright.
        activity.showFragment(Retro_PreparePictureFragment.newInstance(file.getPath()), true);
        crop = (Retro_PreparePictureFragment) shown();
        upright();
    }

    // job 2
    @Test
    public void ratioDialogAndReset() throws Exception {
        // An empty red rectangle keeps the picture blue, since only sizes matter here; the make
        // tag just gives picture() something to write.
        send(picture(200, 100, new Rect(), ExifInterface.TAG_MAKE, "x"));
        ListView list = ratios();
        String[] titles = {"Original", "1:1", "4:3", "3:4", "16:9", "9:16"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], list.getAdapter().getItem(i));
        }
        // Picks index 1, the 1:1 entry, as a tap on the list would.
        list.performItemClick(null, 1, 1);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The largest square in 200x100 is 100x100.
        cropped(100, 100);
        // The accent tint marks a fixed ratio as chosen.
        tint(R.color.colorAccent);
        click(R.id.reset);
        // Reset restores the whole 200x100 picture and the gray tint, and hides the reset button.
        cropped(200, 100);
        tint(R.color.light_gray);
        assertEquals(View.GONE, crop.resetButton.getVisibility());
        // Reset turns the initial selection on again, so a drag draws a new window.
        crop.cropImageView.layout(0, 0, 200, 100);
        drag(crop.cropImageView, 20, 10, 120, 90);
        assertEquals(new Rect(20, 10, 120, 90), crop.cropRect);
    }

    // job 3
    @Test
    public void drawMoveAndResizeWindow() throws Exception {
        send(picture(200, 100, new Rect(0, 0, 100, 100), ExifInterface.TAG_MAKE, "x"));
        Retro_CropImageView v = crop.cropImageView;
        // An exact 200x100 measure and layout make one view px equal one bitmap px, so drag points
        // are picture coordinates.
        v.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 200, 100);
        // A drag from one point to another draws a new window with those corners: x 20..120 by y
        // 10..90, so 100x80.
        drag(v, 20, 10, 120, 90);
        assertEquals(new Rect(20, 10, 120, 90), crop.cropRect);
        // A drawn window hides reset and tints the ratio button black, unlike a chosen ratio.
        assertEquals(View.GONE, crop.resetButton.getVisibility());
        tint(R.color.black);
        // Window pixel x 95 is picture x 115, past the red block that ends at 100, so it is blue.
        assertFalse(red(cropped(100, 80), 95, 40));
        // A drag that starts inside the window moves it 20 px left to x 0..100 without resizing
        // it; pixel 95 is now picture x 95, inside the red.
        drag(v, 70, 50, 50, 50);
        assertTrue(red(cropped(100, 80), 95, 40));
        // Starting on the window's bottom-right corner at (100, 90) drags that corner to (60, 50),
        // leaving x 0..60 by y 10..50, so 60x40.
        drag(v, 100, 90, 60, 50);
        cropped(60, 40);
    }

    // job 4
    @Test
    public void rotateTurnsPicture() throws Exception {
        send(picture(200, 100, new Rect(), ExifInterface.TAG_MAKE, "x"));
        // A quarter turn of the 200x100 picture swaps its own ratio entry to 100x200.
        click(R.id.rotate_left);
        AspectRatio own = crop.cropImageView.getAspectRatio();
        assertEquals(100, own.ratioX);
        assertEquals(200, own.ratioY);
    }

    // job 5
    @Test
    public void nextOpensProcessingOnCrop() throws Exception {
        // 300x100 with red only in the middle third, x 100..200, so a centred square is all red.
        send(picture(300, 100, new Rect(100, 0, 200, 100), ExifInterface.TAG_MAKE, "Retro"));
        // 1:1 on 300x100 gives a 100x100 window; the red checks below show that it is the centred
        // one.
        ratios().performItemClick(null, 1, 1);
        click(R.id.next);
        Retro_ProcessPictureFragment next = (Retro_ProcessPictureFragment) shown();
        // The processing fragment receives the written crop's file path under this argument key.
        String path = next.getArguments().getString("KEY_PICTURE_URL");
        Bitmap jpeg = BitmapFactory.decodeFile(path);
        assertEquals(100, jpeg.getWidth());
        assertEquals(100, jpeg.getHeight());
        // The source's make tag survives the crop, so the EXIF copy ran on the written file.
        assertEquals("Retro", new ExifInterface(path).getAttribute(ExifInterface.TAG_MAKE));
        Bitmap shown = ((BitmapDrawable) next.imageView.getDrawable()).getBitmap();
        // Points at one tenth and nine tenths of the width are both red, so the shown bitmap is
        // the middle square on both sides.
        assertTrue(red(shown, shown.getWidth() / 10, shown.getHeight() / 2));
        assertTrue(red(shown, shown.getWidth() * 9 / 10, shown.getHeight() / 2));
        // On a picture smaller than the view, a drag under a bitmap pixel keeps the window.
        send(picture(40, 30, new Rect(), ExifInterface.TAG_MAKE, "x"));
        crop.cropImageView.layout(0, 0, 200, 100);
        drag(crop.cropImageView, 100, 50, 101, 51);
        click(R.id.next);
        // The written crop still has the full 40 px width, so the tiny drag left the whole-picture
        // window in place.
        assertEquals(40, BitmapFactory.decodeFile(shown().getArguments().getString("KEY_PICTURE_URL")).getWidth());
    }

    // job 6
    @Test
    public void cancelGoesBackAndBadPictureShowsError() throws Exception {
        send(picture(200, 100, new Rect(), ExifInterface.TAG_MAKE, "x"));
        // Cancel pops the crop fragment, which leaves the container empty.
        click(R.id.cancel);
        assertNull(shown());
        File bad = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bad.jpg");
        // A zero-byte file can't be decoded at all.
        new FileOutputStream(bad).close();
        send(bad);
        // Loading fails with a toast instead of a crash, and the controls that need a picture are
        // made invisible.
        assertEquals("This picture can't be loaded", ShadowToast.getTextOfLatestToast());
        for (int id : new int[]{R.id.next, R.id.rotate_left, R.id.ratio}) {
            assertEquals(View.INVISIBLE, crop.rootView.findViewById(id).getVisibility());
        }
    }
}
