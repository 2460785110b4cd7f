package unnamed;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

import java.io.File;
import java.io.IOException;

/**
 * The image loader's disk cache with a size or file-count limit: universal-image-loader's
 * LruDiskCache. Throws when its folder can't be opened.
 */
public class LimitedDiskCache extends LruDiskCache {
    public LimitedDiskCache(File cacheDir, File reserveCacheDir, FileNameGenerator fileNameGenerator, long cacheMaxSize, int cacheMaxFileCount) throws IOException {
        super(cacheDir, reserveCacheDir, fileNameGenerator, cacheMaxSize, cacheMaxFileCount);
    }
}
