/*
 * Turns a plain field holder into universal-image-loader's ImageLoaderConfiguration. The
 * constructor copies the Builder's fields onto the library's own builder and builds once. The
 * result sits in a final field that PictureLoader.init passes to the loader, so the Builder must
 * be filled first, and changing it later has no effect on a config that is already built.
 */
package unnamed;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.ImageDecoder;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.concurrent.Executor;

/**
 * The image loader's configuration: universal-image-loader's ImageLoaderConfiguration, built from
 * the parts that the caller filled into a Builder.
 */
public class PictureLoaderConfig {
    public final ImageLoaderConfiguration configuration;

    /**
     * The caller has already applied the disk cache's size, file count and name generator, and the
     * one-size-in-memory wrap, so only the finished parts are handed on. The second argument is
     * unused.
     */
    public PictureLoaderConfig(Builder builder, Object unused) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(builder.context)
                .threadPoolSize(builder.threadPoolSize)
                .threadPriority(builder.threadPriority)
                .tasksProcessingOrder(builder.tasksProcessingType)
                .taskExecutor(builder.taskExecutor)
                .taskExecutorForCachedImages(builder.taskExecutorForCachedImages)
                .diskCache(builder.diskCache)
                .memoryCache(builder.memoryCache)
                .imageDownloader(builder.downloader)
                .imageDecoder(builder.decoder)
                .defaultDisplayImageOptions(builder.defaultDisplayImageOptions);
        // writeDebugLogs has no off switch, so the flag decides whether it is called at all.
        if (builder.writeLogs) {
            config.writeDebugLogs();
        }
        // build gives the library's defaults to any part that is still null, such as an unset
        // cache or executor.
        configuration = config.build();
    }

    /**
     * The parts of a configuration, with universal-image-loader's defaults. Null parts are filled
     * in by the caller.
     */
    public static class Builder {
        /**
         * Always the application context, so the configuration never keeps an activity alive.
         */
        public Context context;
        /**
         * Null leaves the pool to the library; a custom executor overlaps the thread pool size,
         * priority and processing order below.
         */
        public Executor taskExecutor;
        public Executor taskExecutorForCachedImages;
        public boolean customExecutor;
        public boolean customExecutorForCachedImages;
        /**
         * Starts at the library builder's own constant, so a Builder left untouched here behaves
         * like the library default.
         */
        public int threadPoolSize = ImageLoaderConfiguration.Builder.DEFAULT_THREAD_POOL_SIZE;
        public int threadPriority = ImageLoaderConfiguration.Builder.DEFAULT_THREAD_PRIORITY;
        public QueueProcessingType tasksProcessingType = ImageLoaderConfiguration.Builder.DEFAULT_TASK_PROCESSING_TYPE;
        public DiskCache diskCache;
        public FileNameGenerator diskCacheFileNameGenerator;
        public long diskCacheSize;
        public int diskCacheFileCount;
        public MemoryCache memoryCache;
        public int memoryCacheSize;
        public boolean denyCacheImageMultipleSizesInMemory;
        public ImageDownloader downloader;
        public ImageDecoder decoder;
        public boolean writeLogs;
        public DisplayImageOptions defaultDisplayImageOptions;

        /**
         * getApplicationContext is called on the argument, so the context passed in must be
         * non-null.
         */
        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }
    }
}
