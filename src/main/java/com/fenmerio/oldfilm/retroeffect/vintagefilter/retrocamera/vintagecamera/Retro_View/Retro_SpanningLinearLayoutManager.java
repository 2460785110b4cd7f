/*
 * Makes every child of a RecyclerView as wide as an equal share of the content width, by stamping
 * that width into each layout params the manager creates. checkLayoutParams rejects params that
 * hold any other width. When the width or item count changes, the RecyclerView therefore asks
 * generateLayoutParams for new params.
 */
package com.fenmerio.oldfilm.retroeffect.vintagefilter.retrocamera.vintagecamera.Retro_View;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * A LinearLayoutManager that spreads its items over the list's width: each child is the total
 * width divided by the item count.
 */
public class Retro_SpanningLinearLayoutManager extends LinearLayoutManager {

    public Retro_SpanningLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return spanWidth(super.generateDefaultLayoutParams());
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return spanWidth(super.generateLayoutParams(c, attrs));
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return spanWidth(super.generateLayoutParams(lp));
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        // A stale width fails this check, which is what makes existing children pick up a new
        // share.
        return super.checkLayoutParams(lp) && lp.width == childWidth();
    }

    private RecyclerView.LayoutParams spanWidth(RecyclerView.LayoutParams lp) {
        // Sets the width whatever the orientation; the height stays as the parent class gave it.
        lp.width = childWidth();
        return lp;
    }

    private int childWidth() {
        // Padding is taken off first, and integer division drops the remainder: 1080 pixels over 7
        // items gives 154 each, with 2 left unused.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / getItemCount();
    }
}
