/*
 * Stand-in for the IndicatorSeekBar widget (not served here): a plain 0..100 seek bar that reports
 * its changes, and whether the user made them, to one listener.
 */
package com.warkiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Extends the platform SeekBar, so it takes SeekBar's calls and listener; the library's
 * IndicatorSeekBar is a custom View of its own.
 */
public class IndicatorSeekBar extends SeekBar {

    public interface OnSeekChangeListener {
        void onProgressChanged(IndicatorSeekBar seekBar, int progress, boolean fromUser);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(100);
    }

    public void setProgress(float progress) {
        // Rounds to a whole number (12.6 becomes 13) and keeps no fraction, while the library's
        // widget holds float progress.
        setProgress(Math.round(progress));
    }

    public void setOnSeekChangeListener(final OnSeekChangeListener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onProgressChanged(IndicatorSeekBar.this, progress, fromUser);
            }

            // Touch start and stop are dropped here, because this interface has only
            // onProgressChanged.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
}
