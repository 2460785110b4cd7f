package unnamed;

import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;

/**
 * Decodes an image stream to a bitmap: universal-image-loader's BaseImageDecoder.
 */
public class PictureDecoder extends BaseImageDecoder {
    public PictureDecoder(boolean loggingEnabled) {
        super(loggingEnabled);
    }
}
