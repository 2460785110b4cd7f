/*
 * A three-step contract between an activity's back handling and the fragment currently shown.
 */
package unnamed;

/**
 * The shown fragment's part in a back press. onBackPressStarted always comes first; an active
 * callback then handles the press itself.
 */
public interface BackPressCallback {
    void onBackPressStarted();

    boolean isActive();

    void handleBackPress();
}
