/*
 * Runs the start screen. It asks for camera and storage permissions, picks the temp JPEG path,
 * loads a banner and an interstitial ad, and attaches listeners to the gallery, camera,
 * my-creation and three app cards. Results come back through onActivityResult: request code 9 is a
 * picked image, request code 0 uses tempPhotoFile as it is, and any other code is ignored. Both
 * handled codes set the static selectedImageUri, then start Retro_MainActivity with that URI as
 * the "imgUri" string extra. The options menu opens the publisher's store search, the rating page,
 * a share chooser or the privacy page.
 */
package com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.Retro_Activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.AdRequestConfig;
import unnamed.GalleryClickListener;
import unnamed.CameraClickListener;
import unnamed.MyCreationClickListener;
import unnamed.App1ClickListener;
import unnamed.App2ClickListener;
import unnamed.App3ClickListener;
import unnamed.InterstitialListener;
import unnamed.InterstitialAdHolder;

public class Retro_First_Activity extends AppCompatActivity {

    /**
     * Static JPEG path shared across the flow. onCreate sets it, the request code 0 branch sets it
     * again, and the gallery branch writes the picked picture over it.
     */
    public static File tempPhotoFile;
    /**
     * Static, so Retro_MainActivity reads it directly when it builds its processing fragment. It
     * must be set before that activity starts.
     */
    public static Uri selectedImageUri;
    public LinearLayout imgCamera;
    public LinearLayout imgGallery;
    public LinearLayout imgMyCreation;
    /**
     * Stays null until onCreate assigns it during ad setup. pickImage treats null the same as an
     * ad that has not loaded.
     */
    public InterstitialAdHolder interstitialAdHolder;

    // Shows the interstitial when it is ready, otherwise opens the gallery picker.
    public static void pickImage(Retro_First_Activity activity) {
        InterstitialAdHolder holder = activity.interstitialAdHolder;
        if (holder == null || !holder.isLoaded()) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction("android.intent.action.GET_CONTENT");
            // Request code 9 sends the result to the gallery branch of onActivityResult.
            activity.startActivityForResult(intent, 9);
            return;
        }
        // No picker is opened in this branch.
        activity.interstitialAdHolder.delegate.show();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.retro_first_activity);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));


        // The answer arrives under request code 1, which this class does not handle. The rest of
        // onCreate runs without waiting for it.
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 1);


        // Without external storage the temp file goes to app-private storage. The camera branch of
        // onActivityResult repeats this choice, so both places must name the same path.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
        } else {
            tempPhotoFile = new File(getFilesDir(), "temp_photo.jpg");
        }


        setupAppCards();
        ((AdView) findViewById(R.id.adView1)).loadAd(new AdRequestConfig.AdRequestBuilder().build());


        // The interstitial gets its own ad unit and listener. It is loaded right away so that a
        // later pickImage call can find it ready.
        InterstitialAdHolder holder = new InterstitialAdHolder(this);
        holder.setAdUnitId(getString(R.string.interstitial_full_screen3));
        holder.setAdListener(new InterstitialListener(this));
        this.interstitialAdHolder = holder;
        AdRequestConfig.AdRequestBuilder builder = new AdRequestConfig.AdRequestBuilder();
        // requestAgent is set on the builder's settings before build(), so the built request
        // carries it.
        builder.settings.requestAgent = "android_studio:ad_template";
        AdRequestConfig request = builder.build();
        this.interstitialAdHolder.delegate.loadAd(request.request);


        imgGallery = (LinearLayout) findViewById(R.id.imgGallery);
        imgGallery.setOnClickListener(new GalleryClickListener(this));
        imgCamera = (LinearLayout) findViewById(R.id.imgCamera);
        imgCamera.setOnClickListener(new CameraClickListener(this));
        imgMyCreation = (LinearLayout) findViewById(R.id.imgMyCreation);
        imgMyCreation.setOnClickListener(new MyCreationClickListener(this));


    }

    public void setupAppCards() {
        ((TextView) findViewById(R.id.t1)).setSelected(true);
        ((TextView) findViewById(R.id.t2)).setSelected(true);
        ((TextView) findViewById(R.id.t3)).setSelected(true);
        ((CardView) findViewById(R.id.app1)).setOnClickListener(new App1ClickListener(this));
        ((CardView) findViewById(R.id.app2)).setOnClickListener(new App2ClickListener(this));
        ((CardView) findViewById(R.id.app3)).setOnClickListener(new App3ClickListener(this));
    }

    /**
     * Decodes the whole image at the URI through the content resolver. An IOException goes to the
     * caller, and a large image can run out of memory, so the caller also catches
     * OutOfMemoryError.
     */
    public Bitmap loadBitmap(Uri uri) throws IOException {
        return MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Every path that reaches the startActivity call below assigns this. Unknown request codes
        // return early instead.
        Intent nextIntent;
        // Cancelled or failed results do nothing.
        if (resultCode == RESULT_OK) {
            // Request code 0 copies no bitmap. The path is worked out again with the same
            // mounted-storage test as onCreate, so the URI points at the file in place.
            if (requestCode != 0) {
                if (requestCode == 9) {
                    // The content URI of the picked item. It is also passed on as the extra, even
                    // if the copy below fails.
                    selectedImageUri = intent.getData();
                    try {
                        // The picked image is copied as a mutable ARGB_8888 bitmap and written
                        // over tempPhotoFile as a JPEG at quality 90. Any failure, running out of
                        // memory included, is only printed.
                        // Navigation still goes ahead, with selectedImageUri pointing at the
                        // picked content.
                        Bitmap bitmap = loadBitmap(selectedImageUri).copy(Bitmap.Config.ARGB_8888, true);
                        FileOutputStream fileOutputStream = new FileOutputStream(tempPhotoFile);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
                        fileOutputStream.flush();
                        fileOutputStream.close();
                    } catch (Exception | OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                    nextIntent = new Intent(this, Retro_MainActivity.class);
                } else {
                    return;
                }
            } else if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
                // Rebuilding the File from its own string keeps the same path. With external
                // storage this gives a file: URI ending in /temp_photo.jpg under the external
                // directory.
                selectedImageUri = Uri.fromFile(new File(tempPhotoFile.toString()));
                nextIntent = new Intent(this, Retro_MainActivity.class);
            } else {
                tempPhotoFile = new File(getFilesDir(), "temp_photo.jpg");
                selectedImageUri = Uri.fromFile(new File(tempPhotoFile.toString()));
                nextIntent = new Intent(this, Retro_MainActivity.class);
            }
            // Retro_MainActivity checks only that this extra exists. The URI it processes comes
            // from the static field.
            nextIntent.putExtra("imgUri", selectedImageUri.toString());
            startActivity(nextIntent);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu show.
        getMenuInflater().inflate(R.menu.retro_menu_popup, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // Opens a market: search for the publisher named in R.string.account_name. startActivity
        // throws ActivityNotFoundException when no app handles that scheme.
        if (itemId == R.id.more) {
            StringBuilder url = new StringBuilder("market://search?q=pub:");
            url.append(getResources().getString(R.string.account_name));
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url.toString())));
            return true;
        } else if (itemId != R.id.privacypolicy) {
            if (itemId != R.id.rate) {
                if (itemId != R.id.share) {
                    return super.onOptionsItemSelected(menuItem);
                }
                // From API 23 on, sharing the store link needs READ_EXTERNAL_STORAGE granted.
                // Otherwise it asks with request code 5 and shares nothing on this tap.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                        Intent intent = new Intent("android.intent.action.SEND");
                        intent.setType("text/plain");
                        StringBuilder shareText = new StringBuilder("https://play.google.com/store/apps/details?id=");
                        shareText.append(getApplicationContext().getPackageName());
                        shareText.append("&hl=en");
                        intent.putExtra("android.intent.extra.TEXT", shareText.toString());
                        startActivity(Intent.createChooser(intent, "Share using"));
                        return true;
                    } else if (checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                        return true;
                    } else {
                        requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 5);
                        return true;
                    }
                } else {
                    // Below API 23, permissions are granted at install time, so the link is shared
                    // at once.
                    Intent shareIntent = new Intent("android.intent.action.SEND");
                    shareIntent.setType("text/plain");
                    StringBuilder shareText = new StringBuilder("https://play.google.com/store/apps/details?id=");
                    shareText.append(getApplicationContext().getPackageName());
                    shareText.append("&hl=en");
                    shareIntent.putExtra("android.intent.extra.TEXT", shareText.toString());
                    startActivity(Intent.createChooser(shareIntent, "Share using"));
                    return true;
                }
            } else {
                // Same store URL as the share text but without &hl=en, opened as a VIEW intent.
                StringBuilder rateUrl = new StringBuilder("https://play.google.com/store/apps/details?id=");
                rateUrl.append(getApplicationContext().getPackageName());
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(rateUrl.toString())));
                return true;
            }
        } else {
            // Opens the privacy page with any app that handles VIEW for https.
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://privacy.example/home")));
            return true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
