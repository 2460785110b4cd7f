/*
 * Keeps one of four tab children selected and forwards every child click to a listener supplied
 * from outside. A tab's place in TAB_IDS gives the index stored in selectionIndex, and select uses
 * those ids to set each tab's selected state. setListener reaches only the children already
 * present, so it must run after inflation.
 */
package com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.Retro_View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.R;

/**
 * The category bar of the processing screen. Its children, set in the layout, are the tabs
 * (filters, color_filters, grain, effecr_3d) and the settings button. A tap on a tab selects it and
 * then goes to the listener; the settings button goes straight to the listener.
 */
public class Retro_TabFilterCategoriesView extends LinearLayout implements View.OnClickListener {
    public static final int FILTERS_TAB = 0;
    public static final int COLOR_FILTERS_TAB = 1;
    /**
     * No constant names index 2.
     */
    public static final int EFFECT_3D_TAB = 3;
    /**
     * The tab ids by selection index; index 2 is grain.
     */
    private static final int[] TAB_IDS = {R.id.filters, R.id.color_filters, R.id.grain, R.id.effecr_3d};

    public int selectionIndex = FILTERS_TAB;
    public View.OnClickListener listener;

    public Retro_TabFilterCategoriesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs once the children exist, so findViewById in select can find every tab.
        select(FILTERS_TAB);
    }

    public int getSelectionIndex() {
        return selectionIndex;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
        // Every child gets this view as its click handler, the settings button included, so all
        // clicks pass through onClick.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (v.getId() == TAB_IDS[i]) {
                // The selection changes before the listener runs, so the listener can read the new
                // index from getSelectionIndex.
                select(i);
            }
        }
        listener.onClick(v);
    }

    /**
     * Marks the tab at index as selected and the others as not.
     */
    private void select(int index) {
        selectionIndex = index;
        for (int i = 0; i < TAB_IDS.length; i++) {
            // Every id in TAB_IDS must be present among the children, since each lookup is used
            // directly.
            findViewById(TAB_IDS[i]).setSelected(i == index);
        }
    }
}
