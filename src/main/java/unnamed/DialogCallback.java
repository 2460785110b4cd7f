/*
 * A single no-argument action that this package's dialog listeners run.
 */
package unnamed;

/**
 * What a dialog's button or dismissal carries out.
 */
public interface DialogCallback {
    void onAction();
}
