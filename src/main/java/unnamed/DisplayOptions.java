package unnamed;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * How the image loader shows a picture: universal-image-loader's DisplayImageOptions.
 */
public class DisplayOptions {
    public final DisplayImageOptions options;

    public DisplayOptions(DisplayImageOptions options) {
        this.options = options;
    }

    /**
     * The options' switches, all off by default.
     */
    public static class Builder {
        public boolean cacheInMemory;
        public boolean cacheOnDisk;
        public boolean considerExifParams;

        public DisplayOptions build() {
            return new DisplayOptions(new DisplayImageOptions.Builder()
                    .cacheInMemory(cacheInMemory)
                    .cacheOnDisk(cacheOnDisk)
                    .considerExifParams(considerExifParams)
                    .build());
        }
    }
}
