/*
 * Feeds the processing screen's slider into the fragment's state, then asks the fragment to
 * redraw.
 */
package unnamed;

import com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.Retro_Fragments.Retro_ProcessPictureFragment;
import com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.Retro_View.Retro_TabFilterCategoriesView;
import com.warkiz.widget.IndicatorSeekBar;

/**
 * The strength slider. Only the user's moves count: on the 3D tab the position is the 3D effect,
 * on the other tabs it is the strength of the tab's item; then the preview is redrawn.
 */
public class SeekBarListener implements IndicatorSeekBar.OnSeekChangeListener {
    public Retro_ProcessPictureFragment fragment;

    public SeekBarListener(Retro_ProcessPictureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(IndicatorSeekBar seekBar, int progress, boolean fromUser) {
        // Changes made by code report fromUser as false and are ignored, so setting the slider
        // programmatically never writes a stored value back.
        if (!fromUser) {
            return;
        }
        if (fragment.tabs.getSelectionIndex() == Retro_TabFilterCategoriesView.EFFECT_3D_TAB) {
            // The raw progress becomes the 3D index directly.
            fragment.effect3dIndex = progress;
        } else {
            fragment.saveSliderValue();
        }
        // Runs after either branch, once the value is stored.
        fragment.applyEffects();
    }
}
