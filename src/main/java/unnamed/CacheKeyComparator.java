package unnamed;

import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.Comparator;

/**
 * Compares memory cache keys by their image URI alone, whatever the size: universal-image-loader's
 * MemoryCacheUtils.createFuzzyKeyComparator().
 */
public class CacheKeyComparator implements Comparator<String> {
    private final Comparator<String> comparator = MemoryCacheUtils.createFuzzyKeyComparator();

    @Override
    public int compare(String key1, String key2) {
        return comparator.compare(key1, key2);
    }
}
