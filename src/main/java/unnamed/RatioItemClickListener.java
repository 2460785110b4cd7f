/*
 * Bridges a ListView item tap to a dialog click listener, so a custom list acts like ordinary
 * dialog items.
 */
package unnamed;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

/**
 * The ratio dialog's list listener: passes the tapped position on as the dialog's choice and
 * closes the dialog.
 */
public class RatioItemClickListener implements AdapterView.OnItemClickListener {
    public final AlertDialog dialog;
    public final DialogInterface.OnClickListener listener;

    public RatioItemClickListener(AlertDialog dialog, DialogInterface.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is passed as which, for example 1 for the second entry. The dialog is
        // closed only after the listener has run.
        listener.onClick(dialog, position);
        dialog.dismiss();
    }
}
