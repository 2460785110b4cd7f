package unnamed;

import com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.R;

/**
 * The tables of the editing screens: crop ratios, filter and grain textures, colour filters, and
 * the drawing of each effect.
 */
public class AspectRatios {
    /**
     * Slot 0 stands for the picture's own ratio; the crop screen replaces it with that ratio.
     */
    public static AspectRatio[] ratios = {
            new AspectRatio(1, 1, R.string.ratio_original),
            new AspectRatio(1, 1, R.string.ratio_1_1),
            new AspectRatio(4, 3, R.string.ratio_4_3),
            new AspectRatio(3, 4, R.string.ratio_3_4),
            new AspectRatio(16, 9, R.string.ratio_16_9),
            new AspectRatio(9, 16, R.string.ratio_9_16)};
}
