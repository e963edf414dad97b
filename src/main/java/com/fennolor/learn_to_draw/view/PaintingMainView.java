/*
 * Shows a step-by-step outline drawing plus an offscreen bitmap of the user's work. As
 * SvgView.SVGListener it receives step changes and back-to-start or end events, which set flags
 * that decide what onDraw() shows. onDraw() strokes every path of steps 0..curPos directly on the
 * screen canvas, then draws the bitmap on top. updateCanvas() composites frames into that bitmap,
 * erasing with DST_OUT only before colouring begins. initData() or setBitmap() must run first,
 * since the drawing methods use mCanvas and mPaint directly.
 */
package com.fennolor.learn_to_draw.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.View;

import com.fennolor.learn_to_draw.R;
import com.fennolor.learn_to_draw.bean.PosBitmap;
import com.fennolor.learn_to_draw.helper.SvgHelper;

import java.util.List;

public class PaintingMainView extends View implements SvgView.SVGListener {
    private static final String TAG = "PaintingMainView";
    private Bitmap mBitmap;
    private Canvas mCanvas;
    private Paint mPaint;
    private int curPos;
    private List<SvgHelper.OneStepPath> mList;
    /**
     * While true, onDraw() draws nothing at all.
     */
    private boolean beforeStart = true;
    private boolean comeToColor = false;
    /**
     * Together with skipToEnd, this decides whether outlines are hidden once the end is reached.
     */
    private boolean comeToEnd = false;
    private boolean eraserMode=false;
    /**
     * Set by onComeToEnd(show) and cleared by startToColor(). While comeToEnd is true, outlines
     * are drawn only when this is true.
     */
    private boolean skipToEnd=false;

    public PaintingMainView(Context context) {
        super(context);
    }

    public void OnDestory() {
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    public void backToDraw() {
        this.comeToColor = false;
    }


    public void clear() {
        mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public Canvas getCanvas() {
        return mCanvas;
    }

    public void initData(int w, int h) {
        mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        mPaint = new Paint();
        mPaint.setColor(getResources().getColor(R.color.svg_line_color));
        mPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.svg_lines_width));
        mPaint.setAntiAlias(true);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void onBackToStart() {
        beforeStart = true;
    }

    @Override
    public void onComeToEnd(boolean show) {
        // Passing show = false makes onDraw() skip the outlines and show only the bitmap.
        skipToEnd=show;
        beforeStart = false;
        comeToEnd = true;

        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!beforeStart) {
            if (comeToEnd && !skipToEnd) {

            } else {
                if (mList != null && mList.size() > 0) {
                    // Draws every step up to and including curPos. With curPos = 2, steps 0, 1 and
                    // 2 are all drawn, so earlier steps stay visible.
                    for (int i = 0; i < curPos + 1; i++) {
                        SvgHelper.OneStepPath mPosList = mList.get(i);
                        for (int j = 0; j < mPosList.size(); j++) {
                            Path mSrc = mPosList.get(j).path;
                            canvas.drawPath(mSrc, mPaint);
                        }
                    }
                }
            }
            // The bitmap is drawn after the outlines, so the user's strokes sit above them.
            canvas.drawBitmap(mBitmap, 0, 0, null);
        }
    }

    @Override
    public void onStepChange(List<SvgHelper.OneStepPath> list, int curPos) {
        this.beforeStart = false;
        this.mList = list;
        this.curPos = curPos;
        invalidate();
    }


    public void reset() {
        mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // The value -1 would make the step loop draw nothing, and beforeStart already hides
        // everything until the next step change.
        curPos = -1;
        beforeStart = true;
    }

    public void setBitmap(Bitmap bitmap) {
        this.mBitmap = bitmap;
        // From here on, the view draws into the supplied bitmap and composites onto it.
        mCanvas = new Canvas(mBitmap);
    }

    public void setEraserMode(boolean eraserMode) {
        this.eraserMode = eraserMode;
    }

    /**
     * Puts the view in its finished, colouring state and replaces the bitmap contents with the
     * saved painting, scaled to the canvas size with bitmap filtering. The invalidate is posted,
     * so the redraw happens on the view's thread after the current message.
     */
    public void setPainting(String path) {
        beforeStart = false;
        comeToColor = true;
        comeToEnd = true;
        mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        if (path != null) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null && mBitmap != null) {
                Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                Rect dst = new Rect(0, 0, mCanvas.getWidth(), mCanvas.getHeight());
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setStrokeCap(Paint.Cap.ROUND);
                mCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
                mCanvas.drawBitmap(bitmap, src, dst, paint);
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }

    /**
     * Always clears skipToEnd, which hides outlines while comeToEnd holds. It redraws if colouring
     * and end were both already reached; otherwise it only marks colouring as started.
     */
    public void startToColor() {
        skipToEnd=false;
        if (comeToColor && comeToEnd) {
            invalidate();
        } else {
            comeToColor = true;
        }
    }

    public void updateCanvas(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        // Eraser strokes cut into the bitmap only during drawing. Once colouring starts, every
        // frame is drawn normally.
        if (eraserMode && !comeToColor) {
            Paint paint = new Paint();
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            mCanvas.drawBitmap(bitmap, 0, 0, paint);
        } else {
            mCanvas.drawBitmap(bitmap, 0, 0, null);
        }
        invalidate();
    }

    public void updateCanvas(PosBitmap posBitmap) {
        if (posBitmap == null) {
            return;
        }
        if (posBitmap.getBitmap() != null && !posBitmap.getBitmap().isRecycled()) {
            // The piece is drawn unscaled at its own x/y position.
            mCanvas.drawBitmap(posBitmap.getBitmap(), posBitmap.getX(), posBitmap.getY(), null);
            invalidate();
        }
    }
}
