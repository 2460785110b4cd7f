/*
 * Drives Retro_ProcessPictureFragment inside Retro_MainActivity on a 300x200 grey picture and
 * checks each effect by reading pixels from the bitmap in its ImageView. AsyncTask work runs
 * inline and the main looper is idled after clicks, so an effect is drawn before the next pixel
 * read. Pixels are compared with near, a summed RGB difference under 20, so rounding and JPEG loss
 * pass while a real effect fails. reset clears the static save results, the purchase flag and the
 * selected URI that the fragment and activities share.
 */
package com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.Retro_Activity.*;
import com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.Retro_Fragments.Retro_ProcessPictureFragment;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.File;

import unnamed.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.DecodingMedia.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProcessTest {
    static final String WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";
    Retro_MainActivity a;
    Retro_ProcessPictureFragment f;
    /**
     * Preview pixel at (300,200) straight after opening, used as the untouched baseline.
     */
    int grey;

    @Before
    public void open() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        File pic = TestSupport.writeImage(new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.jpg"), 300, 200, Color.GRAY);
        Retro_First_Activity.selectedImageUri = Uri.fromFile(pic);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Retro_MainActivity.class).putExtra("imgUri", pic.toString());
        a = Robolectric.buildActivity(Retro_MainActivity.class, i).setup().get();
        idle();
        // The fragment is looked up by its tag after the idle, once its transaction has committed.
        f = (Retro_ProcessPictureFragment) a.getSupportFragmentManager().findFragmentByTag("Retro_ProcessPictureFragment");
        grey = px(300, 200);
    }

    @After
    public void reset() {
        ImageFiles.file = ImageFiles.lastSavedFile = null;
        AppPrefs.purchased = false;
        Retro_First_Activity.selectedImageUri = null;
    }

    void idle() {
        shadowOf(getMainLooper()).idle();
    }

    int px(int x, int y) {
        return ((BitmapDrawable) f.imageView.getDrawable()).getBitmap().getPixel(x, y);
    }

    /**
     * Scrolls first because findViewHolderForAdapterPosition returns null for items that are not
     * laid out.
     */
    void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    void click(int id) {
        f.fragmentView.findViewById(id).performClick();
        idle();
    }

    void tab(int id) {
        f.tabs.findViewById(id).performClick();
    }

    /**
     * setProgress reports fromUser as false, so the listener is also called directly with true to
     * imitate a drag.
     */
    void slide(int progress) {
        f.slider.setProgress(progress);
        shadowOf(f.slider).getOnSeekBarChangeListener().onProgressChanged(f.slider, progress, true);
    }

    /**
     * For example, (100,100,100) against (110,105,100) sums to 15 and counts as near, while
     * (110,110,110) sums to 30 and does not.
     */
    static boolean near(int c, int d) {
        return Math.abs(Color.red(c) - Color.red(d)) + Math.abs(Color.green(c) - Color.green(d)) + Math.abs(Color.blue(c) - Color.blue(d)) < 20;
    }

    // 1: the picture, the tabs and both thumbnail lists, the progress dialog gone.
    @Test
    public void opens() {
        assertTrue(near(Color.GRAY, grey));
        for (int id : new int[]{R.id.filters, R.id.color_filters, R.id.grain, R.id.effecr_3d, R.id.settings}) {
            assertEquals(View.VISIBLE, f.tabs.findViewById(id).getVisibility());
        }
        // Both thumbnail lists hold six items, and the grain list is already bound at position 0.
        assertEquals(6, f.filtersList.getAdapter().getItemCount());
        assertEquals(6, f.grainList.getAdapter().getItemCount());
        assertNotNull(f.grainList.findViewHolderForAdapterPosition(0));
        // The dialog shown while the picture loads is still the latest one, and by now it is
        // hidden.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        assertFalse(progress.isShowing());
    }

    // 2: a filter at 50, its slider, Done keeps the strength, X closes, "0" removes.
    @Test
    public void filters() {
        // The first tap applies the filter at strength 50. A second tap on the same item opens its
        // slider.
        tap(f.filtersList, 2);
        int at50 = px(300, 200);
        assertFalse(near(grey, at50));
        tap(f.filtersList, 2);
        assertEquals(View.VISIBLE, f.sliderLayout.getVisibility());
        slide(90);
        assertFalse(near(at50, px(300, 200)));
        click(R.id.done);
        // Done stores the slider's 90 in filterValue and hides the slider.
        assertEquals(90, f.filterValue);
        assertEquals(View.GONE, f.sliderLayout.getVisibility());
        tap(f.filtersList, 2);
        click(R.id.cancel_alpha);
        assertEquals(View.GONE, f.sliderLayout.getVisibility());
        // Position 0 removes the filter and brings back the original grey.
        tap(f.filtersList, 0);
        assertTrue(near(grey, px(300, 200)));
    }

    // 3: colour filters and grain work the same with their own lists.
    @Test
    public void colorFiltersAndGrain() {
        for (int id : new int[]{R.id.color_filters, R.id.grain}) {
            tab(id);
            // The tab's id is reused to find the RecyclerView for that tab.
            RecyclerView list = f.fragmentView.findViewById(id);
            assertEquals(View.VISIBLE, list.getVisibility());
            tap(list, 1);
            assertFalse(near(grey, px(300, 200)));
            tap(list, 1);
            assertEquals(View.VISIBLE, f.sliderLayout.getVisibility());
            click(R.id.cancel_alpha);
            tap(list, 0);
            assertTrue(near(grey, px(300, 200)));
        }
    }

    // 4: the 3D slider shifts the red channel; cancelling removes the effect.
    @Test
    public void effect3d() {
        // The 3D tab opens the slider at once, without choosing an item.
        tab(R.id.effecr_3d);
        assertEquals(View.VISIBLE, f.sliderLayout.getVisibility());
        slide(60);
        assertEquals(60, (int) f.effect3dIndex);
        // At strength 60, near the left edge (x=5), green is 0 and red is above 100, which shows
        // the red channel moved sideways.
        assertEquals(0, Color.green(px(5, 200)));
        assertTrue(Color.red(px(5, 200)) > 100);
        click(R.id.cancel_alpha);
        assertEquals(0, (int) f.effect3dIndex);
    }

    // 5: premium items are refused while unpaid.
    @Test
    public void premiumRefused() {
        // Filter position 5 is premium. While AppPrefs.purchased is false, the tap shows a toast
        // and filterIndex stays at -1, meaning nothing is chosen.
        tap(f.filtersList, 5);
        assertEquals("This item is premium", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, (int) f.filterIndex);
        AppPrefs.purchased = true;
        tap(f.grainList, 5);
        // Once purchased, grain position 5 is accepted. The index is one less than the position,
        // so it stores 4.
        assertEquals(4, (int) f.grainIndex);
    }

    // 6: the settings dialog stores the date stamp at the bottom; closing it redraws.
    @Test
    public void settings() {
        tab(R.id.settings);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.bottom).performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("KEY_DATE_STAMP_AT_BOTTOM", false));
        // Holds the current bitmap so the check can prove that closing the dialog made a new one.
        Bitmap shown = f.processedBitmap;
        dialog.dismiss();
        idle();
        assertNotSame(shown, f.processedBitmap);
    }

    // 7: Save asks for storage first, then writes the preview's effects and opens the share screen.
    @Test
    public void save() {
        tap(f.filtersList, 2);
        tab(R.id.effecr_3d);
        slide(100);
        click(R.id.save);
        // Without write permission, nothing is saved and only the write permission is requested.
        assertNull(ImageFiles.lastSavedFile);
        // The skipped save stays on the screen, without the discard prompt.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertArrayEquals(new String[]{WRITE}, shadowOf(a).getLastRequestedPermission().requestedPermissions);

        shadowOf(a.getApplication()).grantPermissions(WRITE);
        click(R.id.save);
        File out = ImageFiles.lastSavedFile;
        Bitmap saved = BitmapFactory.decodeFile(out.getPath());
        out.delete();
        // The saved file goes into the PictureStore folder.
        assertEquals(new File("/mnt/sdcard/Pictures/" + PictureStore.folderName), out.getParentFile());
        // Preview coordinates are twice the saved ones. So preview (10,200), (300,200) and
        // (590,200) pair with saved (5,100), (150,100) and (295,100), covering the left edge, the
        // centre and the right edge, where the 3D shift shows.
        assertTrue(near(px(10, 200), saved.getPixel(5, 100)));
        assertTrue(near(px(300, 200), saved.getPixel(150, 100)));
        assertTrue(near(px(590, 200), saved.getPixel(295, 100)));
        // The first broadcast asks the media scanner to index the saved file.
        Intent scan = shadowOf(a.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(out), scan.getData());
        assertEquals(Retro_Share_Activity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    // 8: back leaves at once without changes; with changes Discard leaves.
    @Test
    public void backAndCancel() throws Exception {
        // With no changes, back goes straight to the first activity.
        a.onBackPressed();
        assertEquals(Retro_First_Activity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Calling open again builds a fresh activity and fragment and replaces a and f.
        open();
        tap(f.filtersList, 1);
        click(R.id.cancel);
        // With a filter applied, cancel starts nothing and shows a prompt whose positive button
        // leaves.
        assertNull(shadowOf(a).getNextStartedActivity());
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Retro_First_Activity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
