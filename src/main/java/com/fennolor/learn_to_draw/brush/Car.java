/*
 * A sticker brush that scatters small vehicle images along a stroke instead of drawing a line.
 * draw acts only while the stroke holds exactly one point. It then sizes a square from that
 * point's coordinates, stamps one randomly chosen sticker at a random tilt, picks a spacing and
 * stores the point in lastPoint. isDrawNextPoint measures the newest point against lastPoint using
 * that spacing. srcRect is taken from the first bitmap, so every sticker must share its size.
 */
package com.fennolor.learn_to_draw.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.fennolor.learn_to_draw.R;
import com.fennolor.learn_to_draw.bean.BaseAction;

import java.util.Random;

public class Car extends BaseBrush<BaseAction> {
    private static final String TAG = "Car";
    private Paint bitmapPaint = new Paint();
    private Bitmap[] bitmaps;
    private Rect srcRect;
    private Rect dstRect;
    private int size;
    private float pointDistance;
    private int range;

    public Car(Context context) {
        super(context);

        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setStrokeJoin(Paint.Join.ROUND);
        bitmapPaint.setStrokeCap(Paint.Cap.ROUND);

        int[] src = getStickerIds();
        bitmaps = new Bitmap[src.length];
        for (int i = 0; i < bitmaps.length; i++) {
            bitmaps[i] = BitmapFactory.decodeResource(context.getResources(), src[i]);
        }
        srcRect = new Rect(0, 0, bitmaps[0].getWidth(), bitmaps[0].getHeight());
        dstRect = new Rect();
        // range is the 2dp dimension truncated to an int and then multiplied by 8; for example,
        // 4.0 px gives 32, and 1.5 px truncates to 1 and gives 8. A result of 0 falls back to 16.
        range = (int) mContext.getResources().getDimension(R.dimen.dimen_2dp) * 8;
        if (range <= 0) {
            range = 16;
        }
    }

    /**
     * The sticker images, all of one size. Called from the constructor, so it returns a constant.
     */
    protected int[] getStickerIds() {
        return new int[]{R.drawable.ic_bicycle_1, R.drawable.ic_bicycle_2, R.drawable.ic_car_1, R.drawable.ic_car_2
                , R.drawable.ic_car_3, R.drawable.ic_car_4, R.drawable.ic_helicopter_1, R.drawable.ic_helicopter_2};
    }

    @Override
    public boolean isChartlet() {
        return true;
    }

    @Override
    public void setColor(int color) {
        super.setColor(color);
    }

    private boolean isDrawNextPoint() {
        float x1 = getPosPointFromEnd(0).getX();
        float y1 = getPosPointFromEnd(0).getY();
        float x2 = lastPoint.getX();
        float y2 = lastPoint.getY();
        // Compares squared distances, so no square root is needed; the result is true only when
        // the points are farther apart than pointDistance.
        return (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2) > pointDistance * pointDistance;
    }

    private void updateDstRect() {
        int centerX = (int) getPosPointFromEnd(0).getX();
        int centerY = (int) getPosPointFromEnd(0).getY();
        try {
            // The seed is the product of the integer coordinates shifted left by 3, so the same
            // position always gives the same size. The size lies from range to 2×range−1, for
            // example 32 to 63 when range is 32.
            size = new Random((centerX * centerY) << 3).nextInt(range) + range;
        } catch (IllegalArgumentException exception) {
            long s = (centerX * centerY) << 3;
            if (s <= 0) {
                s = -s;
            }
            size = new Random(s).nextInt(range) + range;
        }
        // The sticker is drawn into a square of side 2×size centred on the point.
        dstRect.set(centerX - size, centerY - size, centerX + size, centerY + size);
        updateBoundary(centerX, centerY, size);
    }

    @Override
    public void draw(Canvas canvas) {
        if (size() == 1) {
            updateDstRect();
            canvas.save();
            // The angle lies from −60 to 59 degrees and turns around the centre of dstRect. The
            // seed combines the current time with left×top, and the next line builds the same seed
            // again to pick the sticker index.
            canvas.rotate(new Random(System.currentTimeMillis() + dstRect.left * dstRect.top).nextInt(120) - 60, (dstRect.left + dstRect.right) / 2.0f, (dstRect.top + dstRect.bottom) / 2.0f);
            canvas.drawBitmap(bitmaps[new Random(System.currentTimeMillis() + dstRect.left * dstRect.top).nextInt(bitmaps.length)], srcRect, dstRect, bitmapPaint);
            canvas.restore();
            try {
                // size() is 1 here, so the seed is always 1024 and the spacing is fixed for a
                // given range. It lies from range/2 up to range/2 + 3×range − 1; with range 32
                // that is 16 to 111.
                pointDistance = new Random(size() << 10).nextInt(range * 3) + range / 2;
            } catch (IllegalArgumentException e) {
                pointDistance = new Random(size() + 1).nextInt(range * 3) + range / 2;
            }
            // Keeps this point as the reference that isDrawNextPoint measures from.
            lastPoint = getPosPointFromEnd(0);
        }
    }

}
