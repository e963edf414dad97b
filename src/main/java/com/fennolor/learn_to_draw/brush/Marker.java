/*
 * Keeps BaseBrush's stamping but widens the dot to the 8dp dimension, so the default spacing of
 * half the radius grows with it.
 */
package com.fennolor.learn_to_draw.brush;

import android.content.Context;

import com.fennolor.learn_to_draw.R;
import com.fennolor.learn_to_draw.bean.BaseAction;

/**
 * A wide solid line.
 */
public class Marker extends BaseBrush<BaseAction> {

    public Marker(Context context) {
        super(context);
    }

    @Override
    public float getRadius() {
        return mContext.getResources().getDimension(R.dimen.dimen_8dp);
    }
}
