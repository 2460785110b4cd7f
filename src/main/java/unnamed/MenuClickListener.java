/*
 * Builds a new popup menu on every tap, anchored under the tapped view.
 */
package unnamed;

import android.view.View;
import android.widget.PopupMenu;

import com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.R;
import com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.Retro_Activity.Retro_Share_Activity;

/**
 * The share screen's menu button: opens the popup menu under it; the activity handles its items.
 */
public class MenuClickListener implements View.OnClickListener {
    public Retro_Share_Activity activity;

    public MenuClickListener(Retro_Share_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PopupMenu popup = new PopupMenu(activity, v);
        popup.getMenuInflater().inflate(R.menu.retro_menu_popup, popup.getMenu());
        // The activity itself is the item listener, so it must implement
        // PopupMenu.OnMenuItemClickListener; it receives the item ids from the inflated menu
        // resource.
        popup.setOnMenuItemClickListener(activity);
        popup.show();
    }
}
