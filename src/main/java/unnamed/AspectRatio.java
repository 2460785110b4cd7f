/*
 * An immutable value whose two sides are kept as given, not reduced, so the crop view's picture
 * ratio can be 4000:3000.
 */
package unnamed;

/**
 * A crop ratio, ratioX:ratioY, with the string resource of its title.
 */
public class AspectRatio {
    public final int ratioX;
    public final int ratioY;
    public final int titleRes;

    public AspectRatio(int ratioX, int ratioY, int titleRes) {
        this.ratioX = ratioX;
        this.ratioY = ratioY;
        this.titleRes = titleRes;
    }
}
