/*
 * Crayon brush that stamps the labi drawable at 0.3 scale, spaced 1dp apart, with each stamp
 * shifted slightly and turned to a random angle.
 */
package com.fennolor.learn_to_draw.brush;

import android.content.Context;
import android.graphics.Canvas;

import com.fennolor.learn_to_draw.R;

import java.util.Random;

public class Crayon extends BaseImgBrush {

    public Crayon(Context context) {
        super(context);
    }

    @Override
    public float getScale() {
        return 0.3f;
    }

    @Override
    public void drawLinePoint(Canvas canvas, float x, float y, float scale) {
        float radius = this.radius * getScale() * scale;
        // The jitter range is 0.7 dp rounded to the nearest pixel, and at least 1; for example, a
        // 3 px dp gives 2.6, which rounds to 3.
        int range = (int) (dimen_1dp * 0.7f + 0.5f);
        if (range <= 0) {
            range = 1;
        }
        // jitter the stamp position around the touch point
        float drawX = x + new Random(((int) x) << 10).nextInt(range * 2) - range;
        // The y offset works like the x offset, in [−range, range−1]. Because the seed comes from
        // the truncated coordinate, equal coordinates always get the same offset.
        float drawY = y + new Random(((int) y) << 10).nextInt(range * 2) - range;
        canvas.save();
        // The rotation is unseeded, from 0 to 359 degrees, and turns around the touch point rather
        // than the shifted centre.
        canvas.rotate(new Random().nextInt(360), x, y);
        dstRect.set((int) (drawX - radius), (int) (drawY - radius), (int) (drawX + radius), (int) (drawY + radius));
        canvas.drawBitmap(mBitmap, srcRect, dstRect, null);
        canvas.restore();
        // Adds range to the boundary radius so the shifted stamp still lies inside the redraw
        // area.
        updateBoundary(x, y, (int) (radius + range));
    }


    @Override
    public float getPointDistance() {
        return dimen_1dp;
    }

    @Override
    public int getDrawableId() {
        return R.drawable.labi;
    }
}
