/*
 * Adapts a DialogCallback to a button listener for a dialog.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * Serves both buttons of a dialog: the positive button runs the callback, the other only closes
 * the dialog.
 */
public class DialogClickListener implements DialogInterface.OnClickListener {
    public DialogCallback callback;

    /**
     * The first argument is unused (callers pass null).
     */
    public DialogClickListener(Object owner, DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // BUTTON_POSITIVE is -1, while list item clicks pass their index of 0 or more, so a list
        // pick never runs the action.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            callback.onAction();
        }
    }
}
