/*
 * Shows the saved picture from the shared ImageFiles.file and offers ways to share it, alongside
 * ads and an app menu. onCreate starts loading an interstitial, shows a banner only when a network
 * is up, and builds the image loader configuration by filling each unset builder part with a
 * default before initialising the loader. It then binds the views and click listeners.
 * showAdThenFirstActivity either shows the loaded interstitial or returns straight to the first
 * activity. Pressing back clears ImageFiles.file before leaving, and the base activity's back
 * handling reads that field to decide whether to route to this screen.
 */
package com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.Retro_Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.gms.ads.AdView;
import com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.R;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.FuzzyKeyMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.L;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import unnamed.AdRequestConfig;
import unnamed.BackClickListener;
import unnamed.FacebookClickListener;
import unnamed.HomeClickListener;
import unnamed.ImageFiles;
import unnamed.InstagramClickListener;
import unnamed.InterstitialAdHolder;
import unnamed.MenuClickListener;
import unnamed.PictureLoader;
import unnamed.PictureLoaderConfig;
import unnamed.ShareAdListener;
import unnamed.ShareMoreClickListener;
import unnamed.ShareRunnable;
import unnamed.WhatsappClickListener;

public class Retro_Share_Activity extends Activity implements PopupMenu.OnMenuItemClickListener {
    public Runnable runnable = new ShareRunnable(this);
    public ImageView backButton, homeButton, imageView, menuButton;
    public LinearLayout shareMoreLayout, whatsappLayout, instaLayout, facebookLayout;
    public Handler handler;
    public PictureLoader imageLoader;
    public InterstitialAdHolder interstitialAdHolder;
    public VideoView videoView;
    public SeekBar seekBar;
    public TextView timeTextView;
    public TextView durationTextView;

    /**
     * If the interstitial has finished loading it is shown and nothing else happens here;
     * otherwise the first activity is started with CLEAR_TOP, so an existing instance is brought
     * forward and the activities above it are removed.
     */
    public static void showAdThenFirstActivity(Retro_Share_Activity activity) {
        if(activity.interstitialAdHolder != null && activity.interstitialAdHolder.isLoaded()) {
            activity.interstitialAdHolder.delegate.show();
        } else {
            Intent intent = new Intent(activity.getApplicationContext(), Retro_First_Activity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.retro_share_activity);


        // The interstitial is created and its load requested at the start of onCreate, so isLoaded
        // can be true by the time showAdThenFirstActivity runs; ShareAdListener receives its ad
        // events.
        InterstitialAdHolder interstitialAdHolder = new InterstitialAdHolder(this);
        interstitialAdHolder.setAdUnitId(getString(R.string.interstitial_full_screen1));
        interstitialAdHolder.setAdListener(new ShareAdListener(this));
        this.interstitialAdHolder = interstitialAdHolder;
        AdRequestConfig.AdRequestBuilder requestBuilder = new AdRequestConfig.AdRequestBuilder();
        // Only this request carries the request agent string; the banner request below is built
        // with default settings.
        requestBuilder.settings.requestAgent = "android_studio:ad_template";
        AdRequestConfig request = requestBuilder.build();
        this.interstitialAdHolder.delegate.loadAd(request.request);


        // With no active or connecting network the banner view is left untouched; only otherwise
        // is it made visible and loaded.
        if (isNetworkAvailable()) {
            AdView adView = (AdView) this.findViewById(R.id.adView1);
            adView.setVisibility(View.VISIBLE);
            AdRequestConfig.AdRequestBuilder builder = new AdRequestConfig.AdRequestBuilder();
            AdRequestConfig config = builder.build();
            adView.loadAd(config);
        }


        // The steps below fill in each part the builder leaves null before the config is
        // constructed, and the result is passed to init on the loader returned by getInstance.
        this.imageLoader = PictureLoader.getInstance();
        PictureLoaderConfig.Builder builder = new PictureLoaderConfig.Builder(this);
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.cacheInMemory(true);
        optionsBuilder.cacheOnDisk(true);
        optionsBuilder.considerExifParams(true);
        builder.defaultDisplayImageOptions = optionsBuilder.build();
        // A null executor means none was supplied, so a default pool is made from the builder's
        // thread count, priority and processing type; a supplied one is flagged as custom instead.
        // The cached-image executor below follows the same rule.
        if (builder.taskExecutor == null) {
            builder.taskExecutor = DefaultConfigurationFactory.createExecutor(builder.threadPoolSize, builder.threadPriority, builder.tasksProcessingType);
        } else {
            builder.customExecutor = true;
        }

        if (builder.taskExecutorForCachedImages == null) {
            builder.taskExecutorForCachedImages = DefaultConfigurationFactory.createExecutor(builder.threadPoolSize, builder.threadPriority, builder.tasksProcessingType);
        } else {
            builder.customExecutorForCachedImages = true;
        }

        if (builder.diskCache == null) {
            if (builder.diskCacheFileNameGenerator == null) {
                builder.diskCacheFileNameGenerator = new HashCodeFileNameGenerator();
            }

            Context context = builder.context;
            FileNameGenerator namer = builder.diskCacheFileNameGenerator;
            long diskCacheSize = builder.diskCacheSize;
            int diskCacheFileCount = builder.diskCacheFileCount;
            // With preferExternal false this is the internal cache directory. Its uil-images
            // subfolder becomes the reserve directory, or the cache directory itself if the
            // subfolder is missing and cannot be created.
            File reserveCacheDir = StorageUtils.getCacheDirectory(context, false);
            File individualCacheDir = new File(reserveCacheDir, "uil-images");
            if (!individualCacheDir.exists() && !individualCacheDir.mkdir()) {
                individualCacheDir = reserveCacheDir;
            }
            // A size or count limit selects the limited cache; without limits or on failure the basic one is used.
            if (diskCacheSize <= 0L && diskCacheFileCount <= 0) {
                reserveCacheDir = StorageUtils.getCacheDirectory(context);
                builder.diskCache = new UnlimitedDiskCache(reserveCacheDir, individualCacheDir, namer);
            } else {
                // The primary location uses the default lookup, which may prefer external storage,
                // again with a uil-images subfolder that falls back to its parent when mkdir
                // fails.
                File externalCacheDir = StorageUtils.getCacheDirectory(context);
                File individualExternalCacheDir = new File(externalCacheDir, "uil-images");
                File finalCacheDir = !individualExternalCacheDir.exists() && !individualExternalCacheDir.mkdir() ? externalCacheDir : individualExternalCacheDir;

                try {
                    // Building the size-limited cache can throw IOException; it is logged and the
                    // unlimited cache is used instead, so diskCache is non-null on every path.
                    builder.diskCache = new LruDiskCache(finalCacheDir, individualCacheDir, namer, diskCacheSize, diskCacheFileCount);
                } catch (IOException e) {
                    L.e(e);
                    reserveCacheDir = StorageUtils.getCacheDirectory(context);
                    builder.diskCache = new UnlimitedDiskCache(reserveCacheDir, individualCacheDir, namer);
                }
            }
        }

        if (builder.memoryCache == null) {
            Context context = builder.context;
            int memoryCacheSize = builder.memoryCacheSize;
            if (memoryCacheSize == 0) {
                // With no size given, the size comes from the per-app memory class in megabytes,
                // or the larger class when the manifest asks for a large heap; for example a
                // memory class of 64 gives 1048576 * 64 / 8 = 8388608 bytes.
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                int memoryClass = am.getMemoryClass();
                if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0) {
                    memoryClass = am.getLargeMemoryClass();
                }
                // An eighth of the app's heap, in bytes.
                memoryCacheSize = 1048576 * memoryClass / 8;
            }
            builder.memoryCache = new LruMemoryCache(memoryCacheSize);
        }

        // When set, the memory cache is wrapped so keys that differ only in size count as the same
        // image, which keeps one decoded size of each image in memory.
        if (builder.denyCacheImageMultipleSizesInMemory) {
            builder.memoryCache = new FuzzyKeyMemoryCache(builder.memoryCache, MemoryCacheUtils.createFuzzyKeyComparator());
        }

        if (builder.downloader == null) {
            builder.downloader = new BaseImageDownloader(builder.context);
        }

        if (builder.decoder == null) {
            builder.decoder = new BaseImageDecoder(builder.writeLogs);
        }

        if (builder.defaultDisplayImageOptions == null) {
            builder.defaultDisplayImageOptions = new DisplayImageOptions.Builder().build();
        }
        this.imageLoader.init(new PictureLoaderConfig(builder, null));

        imageView = (ImageView) findViewById(R.id.img);
        shareMoreLayout = (LinearLayout) findViewById(R.id.iv_Share_More);
        whatsappLayout = (LinearLayout) findViewById(R.id.iv_whatsapp);
        facebookLayout = (LinearLayout) findViewById(R.id.iv_facebook);
        instaLayout = (LinearLayout) findViewById(R.id.iv_Insta);
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new BackClickListener(this));
        homeButton = (ImageView) findViewById(R.id.txtHome);
        homeButton.setOnClickListener(new HomeClickListener(this));
        menuButton = (ImageView) findViewById(R.id.menu);
        menuButton.setOnClickListener(new MenuClickListener(this));
        handler = new Handler();
        // ImageFiles.file is static state that must be set before this screen opens; it appears in
        // the toast and is loaded into the image view here, and each share listener is given this
        // activity.
        Toast.makeText(getApplicationContext(), "Your file saved in" + ImageFiles.file, Toast.LENGTH_SHORT).show();
        imageView.setImageURI(Uri.fromFile(ImageFiles.file));
        shareMoreLayout.setOnClickListener(new ShareMoreClickListener(this));
        whatsappLayout.setOnClickListener(new WhatsappClickListener(this));
        instaLayout.setOnClickListener(new InstagramClickListener(this));
        facebookLayout.setOnClickListener(new FacebookClickListener(this));

    }

    @SuppressLint({"NewApi"})
    public static String formatTime(long millis) {
        // Splits milliseconds into whole minutes and leftover seconds, each padded to two digits:
        // 125000 ms gives 2 minutes and 125 - 120 = 5 seconds, so 02:05. Minutes are not wrapped
        // into hours, so 3725000 ms gives 62:05.
        return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millis), TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }

    public boolean isNetworkAvailable() {
        // "connectivity" is the CONNECTIVITY_SERVICE name. A null active network, as when none
        // exists, and a network that is neither connected nor connecting both give false.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService("connectivity")).getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Clearing the shared file matters because the base activity's back handling routes to
        // this screen whenever ImageFiles.file is non-null. Afterwards this screen finishes and
        // the first activity is started with CLEAR_TOP and CLEAR_TASK.
        super.onBackPressed();
        ImageFiles.file = null;
        finish();
        Intent intent = new Intent(getApplicationContext(), Retro_First_Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Each handled item returns true so the popup treats the click as consumed; unknown ids
        // return false.
        switch (item.getItemId()) {
            case R.id.more:
                // Opens a store search, through the market scheme, for the publisher named by the
                // account_name string.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(new StringBuilder().append("market://search?q=pub:").append(getResources().getString(R.string.account_name)).toString()));
                startActivity(intent);
                return true;
            case R.id.rate:
                // Builds the store listing address from this app's own package name.
                Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName()));
                startActivity(intent2);
                return true;
            case R.id.privacypolicy:
                Intent intent4 = new Intent("android.intent.action.VIEW", Uri.parse("https://privacy.example/policy"));
                startActivity(intent4);
                return true;
            case R.id.share:
                // Below API 23 there are no runtime permissions, so the text share is sent at
                // once. From 23 on it is sent only when READ_EXTERNAL_STORAGE is already granted;
                // otherwise the permission is requested with code 5 and nothing is shared, so the
                // user must pick the item again after granting.
                if (Build.VERSION.SDK_INT < 23) {
                    Intent shareIntent = new Intent("android.intent.action.SEND");
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra("android.intent.extra.SUBJECT", getString(R.string.app_name));
                    shareIntent.putExtra("android.intent.extra.TEXT", "Let me Recommend to You this app Called " + getString(R.string.app_name) + " \n\nRetro Camera is a trendy camera app at this time.\n\nhttps://play.google.com/store/apps/details?id=com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera");
                    startActivity(Intent.createChooser(shareIntent, "Choose one"));
                    return true;
                } else if (checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                    Intent shareIntent = new Intent("android.intent.action.SEND");
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra("android.intent.extra.SUBJECT", getString(R.string.app_name));
                    shareIntent.putExtra("android.intent.extra.TEXT", "Let me Recommend to You this app Called " + getString(R.string.app_name) + " \n\nRetro Camera is a trendy camera app at this time.\n\nhttps://play.google.com/store/apps/details?id=com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera");
                    startActivity(Intent.createChooser(shareIntent, "Choose one"));
                    return true;
                } else if (checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                    return true;
                } else {
                    requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 5);
                    return true;
                }
            default:
                return false;
        }
    }
}
