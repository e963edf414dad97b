/*
 * Shows one bitmap at the view's size, either handed in directly or decoded from a file and
 * stretched to the size given to initData. initData has to run before setPainting(String), because
 * width and height start at 0 and createBitmap rejects a zero size.
 */
package com.fennolor.learn_to_draw.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.view.View;

public class PaintingTrackView extends View {
    private Bitmap mBitmap;
    private int width, height;

    public PaintingTrackView(Context context) {
        super(context);
    }


    public Bitmap getBitmap() {
        return mBitmap;
    }

    /**
     * 初始化数据
     *
     * @param width  view的宽
     * @param height view的高
     */
    public void initData(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void onDestory() {
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        canvas.drawBitmap(mBitmap, 0, 0, null);
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public void setPainting(String path) {
        Bitmap b = BitmapFactory.decodeFile(path);
        if (b != null) {
            // The whole decoded image is scaled into the full target with no aspect correction;
            // e.g. a 400×300 file in an 800×800 view is stretched 2× across and about 2.67× down.
            mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Rect srcRect = new Rect(0, 0, b.getWidth(), b.getHeight());
            Rect dstRect = new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            Canvas canvas = new Canvas(mBitmap);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                    Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            canvas.drawBitmap(b, srcRect, dstRect, paint);
        } else {
            // A file that fails to decode still yields a blank, fully transparent bitmap of the
            // view's size.
            mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        // invalidate is posted to the view's message queue, so the redraw runs on the UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }

    public void setPainting(Bitmap bitmap) {
        // The given bitmap is shown as it is, not copied or scaled, so later changes to it appear
        // on the next redraw.
        mBitmap = bitmap;
        post(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }
}
