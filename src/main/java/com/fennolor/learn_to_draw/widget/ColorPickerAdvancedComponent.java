package com.fennolor.learn_to_draw.widget;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.SeekBar;

/**
 * A slider (the root view, a SeekBar) over a colour gradient. Its value runs from 0 to max; the
 * gradient is laid right to left, because ColorPicker's hue slider runs reversed.
 */
public class ColorPickerAdvancedComponent {
    private final SeekBar mSeekBar;

    public ColorPickerAdvancedComponent(View root, int max, SeekBar.OnSeekBarChangeListener listener) {
        mSeekBar = (SeekBar) root;
        mSeekBar.setMax(max);
        mSeekBar.setOnSeekBarChangeListener(listener);
    }

    public int getMax() {
        return mSeekBar.getMax();
    }

    public int getValue() {
        return mSeekBar.getProgress();
    }

    public void setValue(float value) {
        mSeekBar.setProgress(Math.round(value));
    }

    public void setGradientColors(int[] colors) {
        mSeekBar.setProgressDrawable(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors));
    }
}
