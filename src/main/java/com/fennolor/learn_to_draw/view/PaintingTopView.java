/*
 * Keeps an offscreen ARGB_8888 bitmap that other code draws into through getCanvas, and shows it
 * by copying it onto the view in onDraw. initData must run before clear or any drawing, because it
 * creates both the bitmap and its canvas. After OnDestory recycles the bitmap, onDraw draws
 * nothing. setUpdateWithoutStop(true) makes each onDraw request the next frame, so the view
 * redraws until the flag is cleared.
 */
package com.fennolor.learn_to_draw.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;

import com.fennolor.learn_to_draw.helper.SvgHelper;

import java.util.List;

public class PaintingTopView extends View implements SvgView.SVGListener {
    private static final String TAG = PaintingTopView.class.getSimpleName();
    private Paint areaPaint;
    private Bitmap mBitmap;
    private boolean invalidateWithoutStop;
    private Canvas mCanvas;
    private Paint dstPaint;

    public PaintingTopView(Context context) {
        super(context);
        init();
    }

    private void init() {
        invalidateWithoutStop = false;
        areaPaint = new Paint();
        // DST_IN keeps the pixels already on a canvas only where what is drawn with this paint has
        // alpha, scaled by that alpha.
        areaPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        dstPaint = new Paint();
        dstPaint.setColor(Color.RED);
        dstPaint.setStrokeWidth(10);
        dstPaint.setAntiAlias(true);
        dstPaint.setStrokeJoin(Paint.Join.ROUND);
        dstPaint.setStyle(Paint.Style.STROKE);
    }

    public void OnDestory() {
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    @Override
    public void onStepChange(List<SvgHelper.OneStepPath> fullPaths, int index) {

    }

    @Override
    public void onComeToEnd(boolean isComeToEnd) {

    }

    @Override
    public void onBackToStart() {

    }


    public void clear() {
        // Needs initData first, since mCanvas is null until then; CLEAR mode sets every pixel of
        // the bitmap to transparent.
        mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        invalidate();
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public Canvas getCanvas() {
        return mCanvas;
    }

    public void initData(int width, int height) {
        mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        // Everything drawn through this canvas gets anti-aliasing and bitmap filtering, whatever
        // the paint's own flags are.
        mCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (mBitmap == null)
            return;
        canvas.drawBitmap(mBitmap, 0, 0, null);
        // Calling invalidate from inside onDraw schedules another frame, so drawing repeats as
        // long as the flag stays true.
        if (invalidateWithoutStop) {
            invalidate();
        }
    }

    public void setUpdateWithoutStop(boolean updateWithoutStop) {
        this.invalidateWithoutStop = updateWithoutStop;
        if (updateWithoutStop) {
            invalidate();
        }
    }
}
