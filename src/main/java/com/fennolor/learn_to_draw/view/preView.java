/*
 * An image view that, after drawing its image normally, strokes a primary-colored border around
 * the whole canvas and pastes a small mask bitmap in the bottom-right corner; init builds the
 * paint and mask once, and onDraw reuses both on every draw.
 */
package com.fennolor.learn_to_draw.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.fennolor.learn_to_draw.R;

public class preView extends AppCompatImageView {
    private int radius;
    private Bitmap mask;

    private Paint mPaint;
    private Rect mRect;

    public preView(Context context) {
        this(context, null);
    }


    public preView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public preView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The mask is 2×radius square and the border stroke is 2×radius wide, centered on the
        // canvas edge, so radius pixels of it land inside the view.
        radius = getResources().getDimensionPixelSize(R.dimen.dimen_1dp);

        mPaint = new Paint();
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setAntiAlias(true);
        mPaint.setColor(getResources().getColor(R.color.color_primary));

        mask = Bitmap.createBitmap(radius * 2, radius * 2, Bitmap.Config.ARGB_8888);
        Canvas maskCanvas = new Canvas(mask);
        maskCanvas.drawColor(getResources().getColor(R.color.color_primary));
        mPaint.setStyle(Paint.Style.FILL);
        // CLEAR at (0,0) punches a transparent quarter disc into the mask's top-left corner and
        // leaves the rest primary-colored.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        maskCanvas.drawCircle(0, 0, radius, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(radius * 2);
        // onDraw reuses this paint for the border, so with CLEAR still set the border would erase
        // pixels instead of painting them.
        mPaint.setXfermode(null);

        mRect = new Rect();
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mRect.set(0, 0, canvas.getWidth(), canvas.getHeight());
        canvas.drawRect(mRect, mPaint);

        if (mask != null) {
            canvas.drawBitmap(mask, canvas.getWidth() - mask.getWidth(), canvas.getHeight() - mask.getHeight(), null);
        }
    }
}
