/*
 * Holds a drawing layer plus a history layer, both sized by initData(), which must run before
 * anything else. updateCanvas() composites each new frame into the layer, either normally or
 * erasing with DST_OUT. Pieces evicted from a cache and a loaded painting are kept on a lazily
 * created history bitmap. onReloadHistoryBitmap() rebuilds the layer from that history.
 */
package com.fennolor.learn_to_draw.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;

import com.fennolor.learn_to_draw.bean.PosBitmap;

public class PaintingChartletView extends View {
    private Bitmap mHistoryBitmap;
    private Canvas mHistoryCanvas;

    private Bitmap mBitmap;
    private Canvas mCanvas;
    private boolean eraserMode=false;
    private int width;
    private int height;
    public PaintingChartletView(Context context) {
        super(context);
    }


    public Bitmap getBitmap() {
        return mBitmap;
    }

    public Canvas getCanvas() {
        return mCanvas;
    }

    /**
     * Stores the size because the history bitmap is created later at the same dimensions.
     */
    public void initData(int w, int height) {
        this.width = w;
        this.height = height;
        mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
    }

    /**
     * Both bitmaps are recycled and nulled. After this, updateCanvas() still draws through
     * mCanvas, so it should not be called again.
     */
    public void onDestory() {
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
        if (mHistoryBitmap != null) {
            mHistoryBitmap.recycle();
            mHistoryBitmap = null;
            mHistoryCanvas = null;
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, 0, 0, null);
        }
    }

    /**
     * Each evicted piece is drawn into the history at its own x/y position, so over time the
     * history collects everything dropped from the cache.
     */
    public void onLruCacheEntryRemoved(PosBitmap bitmap) {
        if (mHistoryCanvas == null) {
            mHistoryBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            mHistoryCanvas = new Canvas(mHistoryBitmap);
        }
        mHistoryCanvas.drawBitmap(bitmap.getBitmap(), bitmap.getX(), bitmap.getY(), null);
    }

    public void onReloadHistoryBitmap() {
        // CLEAR makes every pixel transparent, so after this the layer shows only what the history
        // holds. There is no invalidate here, so the result appears on the next redraw.
        mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        if (mHistoryBitmap != null) {
            mCanvas.drawBitmap(mHistoryBitmap, 0, 0, null);
        }
    }

    public void setEraserMode(boolean eraserMode) {
        this.eraserMode = eraserMode;
    }

    public void setPainting(String path) {
        // If decoding fails, only the empty history bitmap is created. Otherwise the painting is
        // drawn unscaled at the origin into both history and layer.
        Bitmap paintingBitmap = BitmapFactory.decodeFile(path);
        if (mHistoryCanvas == null) {
            mHistoryBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            mHistoryCanvas = new Canvas(mHistoryBitmap);
        }
        if (paintingBitmap != null && !paintingBitmap.isRecycled()) {
            mHistoryCanvas.drawBitmap(paintingBitmap, 0, 0, null);
            if (mBitmap != null && !mBitmap.isRecycled()) {
                mCanvas.drawBitmap(paintingBitmap, 0, 0, null);
            }
        }
    }

    public void updateCanvas(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        if (eraserMode) {
            Paint paint = new Paint();
            // DST_OUT removes layer pixels in proportion to the frame's alpha, so opaque strokes
            // erase fully and transparent areas leave the layer untouched.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            mCanvas.drawBitmap(bitmap, 0, 0, paint);
        } else {
            mCanvas.drawBitmap(bitmap, 0, 0, null);
        }
        invalidate();
    }
}
