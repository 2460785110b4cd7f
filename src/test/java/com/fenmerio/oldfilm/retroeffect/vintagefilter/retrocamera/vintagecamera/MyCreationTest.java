/*
 * Tests how Retro_MyCreation_Activity lists saved pictures from the PictureStore folder under
 * /mnt/sdcard/Pictures, and that a save on the processing screen shows up there. Each test appends
 * a nanoTime suffix to PictureStore.folderName, so pictures from other runs never appear. tearDown
 * deletes that folder and resets the static fields in PictureStore, ImageFiles and
 * Retro_First_Activity that the activities share across tests. Granting or withholding read
 * permission per test chooses whether loading happens at once or waits for the permission result.
 */
package com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.Retro_Activity.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.Arrays;

import unnamed.ImageFiles;
import unnamed.PictureStore;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = TestSupport.DecodingMedia.class)
public class MyCreationTest {
    static String READ = "android.permission.READ_EXTERNAL_STORAGE";
    Application app = RuntimeEnvironment.getApplication();
    /**
     * Captured when the test instance is created, before setUp changes it, so tearDown can restore
     * it.
     */
    String name = PictureStore.folderName;
    File dir;

    @Before
    public void setUp() {
        PictureStore.folderName = name + "Test" + System.nanoTime();
        dir = new File("/mnt/sdcard/Pictures/" + PictureStore.folderName);
        dir.mkdirs();
    }

    @After
    public void tearDown() {
        // Files go first because File.delete does not remove a directory that still has entries.
        for (File f : dir.listFiles()) {
            f.delete();
        }
        dir.delete();
        PictureStore.folderName = name;
        PictureStore.pictures.clear();
        ImageFiles.file = null;
        ImageFiles.lastSavedFile = null;
        Retro_First_Activity.selectedImageUri = null;
    }

    /**
     * Writes a 40x30 red JPEG named after n into the test folder.
     */
    File picture(String n) throws Exception {
        return TestSupport.writeImage(new File(dir, n + ".jpg"), 40, 30, 0xFFFF0000);
    }

    Retro_MyCreation_Activity open() {
        return Robolectric.buildActivity(Retro_MyCreation_Activity.class).setup().get();
    }

    // Job 1: the saved pictures, newest first, in the grid; back closes the screen.
    @Test
    public void listsPicturesNewestFirst() throws Exception {
        shadowOf(app).grantPermissions(READ);
        // The names are numbers, and the larger name is expected first in the list.
        File old = picture("1700000000000"), recent = picture("1700000005000");
        Retro_MyCreation_Activity a = open();
        assertEquals(View.VISIBLE, a.gridView.getVisibility());
        assertEquals(View.GONE, a.noVideoImage.getVisibility());
        assertEquals(Arrays.asList(recent.getPath(), old.getPath()), a.adapter.pictures);
        a.backButton.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void noPicturesShowsEmptyImage() {
        shadowOf(app).grantPermissions(READ);
        Retro_MyCreation_Activity a = open();
        assertEquals(View.VISIBLE, a.noVideoImage.getVisibility());
        // With no pictures, the grid is INVISIBLE, not GONE, while the empty image shows.
        assertEquals(View.INVISIBLE, a.gridView.getVisibility());
    }

    @Test
    public void asksForPermissionThenLoads() throws Exception {
        File p = picture("1700000000000");
        Retro_MyCreation_Activity a = open();
        // Without the permission, the activity requests it with code 5 and loads nothing until the
        // result arrives.
        PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        assertEquals(5, r.requestCode);
        assertEquals(READ, r.requestedPermissions[0]);
        assertTrue(PictureStore.pictures.isEmpty());
        // Result 0 is PERMISSION_GRANTED, and it triggers loading into PictureStore.pictures.
        a.onRequestPermissionsResult(5, r.requestedPermissions, new int[]{0});
        assertEquals(Arrays.asList(p.getPath()), PictureStore.pictures);
        // A denial is not asked again, neither at once nor on resume.
        ActivityController<Retro_MyCreation_Activity> c = Robolectric.buildActivity(Retro_MyCreation_Activity.class).setup();
        r = shadowOf(c.get()).getLastRequestedPermission();
        // -1 is PERMISSION_DENIED. After pause and resume, the last request must be the very same
        // object, which proves no new request was made.
        c.get().onRequestPermissionsResult(5, r.requestedPermissions, new int[]{-1});
        c.pause().resume();
        assertSame(r, shadowOf(c.get()).getLastRequestedPermission());
    }

    // Job 2: a picture saved on the processing screen shows up in My Creation.
    @Test
    public void savedPictureShowsUp() throws Exception {
        File src = TestSupport.writeImage(new File(app.getCacheDir(), "s.jpg"), 60, 40, 0xFF00FF00);
        Retro_First_Activity.selectedImageUri = Uri.fromFile(src);
        shadowOf(app).grantPermissions(READ, "android.permission.WRITE_EXTERNAL_STORAGE");
        // AsyncTask work runs inline, so the save's background step finishes during the click. The
        // idle below then runs whatever it posted back.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent i = new Intent(app, Retro_MainActivity.class).putExtra("imgUri", src.toString());
        Retro_MainActivity m = Robolectric.buildActivity(Retro_MainActivity.class, i).setup().get();
        m.findViewById(R.id.save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Retro_MyCreation_Activity a = open();
        // The grid's first and only item must be the path of the file just saved.
        assertEquals(ImageFiles.lastSavedFile.getPath(), a.gridView.getItemAtPosition(0));
        assertEquals(1, a.gridView.getCount());
    }
}
