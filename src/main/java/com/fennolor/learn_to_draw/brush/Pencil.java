/*
 * A dot radius of half the outline-width dimension, with dots spaced a fixed 1px apart whatever
 * the radius, instead of BaseBrush's half-radius spacing.
 */
package com.fennolor.learn_to_draw.brush;

import android.content.Context;

import com.fennolor.learn_to_draw.R;
import com.fennolor.learn_to_draw.bean.BaseAction;

/**
 * A thin solid line, as wide as the drawing's outlines.
 */
public class Pencil extends BaseBrush<BaseAction> {

    public Pencil(Context context) {
        super(context);
    }

    @Override
    public float getRadius() {
        return mContext.getResources().getDimension(R.dimen.svg_lines_width) / 2;
    }

    @Override
    public float getPointDistance() {
        return 1f;
    }
}
