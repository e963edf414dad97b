package com.fennolor.learn_to_draw.brush;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.fennolor.learn_to_draw.R;
import com.fennolor.learn_to_draw.bean.BaseAction;

/**
 * A wide, half-transparent highlighter. Its dots replace each other's pixels instead of blending,
 * so where they overlap the stroke does not grow darker.
 */
public class Fluorescence extends BaseBrush<BaseAction> {

    public Fluorescence(Context context) {
        super(context);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
    }

    @Override
    public void setColor(int color) {
        super.setColor(color);
        mPaint.setAlpha(0x80);
    }

    @Override
    public float getRadius() {
        return mContext.getResources().getDimension(R.dimen.dimen_8dp);
    }
}
