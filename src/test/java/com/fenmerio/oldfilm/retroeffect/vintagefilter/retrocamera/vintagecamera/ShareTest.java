/*
 * Robolectric tests of Retro_Share_Activity, the screen that shows a saved picture. setUp writes a
 * 40x30 solid red JPEG into the app's files directory and puts it in the static ImageFiles.file
 * before building the activity, and tearDown clears that static so no test sees another's file.
 * Each test clicks views by id, then reads the intents the activity started from the shadow's
 * queue, in the order they were started.
 */
package com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Menu;
import android.widget.ImageView;

import com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.Retro_Activity.Retro_First_Activity;
import com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.Retro_Activity.Retro_Share_Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import unnamed.ImageFiles;
import unnamed.PictureLoader;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {
    /**
     * Checked against the permission the share menu item requests, then granted so that the second
     * try goes through.
     */
    private static final String READ = "android.permission.READ_EXTERNAL_STORAGE";
    private File file;
    private Retro_Share_Activity activity;

    @Before
    public void setUp() throws Exception {
        // The size and colour are checked in opensOnSavedPicture: width 40, and pixel (20, 15) is
        // the centre.
        file = TestSupport.writeImage(new File(RuntimeEnvironment.getApplication().getFilesDir(), "saved.jpg"), 40, 30, Color.RED);
        // Must be set before the activity is built, because the activity reads the file during
        // setup (the toast text includes its path).
        ImageFiles.file = file;
        activity = Robolectric.buildActivity(Retro_Share_Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        ImageFiles.file = null;
    }

    /**
     * Each call takes the next started intent off the shadow's queue, so two calls never return
     * the same intent; it gives null when nothing was started.
     */
    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private Intent click(int id) {
        activity.findViewById(id).performClick();
        return next();
    }

    /**
     * A null pkg means the intent must name no target app, as with the plain intent wrapped by a
     * chooser.
     */
    private void assertSend(Intent intent, String pkg) {
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("image/*", intent.getType());
        assertEquals(Uri.fromFile(file), intent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(pkg, intent.getPackage());
    }

    private void assertView(String uri) {
        Intent intent = next();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }

    private void assertFirst(Intent intent) {
        assertEquals(Retro_First_Activity.class.getName(), intent.getComponent().getClassName());
    }

    @Test // job 1: preview of the saved file, "saved in" toast, loader set up
    public void opensOnSavedPicture() {
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.img)).getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        int pixel = shown.getPixel(20, 15);
        // JPEG is lossy even at quality 100, so the colour is checked within a margin rather than
        // compared to Color.RED exactly.
        assertTrue(Color.red(pixel) > 240 && Color.green(pixel) < 16 && Color.blue(pixel) < 16);
        // No space between "in" and the path: the expected text is plain concatenation.
        assertEquals("Your file saved in" + file, ShadowToast.getTextOfLatestToast());
        assertTrue(PictureLoader.getInstance().isInited());
    }

    @Test // job 2: each share button sends the picture
    public void shareButtonsSendThePicture() {
        Intent chooser = click(R.id.iv_Share_More);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent under EXTRA_INTENT.
        assertSend(chooser.getParcelableExtra(Intent.EXTRA_INTENT), null);
        assertSend(click(R.id.iv_whatsapp), "com.whatsapp");
        assertSend(click(R.id.iv_Insta), "com.instagram.android");
        assertSend(click(R.id.iv_facebook), "com.facebook.katana");
    }

    @Test // job 3: Home (with and without an ad) and back lead to the home screen
    public void homeAndBackGoHome() {
        assertFirst(click(R.id.txtHome));
        assertNull(ImageFiles.file);
        // Each Home click clears the static, so it is put back before the next case.
        ImageFiles.file = file;
        // With loaded set, isLoaded() is true, and the holder's show() calls onAdClosed at once,
        // so the home screen is still expected from this same click.
        activity.interstitialAdHolder.loaded = true;
        assertFirst(click(R.id.txtHome));
        assertNull(ImageFiles.file);
        ImageFiles.file = file;
        Intent back = click(R.id.back);
        assertFirst(back);
        // assertEquals means exactly these two flags and no others.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK, back.getFlags());
        assertNull(ImageFiles.file);
        assertTrue(activity.isFinishing());
    }

    @Test // job 4: the popup menu's items
    public void menuItems() {
        activity.findViewById(R.id.menu).performClick();
        Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        // The popup must hold exactly four items: more, rate, privacy policy and share.
        assertEquals(4, menu.size());
        menu.performIdentifierAction(R.id.more, 0);
        assertView("market://search?q=pub:Retro Camera");
        menu.performIdentifierAction(R.id.rate, 0);
        assertView("https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        menu.performIdentifierAction(R.id.privacypolicy, 0);
        assertView("https://privacy.example/policy");
        menu.performIdentifierAction(R.id.share, 0);
        // Without the read permission, the first share only asks for it; Robolectric records that
        // request as a started activity with this action, using request code 5.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next().getAction());
        assertArrayEquals(new String[]{READ}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals(5, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity.getApplication()).grantPermissions(READ);
        menu.performIdentifierAction(R.id.share, 0);
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Once the permission is granted, share sends text, not the picture.
        assertEquals("text/plain", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
    }
}
