/*
 * Draws a primary-color square with a transparent circular hole, then closes the hole by animating
 * its radius to zero. init fills a square bitmap sized from a dimension resource and clears an
 * inscribed circle. startAnimator drives setRadius through an ObjectAnimator; each call refills
 * the square and clears a smaller centered circle. onDraw only copies the bitmap to the view, and
 * the listener is told when the radius reaches zero.
 */
package com.fennolor.learn_to_draw.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import com.fennolor.learn_to_draw.R;

public class StartCircleAnimatorView extends View {

    private float   radius;
    private int     color;

    private Bitmap mBitmap;
    private Canvas mCanvas;
    private Paint  mPaint;
    private ObjectAnimator animator;


    private OnCircleScaleEndListener mListener;

    public StartCircleAnimatorView(Context context) {
        this(context, null);
    }

    public StartCircleAnimatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StartCircleAnimatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        mPaint = new Paint();
        mPaint.setColor(0xFFFFFFFF);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        // CLEAR erases whatever the circle covers, so the white color set above has no visible
        // effect and the circle becomes a transparent hole.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        int  width  = getResources().getDimensionPixelSize(R.dimen.start_animator_width);
        // Example: a 200 px dimension gives a 200×200 bitmap and a starting radius of 100, a
        // circle touching all four edges.
        radius = width / 2f;
        mBitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        mCanvas.drawColor(getResources().getColor(R.color.color_primary));
        mCanvas.drawCircle(radius, radius, radius, mPaint);

        color = getResources().getColor(R.color.color_primary);
    }


    @Override
    public void onDraw(Canvas canvas) {
        // All painting into the bitmap happens in init and setRadius; this only copies the result
        // to the view.
        canvas.drawBitmap(mBitmap, 0, 0, null);
    }

    public void setListener(OnCircleScaleEndListener listener) {
        this.mListener = listener;
    }

    /**
     * Called by the ObjectAnimator through the property name "radius". The square is refilled
     * first, because pixels cleared by a larger circle would otherwise stay transparent.
     */
    public void setRadius(float radius) {
        this.radius = radius;
        mCanvas.drawColor(color);
        mCanvas.drawCircle(mCanvas.getWidth() / 2.f, mCanvas.getHeight() / 2.f, radius, mPaint);
        invalidate();
    }

    public void startAnimator() {
        // Runs from the current radius field down to 0 over 500 ms, so a second call after the
        // first has finished animates from 0 to 0 and changes nothing.
        animator = ObjectAnimator.ofFloat(this, "radius", radius, 0);
        animator.setDuration(500);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if(mListener != null) {
                    mListener.onCircleScaleEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    public interface OnCircleScaleEndListener {
        void onCircleScaleEnd();
    }
}
