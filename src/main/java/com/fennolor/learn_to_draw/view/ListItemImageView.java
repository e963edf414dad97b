/*
 * Shows a square list thumbnail with rounded corners and an optional framed inset in the
 * bottom-right corner. The image goes through the normal ImageView drawing. Four small corner
 * bitmaps are built once in init() and drawn over it so the corners look rounded against the
 * accent colour. When setSvgImageBitmap() supplies a bitmap, onDraw() also paints an
 * accent-bordered square and draws that bitmap scaled into it. onMeasure() keeps the view square,
 * and onDraw() depends on that because it uses the width for vertical positions too.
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
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.fennolor.learn_to_draw.R;

/**
 * Rounding is faked by covering each corner with an opaque accent patch, so it only looks right on
 * an accent-coloured background.
 */
public class ListItemImageView extends ImageView {

    private Paint mPaint;
    private int radius;

    private Bitmap mTopLeftCorner;
    private Bitmap mTopRightCorner;
    private Bitmap mBottomLeftCorner;
    private Bitmap mBottomRightCorner;

    private int width;
    private int rectWidth;
    private Bitmap svgBitmap;
    private RectF dstRect;
    /**
     * svg原图的位置
     */
    private Rect srcSvgRect;
    private Rect srcpreRect;
    /**
     * Chosen by setSvgImageBitmap(): true only while a non-null bitmap has been supplied.
     */
    private boolean hasSvg = false;
    //是否初始化
    private boolean isInit = false;
    private Paint bitmapPaint;

    public ListItemImageView(Context context) {
        this(context, null);
    }

    public ListItemImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListItemImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        int bg = getResources().getColor(R.color.colorAccent);
        radius = getResources().getDimensionPixelOffset(R.dimen.dimen_2dp);
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setColor(Color.BLACK);
        // With CLEAR, the circles drawn below punch fully transparent holes into the accent-filled
        // corner bitmaps.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mTopLeftCorner = Bitmap.createBitmap(radius, radius, Bitmap.Config.ARGB_8888);
        mTopRightCorner = Bitmap.createBitmap(radius, radius, Bitmap.Config.ARGB_8888);
        mBottomLeftCorner = Bitmap.createBitmap(radius, radius, Bitmap.Config.ARGB_8888);
        mBottomRightCorner = Bitmap.createBitmap(radius, radius, Bitmap.Config.ARGB_8888);

        Canvas topLeftCanvas = new Canvas(mTopLeftCorner);
        Canvas topRightCanvas = new Canvas(mTopRightCorner);
        Canvas bottomLeftCanvas = new Canvas(mBottomLeftCorner);
        Canvas bottomRightCanvas = new Canvas(mBottomRightCorner);

        topLeftCanvas.drawColor(bg);
        topRightCanvas.drawColor(bg);
        bottomLeftCanvas.drawColor(bg);
        bottomRightCanvas.drawColor(bg);

        // Each circle is centred on the corner that faces the image, so only the outer curved
        // sliver stays accent. For example, top-left is centred at (radius, radius) and keeps just
        // the area outside the quarter circle.
        topLeftCanvas.drawCircle(radius, radius, radius, mPaint);
        topRightCanvas.drawCircle(0, radius, radius, mPaint);
        bottomLeftCanvas.drawCircle(radius, 0, radius, mPaint);
        bottomRightCanvas.drawCircle(0, 0, radius, mPaint);


        // The same paint is reused as a plain accent fill for the inset frame in onDraw(), so the
        // clear mode must be removed first.
        mPaint.setXfermode(null);
        mPaint.setColor(getResources().getColor(R.color.colorAccent));
        width = getResources().getDimensionPixelOffset(R.dimen.dimen_182dp);
        rectWidth = getResources().getDimensionPixelOffset(R.dimen.dimen_92dp);
        srcpreRect = new Rect();
        srcpreRect.set(0, 0, rectWidth, rectWidth);
        dstRect = new RectF();
        srcSvgRect = new Rect();
        bitmapPaint = new Paint();


        bitmapPaint.setColor(Color.BLACK);
        bitmapPaint.setStrokeJoin(Paint.Join.ROUND);
        bitmapPaint.setStrokeCap(Paint.Cap.ROUND);
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setStyle(Paint.Style.FILL);
        bitmapPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.dimen_1dp));
    }

    public boolean isInit() {
        return isInit;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The black fill first gives transparent parts of the image a black backdrop.
        canvas.drawColor(Color.BLACK);
        super.onDraw(canvas);
        canvas.drawBitmap(mTopLeftCorner, 0, 0, null);
        canvas.drawBitmap(mTopRightCorner, getWidth() - radius, 0, null);
        canvas.drawBitmap(mBottomLeftCorner, 0, getHeight() - radius, null);
        canvas.drawBitmap(mBottomRightCorner, getWidth() - radius, getHeight() - radius, null);
        if (hasSvg) {
            // Scales the inset with the view. For example, if the view is exactly 182dp wide, bl =
            // 1 / 1.5 ≈ 0.667, so the 92dp square becomes about 61dp and sits flush in the
            // bottom-right corner.
            float bl = (float) getWidth() / width / 1.5f;
            float left = getWidth() - rectWidth * bl;
            // Because the view is square, the width also serves as the vertical extent. Here
            // bottom holds the square's upper y and top its lower y, which is why they are passed
            // to set() in that order.
            float bottom = getWidth() - rectWidth * bl;
            float right = getWidth();
            float top = getWidth();
            dstRect.set(left, bottom, right, top);
            // The accent rounded square is then squared off at its bottom-left and top-right
            // corners by the two small rects, leaving only top-left and bottom-right rounded.
            canvas.drawRoundRect(dstRect, radius, radius, mPaint);
            canvas.drawRect(left, top - radius * 2, left + radius * 2, top, mPaint);
            canvas.drawRect(right - radius * 2, bottom, right, bottom + radius * 2, mPaint);
            // Insetting by radius on the left and top only leaves an accent border of radius width
            // along those two sides.
            dstRect.set(left + radius, bottom + radius, right, top);
            canvas.drawRoundRect(dstRect, radius, radius, bitmapPaint);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
            // srcSvgRect spans the whole supplied bitmap, so all of it is scaled into the inset.
            // The black rounded rect drawn just before shows through any transparent parts.
            canvas.drawBitmap(svgBitmap, srcSvgRect, dstRect, bitmapPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = View.MeasureSpec.getSize(widthMeasureSpec);
        // The height is forced to the width's spec size, ignoring the height spec.
        setMeasuredDimension(w, w);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        isInit = true;
        super.setImageBitmap(bm);
    }

    /**
     * Passing null hides the inset. The old svgBitmap reference stays, but it is not drawn while
     * hasSvg is false.
     */
    public void setSvgImageBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            this.hasSvg = false;
        } else {
            this.hasSvg = true;
            srcSvgRect.set(0,0,bitmap.getWidth(),bitmap.getHeight());
            this.svgBitmap = bitmap;
        }
        invalidate();
    }

}
