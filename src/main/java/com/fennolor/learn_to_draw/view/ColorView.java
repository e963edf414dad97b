/*
 * Draws a color swatch by layering three resource bitmaps into one offscreen bitmap sized from
 * color_bottom. The layers are the bottom image, the color_color mask tinted with the chosen
 * color, and the top image. onDraw only copies that bitmap, so setColor must rebuild it before a
 * new color shows. Until the first setColor, only the bottom image appears.
 */
package com.fennolor.learn_to_draw.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;

import com.fennolor.learn_to_draw.R;

public class ColorView extends View {

    private Bitmap colorBitmap;
    private Bitmap bottomBitmap;
    private Bitmap top;
    private Bitmap mBitmap;
    private Canvas mCanvas;
    private Canvas mColorCanvas;


    public ColorView(Context context) {
        this(context, null);
    }

    public ColorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        bottomBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.color_bottom);
        // Mutable copies are needed because decoded resources are immutable; mBitmap receives the
        // composite and colorBitmap the tintable mask.
        mBitmap = Bitmap.createBitmap(bottomBitmap.getWidth(), bottomBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        mCanvas.drawBitmap(bottomBitmap, 0, 0, null);

        Bitmap color = BitmapFactory.decodeResource(getResources(),R.drawable.color_color);
        colorBitmap = Bitmap.createBitmap(color.getWidth(), color.getHeight(), Bitmap.Config.ARGB_8888);
        mColorCanvas = new Canvas(colorBitmap);
        mColorCanvas.drawBitmap(color, 0, 0, null);

        top = BitmapFactory.decodeResource(getResources(), R.drawable.color_top);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawBitmap(mBitmap, 0, 0, null);
    }

    public void setColor(int color) {

        mCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        mCanvas.drawBitmap(bottomBitmap, 0, 0, null);

        // SRC_IN replaces the mask's color while keeping its alpha, so only the mask's shape takes
        // the color.
        mColorCanvas.drawColor(color, PorterDuff.Mode.SRC_IN);
        mCanvas.drawBitmap(colorBitmap, 0, 0, null);

        mCanvas.drawBitmap(top, 0, 0, null);

        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The size is fixed to the composite bitmap whatever the parent allows.
        setMeasuredDimension(mBitmap.getWidth(), mBitmap.getHeight());
    }
}
