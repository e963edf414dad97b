/*
 * Base for brushes that stamp a bitmap at each point of a stroke instead of stroking a path. The
 * constructor decodes the drawable from getDrawableId, so that method runs before any subclass
 * fields are set and must not depend on them. Each stamp is a square centred on the point, and
 * every stamp widens the redraw boundary.
 */
package com.fennolor.learn_to_draw.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.fennolor.learn_to_draw.R;
import com.fennolor.learn_to_draw.bean.BaseAction;
import com.fennolor.learn_to_draw.utils.ColorUtil;

public abstract class BaseImgBrush extends BaseBrush<BaseAction> {

    private static final String TAG = "BaseImgBrush";
    public Bitmap mBitmap;
    public Rect srcRect;
    public RectF dstRect = new RectF();
    public int radius;
    public float dimen_1dp;

    public BaseImgBrush(Context context) {
        super(context);
        mBitmap = BitmapFactory.decodeResource(mContext.getResources(), getDrawableId());
        srcRect = new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        // srcRect covers the whole bitmap, and radius is half its width. Because the target
        // rectangle is square, a non-square image is stretched to fit it.
        radius = mBitmap.getWidth() / 2;
        dimen_1dp = mContext.getResources().getDimension(R.dimen.dimen_1dp);
    }


    public abstract int getDrawableId();

    @Override
    public float getPointDistance() {
        return 2.0f;
    }

    @Override
    public void drawCirclePoint(Canvas canvas) {
        // Stamps the first stroke point through the base class's three-argument drawLinePoint.
        drawLinePoint(canvas, getPosPoint(0).getX(), getPosPoint(0).getY());
    }

    @Override
    public void drawLinePoint(Canvas canvas, float x, float y, float scale) {
        // For example, a 64 px wide bitmap gives radius 32; with the default scale of 0.75 and a
        // caller scale of 1, the half-size is 24, so the stamp is 48 px square.
        float radius = this.radius * getScale() * scale;
        dstRect.set(x - radius, y - radius, x + radius, y + radius);
        canvas.drawBitmap(mBitmap, srcRect, dstRect, null);
        updateBoundary(x, y, radius);
    }

    public float getScale() {
        return 0.75f;
    }

    @Override
    public boolean isDrawCirclePoint() {
        return false;
    }

    @Override
    public void setColor(int color) {
        super.setColor(color);
        // Replaces mBitmap with the recoloured result from ColorUtil, so every later stamp uses
        // the new colour.
        mBitmap = ColorUtil.changeBitmapColor(mBitmap, color);
    }
}
