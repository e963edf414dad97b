/*
 * Plain line brush whose radius is a quarter of the svg_lines_width pixel size (8 px gives 2 px).
 * It spaces points 1 px apart, returns false from isDrawCirclePoint and leaves line drawing to
 * BaseBrush.
 */
package com.fennolor.learn_to_draw.brush;

import android.content.Context;
import android.graphics.Canvas;

import com.fennolor.learn_to_draw.R;
import com.fennolor.learn_to_draw.bean.BaseAction;

public class ChuSeXian extends BaseBrush<BaseAction> {
    private float lineRadius;

    public ChuSeXian(Context context) {
        super(context);
        lineRadius = mContext.getResources().getDimensionPixelSize(R.dimen.svg_lines_width) / 4f;
    }

    @Override
    public float getPointDistance() {
        return 1.0f;
    }

    @Override
    public float getRadius() {
        return lineRadius;
    }

    @Override
    public boolean isDrawCirclePoint() {
        return false;
    }

    @Override
    public void drawLine(Canvas canvas) {
        super.drawLine(canvas);
    }


}
