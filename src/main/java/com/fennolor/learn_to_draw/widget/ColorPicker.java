/*
 * A vertical compound view that inflates the picker layout and links a hue seek bar, a
 * ColorSpectrumView, a hue thumb and previous/current swatches. The current color lives in
 * currentHsvValues: setPrevColor or setCurrentColor seed it and refresh the hue bar and spectrum,
 * and user drags on the hue bar rewrite its hue and repaint the spectrum. The spectrum reports
 * each sampled pixel back through onColorChanged, which stores it, paints the current swatch and
 * forwards it to the registered listener. Thumb placement needs a laid-out width, so the setters
 * defer it until layout when the width is still 0.
 */
package com.fennolor.learn_to_draw.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.fennolor.learn_to_draw.R;
import com.fennolor.learn_to_draw.utils.ColorPickerUtil;

import java.util.Arrays;

public class ColorPicker extends LinearLayout implements SeekBar.OnSeekBarChangeListener, OnColorChangedListener
{

    private static final int SATURATION_SEEK_BAR_MAX = 100;
    private static final int SATURATION_COLOR_COUNT = 2;
    private static final int VALUE_SEEK_BAR_MAX = 100;
    private static final int VALUE_COLOR_COUNT = 2;
    private static final int HUE_SEEK_BAR_MAX = 360;
    private static final int HUE_COLOR_COUNT = 7;

    private OnColorChangedListener onColorChangedListener;

    /**
     * Hue in degrees 0–360, saturation and value in 0–1; the hue bar only rewrites index 0.
     */
    private final float[] currentHsvValues = new float[3];

    /**
     * Scratch array reused by updateColorSpectrum so a hue change allocates nothing.
     */
    private final float[] tempHsvValues = new float[3];

    public ColorPickerAdvancedComponent hueDetails;

    private ColorSpectrumView colorSpectrumView;

    private ImageView colorThumb;
    private View prevColorView;
    private View currentColorView;

    private int currentColor;

    /**
     * Set on the first window focus, so that focus handler positions the thumb only once.
     */
    private boolean init;

    /**
     * Last color reported by the spectrum or seeded by setPrevColor; getColor returns it.
     */
    private int color;


    public ColorPicker(Context context) {
        super(context);
        init();
    }

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ColorPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }



    private void init() {
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.color_picker, this);

        colorSpectrumView = findViewById(R.id.colorSpectrum);

        /*
        this is hue object, not alpha
         */
        hueDetails = new ColorPickerAdvancedComponent(findViewById(R.id.hue),
                HUE_SEEK_BAR_MAX, this);

        prevColorView = findViewById(R.id.prevColor);
        currentColorView = findViewById(R.id.currentColor);

        colorThumb = findViewById(R.id.color_thumb);

        colorSpectrumView.setOnColorChangeListener(this);
    }

    private void notifyColorChanged() {
        if (onColorChangedListener != null) {
            onColorChangedListener.onColorChanged(getColor());
        }
    }

    private void refreshGradientComponents() {
        int s = Math.max(Math.min(Math.round(currentHsvValues[1] * 100), 100), 0);
        int v = Math.max(Math.min(Math.round(currentHsvValues[2] * 100), 100), 0);

        // The hue bar runs reversed: value = (max − hue) % max, so hue 90 gives 270 and hue 0
        // gives 0 rather than 360; onProgressChanged turns it back with 360 − value.
        hueDetails.setValue((hueDetails.getMax() - currentHsvValues[0]) % hueDetails.getMax());

        updateHueGradient();
        updateColorSpectrum();
    }

    private void updateColorSpectrum() {
        colorSpectrumView.setColor(currentHsvValues);

        // The thumb tint keeps only the hue at full saturation and value, e.g. hue 120 tints it
        // pure green whatever shade is picked.
        Arrays.fill(tempHsvValues, 1);
        tempHsvValues[0] = currentHsvValues[0];
        colorThumb.setColorFilter(Color.HSVToColor(tempHsvValues));
    }

    private void updateColorThumbPosition() {
        // Maps the hue bar value from 0..max onto 0..(width − thumb width) so the thumb cannot run
        // past the right edge; this needs a real width, hence the deferral in the setters.
        float pos = (float) ColorPickerUtil.map(hueDetails.getValue(), 0, hueDetails
                .getMax(), 0, getWidth() - colorThumb.getWidth());
        colorThumb.setTranslationX(pos);
    }

    private void updateHueGradient() {
        float[] gradientHsvValues = new float[3];
        Arrays.fill(gradientHsvValues, 1);

        // Seven stops at hues 0, 60, …, 360, all fully saturated and bright; the first and last
        // are both red, so the strip covers the whole hue circle.
        int[] colors = new int[HUE_COLOR_COUNT];
        for (int i = 0; i < HUE_COLOR_COUNT; i++) {
            gradientHsvValues[0] = i * 60.0F;
            colors[i] = Color.HSVToColor(gradientHsvValues);
        }

        hueDetails.setGradientColors(colors);
    }

    private void updateSaturationGradient() {
        float[] gradientHsvValues = new float[3];

        gradientHsvValues[0] = currentHsvValues[0];
        gradientHsvValues[1] = 0;
        gradientHsvValues[2] = currentHsvValues[2];

        int[] colors = new int[SATURATION_COLOR_COUNT];

        // -1 because index starts from 0
        colors[0] = Color.HSVToColor(gradientHsvValues);
        gradientHsvValues[1] = 1;
        colors[SATURATION_COLOR_COUNT - 1] = Color.HSVToColor(gradientHsvValues);
    }

    private void updateValueGradient() {
        float[] gradientHsvValues = new float[3];

        gradientHsvValues[0] = currentHsvValues[0];
        gradientHsvValues[1] = currentHsvValues[1];
        gradientHsvValues[2] = 0;

        int[] colors = new int[VALUE_COLOR_COUNT];

        // -1 because index starts from 0
        colors[0] = Color.HSVToColor(gradientHsvValues);
        gradientHsvValues[2] = 1;
        colors[VALUE_COLOR_COUNT - 1] = Color.HSVToColor(gradientHsvValues);
    }

    public ColorPickerAdvancedComponent createAndAddNewGradient(int max,
                                                                SeekBar.OnSeekBarChangeListener listener) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false and then added explicitly, so the new row is appended
        // below the existing children of this vertical layout.
        View view = inflater.inflate(R.layout.color_picker_advanced_component,
                this, false);

        addView(view);

        return new ColorPickerAdvancedComponent(view, max, listener);
    }

    public int getColor() {
        return color;
    }

    @Override
    public void onColorChanged(int color) {
        // Called by the spectrum for every sampled pixel; it updates the swatch and forwards, but
        // leaves currentHsvValues unchanged.
        this.color = color;
        currentColorView.setBackgroundColor(this.color);

        if (onColorChangedListener != null) {
            onColorChangedListener.onColorChanged(color);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // On detach the previous-color swatch takes the last reported color.
        prevColorView.setBackgroundColor(color);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user-initiated changes are handled; progress changes reported with fromUser false
        // are ignored.
        if (fromUser) {
            // Turns the reversed bar back into a hue, e.g. value 100 gives hue 260.
            currentHsvValues[0] = HUE_SEEK_BAR_MAX - hueDetails.getValue();

            currentColor = Color.HSVToColor(currentHsvValues);

            float pos = (float) ColorPickerUtil.map(progress, 0, seekBar.getMax(), 0,
                    getWidth() - colorThumb.getWidth());
            colorThumb.setTranslationX(pos);

            // Repainting the spectrum makes it resample the pixel under its touch point and call
            // onColorChanged, so a hue drag also reports a new color to the listener.
            updateColorSpectrum();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        // Runs once, on the first window focus, to place the thumb; later focus changes do nothing
        // here.
        if (hasWindowFocus && !init) {
            init = true;
            updateColorThumbPosition();

        }
    }

    public void setCurrentColor(int currentColor) {
        this.currentColor = currentColor;
        Color.colorToHSV(currentColor, currentHsvValues);
        refreshGradientComponents();

        // At width 0 the thumb range would be wrong, so positioning waits for a layout pass with a
        // positive width; the listener then removes itself, so it fires once.
        if (getWidth() > 0) {
            updateColorThumbPosition();
        } else {
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                    .OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (getWidth() > 0) {
                        getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        updateColorThumbPosition();
                    }
                }

            });
        }
    }

    public void setIndicatorCircleOnly(boolean indicatorCircleOnly) {
        colorSpectrumView.setIndicatorCircleOnly(indicatorCircleOnly);
    }

    public void setListener(OnColorChangedListener onColorChangedListener) {
        this.onColorChangedListener = onColorChangedListener;
    }

    public void setPrevColor(int prevColor) {
        // The previous swatch shows the raw value, even 0 (fully transparent), while the working
        // color substitutes red for 0, so setPrevColor(0) yields HSV (0, 1, 1).
        prevColorView.setBackgroundColor(prevColor);
        if (prevColor == 0) {
            prevColor = Color.RED;
        }
        currentColorView.setBackgroundColor(prevColor);
        this.currentColor = prevColor;
        this.color = prevColor;

        Color.colorToHSV(prevColor, currentHsvValues);
        refreshGradientComponents();

        if (getWidth() > 0) {
            updateColorThumbPosition();
        } else {
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                    .OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (getWidth() > 0) {
                        getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        updateColorThumbPosition();
                    }
                }

            });
        }
    }
}
