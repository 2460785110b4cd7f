package unnamed;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.FuzzyKeyMemoryCache;

import java.util.Comparator;

/**
 * A memory cache that keeps one entry per key as the comparator sees keys: universal-image-loader's
 * FuzzyKeyMemoryCache.
 */
public class KeyComparingMemoryCache extends FuzzyKeyMemoryCache {
    public KeyComparingMemoryCache(MemoryCache cache, Comparator<String> keyComparator) {
        super(cache, keyComparator);
    }
}
