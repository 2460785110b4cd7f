/*
 * Holds process-wide settings in static fields, which init fills once from the default shared
 * preferences.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's stored settings and the premium lock.
 */
public class AppPrefs {
    public static Context context;
    public static SharedPreferences preferences;
    public static boolean dateStampAtBottom;
    /**
     * Premium filters and grains stay locked while nothing is purchased.
     */
    public static boolean premiumItemsLocked = true;
    /**
     * The app has no billing, so nothing is purchased; only a test sets this.
     */
    public static boolean purchased;

    public static void init(Context context) {
        AppPrefs.context = context;
        // init must run before anything reads preferences or dateStampAtBottom, which stay null
        // and false until then.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Read only here, with false as the default, so a value saved later shows up only after
        // init runs again.
        dateStampAtBottom = preferences.getBoolean("KEY_DATE_STAMP_AT_BOTTOM", false);
    }

    public static boolean isPurchased() {
        return purchased;
    }
}
