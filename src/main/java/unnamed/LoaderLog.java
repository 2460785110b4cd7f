package unnamed;

import com.nostra13.universalimageloader.utils.L;

/**
 * The image loader's log: universal-image-loader's L.
 */
public class LoaderLog {
    public static void error(Throwable e) {
        L.e(e);
    }
}
