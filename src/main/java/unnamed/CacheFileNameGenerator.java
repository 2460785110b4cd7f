package unnamed;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;

/**
 * Names disk cache files by the image URI's hash code: universal-image-loader's
 * HashCodeFileNameGenerator.
 */
public class CacheFileNameGenerator extends HashCodeFileNameGenerator {
}
