/*
 * Lazily created, process-wide single instance of the library's ImageLoader.
 */
package unnamed;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The app's one image loader: universal-image-loader's ImageLoader, set up from a PictureLoaderConfig.
 */
public class PictureLoader extends ImageLoader {
    private static PictureLoader instance;

    /**
     * synchronized, so two threads can't each create an instance on the first call.
     */
    public static synchronized PictureLoader getInstance() {
        if (instance == null) {
            instance = new PictureLoader();
        }
        return instance;
    }

    /**
     * Only the first call takes effect; later ones keep the first configuration, as ImageLoader does.
     */
    public void init(PictureLoaderConfig config) {
        // Unwraps the already built library configuration and passes it to ImageLoader.init.
        init(config.configuration);
    }
}
