/*
 * Checks how Retro_MainActivity chooses the fragment in main_content_fragment_layout: by launch
 * intent, by button clicks, by taps on list items and by camera results. setUp writes three small
 * pictures and adds them to a fake media provider in two buckets, so list sizes and album counts
 * are known in advance. Each helper builds or clicks, then drains the main looper before looking
 * up the shown fragment. That lookup is only correct after the pending transactions have run.
 */
package com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.Retro_Activity.Retro_First_Activity;
import com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.Retro_Activity.Retro_MainActivity;
import com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.Retro_Fragments.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.DecodingMedia.class)
public class HostTest {
    /**
     * a1 and a2 share bucket "1" named Alpha; b1 is alone in bucket "2" named Beta.
     */
    File a1, b1, a2;
    Retro_MainActivity activity;

    @Before
    public void setUp() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        TestSupport.MediaProvider.register();
        a1 = TestSupport.writeImage(new File(dir, "a1.jpg"), 40, 30, Color.RED);
        b1 = TestSupport.writeImage(new File(dir, "b1.jpg"), 30, 40, Color.GREEN);
        a2 = TestSupport.writeImage(new File(dir, "a2.jpg"), 40, 40, Color.BLUE);
        // Row order matters. The home grid shows the last row first, so a2 leads it, and the Alpha
        // album is listed before Beta.
        TestSupport.MediaProvider.add(a1, "1", "Alpha");
        TestSupport.MediaProvider.add(b1, "2", "Beta");
        TestSupport.MediaProvider.add(a2, "1", "Alpha");
    }

    Intent home() {
        return new Intent(RuntimeEnvironment.getApplication(), Retro_MainActivity.class);
    }

    Fragment start(Intent intent) {
        activity = Robolectric.buildActivity(Retro_MainActivity.class, intent).setup().get();
        return shown();
    }

    Fragment shown() {
        // Fragment transactions are posted to the main looper. Without idling, findFragmentById
        // could still return the previous fragment.
        shadowOf(getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_content_fragment_layout);
    }

    Fragment click(int id) {
        activity.findViewById(id).performClick();
        return shown();
    }

    /**
     * Checks the shown fragment's R.id.filters grid. For example, the home grid has 4 columns and
     * 3 items, and the album list has 1 column and 2 items.
     */
    RecyclerView list(int columns, int items) {
        RecyclerView list = shown().getView().findViewById(R.id.filters);
        assertEquals(columns, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(items, list.getAdapter().getItemCount());
        return list;
    }

    Fragment tap(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shown();
    }

    // 1: picked picture -> processing, shared image -> crop, none -> home grid; recreate keeps it
    @Test
    public void routesByIntent() {
        // The static selectedImageUri and the imgUri extra are both set to a1 for the processing
        // route.
        Uri picked = Retro_First_Activity.selectedImageUri = Uri.fromFile(a1);
        Intent intent = home().putExtra("imgUri", picked.toString());
        ActivityController<Retro_MainActivity> controller = Robolectric.buildActivity(Retro_MainActivity.class, intent).setup();
        activity = controller.get();
        assertEquals(picked, ((Retro_ProcessPictureFragment) shown()).getPictureUri());
        // recreate destroys and rebuilds the activity, and the processing fragment must come back.
        activity = controller.recreate().get();
        assertTrue(shown() instanceof Retro_ProcessPictureFragment);
        Uri shared = Uri.fromFile(b1);
        // An image ACTION_SEND routes to the crop screen using the EXTRA_STREAM URI.
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, shared);
        assertEquals(shared, ((Retro_PreparePictureFragment) start(send)).getPictureUri());
        assertTrue(start(home()) instanceof Retro_PictureListFragment);
    }

    // 2: every media-store image, last row first, 4 columns; a tap opens the crop screen on it
    @Test
    public void homeGridOpensTappedPicture() {
        start(home());
        Fragment crop = tap(list(4, 3), 0);
        assertEquals(a2.getAbsolutePath(), ((Retro_PreparePictureFragment) crop).getPictureUrl());
        // Every cursor the screens opened on the fake provider must be closed once loading is
        // done.
        assertTrue(TestSupport.MediaProvider.cursors.stream().allMatch(Cursor::isClosed));
    }

    // 3: albums list buckets with counts, close_album goes back, an album's picture opens the crop screen
    @Test
    public void albumsOpenTheirPictures() {
        start(home());
        assertTrue(click(R.id.albums) instanceof Retro_AlbumListFragment);
        RecyclerView albums = list(1, 2);
        // Name and count pairs: Alpha holds a1 and a2, Beta holds b1.
        String[] expected = {"Alpha", "2", "Beta", "1"};
        for (int i = 0; i < 2; i++) {
            View item = albums.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(expected[2 * i], ((TextView) item.findViewById(R.id.album_name)).getText().toString());
            assertEquals(expected[2 * i + 1], ((TextView) item.findViewById(R.id.album_count)).getText().toString());
        }
        assertTrue(click(R.id.close_album) instanceof Retro_PictureListFragment);
        // A fresh activity makes the album-tap path independent of the close_album state above.
        start(home());
        click(R.id.albums);
        // Position 1 is Beta, so its picture grid has one item, b1.
        assertTrue(tap(list(1, 2), 1) instanceof Retro_AlbumPictureListFragment);
        Fragment crop = tap(list(4, 1), 0);
        assertEquals(b1.getAbsolutePath(), ((Retro_PreparePictureFragment) crop).getPictureUrl());
        assertTrue(TestSupport.MediaProvider.cursors.stream().allMatch(Cursor::isClosed));
    }

    // 4: camera button starts the camera; its shot opens the crop screen
    @Test
    public void cameraShotOpensCrop() throws Exception {
        start(home());
        click(R.id.camera);
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI ends with the row id, and ids count from 1 in insertion order, so id - 1
        // indexes rows. For example, a fourth row has id 4 and index 3, and column 1 is its path.
        File photo = new File(TestSupport.MediaProvider.rows.get(Integer.parseInt(shot.getLastPathSegment()) - 1)[1]);
        // The picture is written only now, in place of the camera filling the output file.
        TestSupport.writeImage(photo, 40, 30, Color.BLUE);
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(Uri.fromFile(photo), ((Retro_PreparePictureFragment) shown()).getPictureUri());
    }

    // 5: back on the home grid opens the launcher's home
    @Test
    public void backOnHomeGridGoesToLauncher() {
        start(home());
        // Back on the home grid starts the launcher's home screen instead of finishing the
        // activity.
        activity.onBackPressed();
        Intent launcher = shadowOf(activity).getNextStartedActivity();
        assertTrue(launcher.hasCategory(Intent.CATEGORY_HOME));
        assertEquals(Intent.ACTION_MAIN, launcher.getAction());
        assertFalse(activity.isFinishing());
    }
}
