/*
 * Image view that stretches its image to the full width it is given and derives the height from
 * the bitmap's aspect ratio. FIT_XY scaling therefore leaves no distortion. Only BitmapDrawable
 * content is resized; any other drawable, or none, keeps the size the superclass measured.
 */
package com.fennolor.learn_to_draw.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.fennolor.learn_to_draw.R;

public class FitImageView extends AppCompatImageView {

    private boolean filter = false;

    public FitImageView(Context context) {
        this(context, null);
    }

    public FitImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FitImageView, defStyleAttr, 0);
        if (array != null) {
            int n = array.getIndexCount();
            for (int i = 0; i < n; i++) {
                int attr = array.getIndex(i);
                // fitFilter turns on bitmap filtering, which is applied during measuring.
                if (attr == R.styleable.FitImageView_fitFilter) {
                    filter = array.getBoolean(attr, false);
                }
            }
            array.recycle();
        }
        // FIT_XY fills the bounds exactly, which matches the image only because onMeasure keeps
        // its proportions.
        setScaleType(ScaleType.FIT_XY);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Drawable drawable = getDrawable();
        if (drawable != null && drawable instanceof BitmapDrawable) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            drawable.setFilterBitmap(filter);
            // Multiplying before dividing keeps integer precision: a 400x300 bitmap at width 1080
            // gives 1080 * 300 / 400 = 810 px tall. The spec's mode and the height spec are
            // ignored.
            int height = bitmap.getHeight() * width / bitmap.getWidth();
            setMeasuredDimension(width, height);
        }
    }
}
