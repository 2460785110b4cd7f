package unnamed;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;

/**
 * The image loader's memory cache of at most maxSize bytes: universal-image-loader's LruMemoryCache.
 */
public class BoundedMemoryCache extends LruMemoryCache {
    public BoundedMemoryCache(int maxSize) {
        super(maxSize);
    }
}
