/*
 * Tests the launcher screen under Robolectric. It starts whichever activity the package's launch
 * intent names, then clicks buttons and menu items and checks the intents started and the
 * permissions requested. The shadow keeps a queue of started activities that every check reads in
 * order, so a test must drain intents it doesn't inspect. Results are fed back through
 * receiveResult to reach the gallery and camera result handlers. Native graphics mode lets the
 * first test draw the real window into a PNG.
 */
package com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.support.v7.widget.Toolbar;

import com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.Retro_Activity.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = TestSupport.DecodingMedia.class)
public class HomeTest {
    Retro_First_Activity activity;
    ShadowActivity shadow;

    @Before
    public void launch() throws Exception {
        // The class comes from the manifest's launcher entry, not from a literal. If that entry
        // stops naming Retro_First_Activity, the cast below throws.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        activity = (Retro_First_Activity) Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        shadow = shadowOf(activity);
    }

    /**
     * Returns the oldest unread started intent, or null when the click started nothing.
     */
    Intent click(int id) {
        activity.findViewById(id).performClick();
        return shadow.getNextStartedActivity();
    }

    void assertOpens(Class<?> screen, Intent intent, String uri) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(uri, intent.getStringExtra("imgUri"));
    }

    /**
     * The gallery click must start an any-image GET_CONTENT with request code 9. The queue is then
     * cleared, so later reads only see intents started by the result handler.
     */
    Intent assertPicker() {
        activity.findViewById(R.id.imgGallery).performClick();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        assertEquals(9, pick.requestCode);
        shadow.clearNextStartedActivities();
        return pick.intent;
    }

    void assertView(String uri, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }

    @Test
    public void startsFromLauncher() throws Exception {
        // Every home control, including the ad view and the three app cards, must be visible right
        // after launch.
        for (int id : new int[]{R.id.toolbar, R.id.adView1, R.id.app1, R.id.app2, R.id.app3, R.id.imgGallery, R.id.imgCamera, R.id.imgMyCreation}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        assertTrue(activity.findViewById(R.id.t1).isSelected());
        assertEquals("Share", ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.share).getTitle().toString());
        // Launching alone requests camera and both storage permissions, in exactly this order.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, shadow.getLastRequestedPermission().requestedPermissions);
        // Draws the laid-out window into a bitmap the size of the decor view and writes it as
        // target/home-screen.png. The try block closes the stream even if compress throws.
        View decor = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/home-screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void galleryPickOpensPictureHostAndCancelStays() throws Exception {
        Intent pick = assertPicker();
        // A cancelled pick with no data must start nothing.
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());
        Uri picked = Uri.fromFile(TestSupport.writeImage(new File(activity.getCacheDir(), "p.jpg"), 40, 30, 0xFF0000FF));
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertOpens(Retro_MainActivity.class, shadow.getNextStartedActivity(), picked.toString());
        // The result handler copies the picked picture into tempPhotoFile. Decoding the copy
        // checks that its width is still 40 and that the centre pixel (20,15) is still blue. The
        // bounds 16 and 240 allow for JPEG loss.
        Bitmap copy = BitmapFactory.decodeFile(Retro_First_Activity.tempPhotoFile.getPath());
        assertEquals(40, copy.getWidth());
        int p = copy.getPixel(20, 15);
        assertTrue(Color.red(p) < 16 && Color.blue(p) > 240);
    }

    @Test
    public void cameraShotOpensPictureHost() {
        // The fake provider must be registered before the click so the camera code can insert a
        // row. The first row gets id 1, hence the URI ending in /1, and column 1 of that row holds
        // tempPhotoFile's path.
        TestSupport.MediaProvider.register();
        activity.findViewById(R.id.imgCamera).performClick();
        ShadowActivity.IntentForResult shot = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        assertEquals(0, shot.requestCode);
        assertEquals("content://media/external/images/media/1", shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString());
        File photo = Retro_First_Activity.tempPhotoFile;
        assertEquals(photo.getAbsolutePath(), TestSupport.MediaProvider.rows.get(0)[1]);
        // The camera result carries no data, so the host is opened with the file URI of
        // tempPhotoFile itself.
        shadow.receiveResult(shot.intent, Activity.RESULT_OK, null);
        assertOpens(Retro_MainActivity.class, shadow.getNextStartedActivity(), Uri.fromFile(photo).toString());
    }

    @Test
    public void myCreationOpens() {
        assertEquals(Retro_MyCreation_Activity.class.getName(), click(R.id.imgMyCreation).getComponent().getClassName());
    }

    @Test
    public void menuItemsOpenLinksAndShareAsksFirst() {
        // The store page is built from the package name. The shared text is expected to be this
        // URL plus "&hl=en".
        String store = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        shadow.clickMenuItem(R.id.more);
        assertView("market://search?q=pub:" + activity.getString(R.string.account_name), shadow.getNextStartedActivity());
        shadow.clickMenuItem(R.id.privacypolicy);
        assertView("https://privacy.example/home", shadow.getNextStartedActivity());
        shadow.clickMenuItem(R.id.rate);
        assertView(store, shadow.getNextStartedActivity());
        // While read-storage permission is missing, share starts something other than a chooser
        // and requests permission with code 5.
        shadow.clickMenuItem(R.id.share);
        assertNotEquals(Intent.ACTION_CHOOSER, shadow.getNextStartedActivity().getAction());
        assertEquals(5, shadow.getLastRequestedPermission().requestCode);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        shadow.clickMenuItem(R.id.share);
        // Once granted, share opens a chooser that wraps the send intent in EXTRA_INTENT.
        Intent send = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(store + "&hl=en", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void appCardsOpenTheirStorePages() {
        // Collecting the data strings in a set proves the three cards open three different store
        // pages.
        java.util.Set<String> pages = new java.util.HashSet<>();
        for (int id : new int[]{R.id.app1, R.id.app2, R.id.app3}) {
            Intent view = click(id);
            assertTrue(view.getDataString().startsWith("market://details?id="));
            pages.add(view.getDataString());
        }
        assertEquals(3, pages.size());
    }

    @Test
    public void loadedInterstitialShowsThenPickerOpens() {
        // A loaded interstitial is shown before the picker opens. The flag drops to false and the
        // picker intent still passes every check in assertPicker.
        activity.interstitialAdHolder.loaded = true;
        assertPicker();
        assertFalse(activity.interstitialAdHolder.loaded);
    }
}
