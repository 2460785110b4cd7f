/*
 * Adapts a DialogCallback to a dismiss listener.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * Runs the callback when the dialog closes.
 */
public class DialogDismissListener implements DialogInterface.OnDismissListener {
    public DialogCallback callback;

    /**
     * The first argument is unused (callers pass null).
     */
    public DialogDismissListener(Object owner, DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, whether it comes from a button, back or a touch outside, so the
        // action must suit all of them.
        callback.onAction();
    }
}
