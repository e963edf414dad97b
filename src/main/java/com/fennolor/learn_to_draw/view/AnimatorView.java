/*
 * Overlay that animates a black rectangle between a given rectangle and the full bounds of a
 * bitmap, and draws the bitmap over it. Callers set the bitmap and the starting rectangle, then
 * call startEnterAnimator or startExitAnimator. Each frame rewrites the four edge fields and
 * redraws. The listener hears onAnimationStart when a run begins. It hears onAnimationEnd(true)
 * after an enter, when the view turns invisible, and onAnimationEnd(false) after an exit and its
 * following 200 ms fade.
 */
package com.fennolor.learn_to_draw.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

public class AnimatorView extends View {
    private static final String TAG = "AnimatorView";

    /**
     * Must be set before startAnimator, which reads its size; onDraw draws nothing while it is
     * null.
     */
    private Bitmap mBitmap;
    private Paint mPaint;
    private Paint rectPaint;
    /**
     * Current rectangle in bitmap pixels, set by setRect and then rewritten on every animation
     * frame.
     */
    private float left;
    private float top;
    private float right;
    private float bottom;

    private OnAnimatorEndListener mListener;

    public AnimatorView(Context context) {
        this(context, null);
    }

    public AnimatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        // SRC_IN scales each bitmap pixel by the alpha already on the canvas under it, so the
        // black rectangle drawn first in onDraw decides where the bitmap appears.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        rectPaint = new Paint();
        rectPaint.setColor(Color.BLACK);
        rectPaint.setStyle(Paint.Style.FILL);
    }

    public void hideView() {
        // Fades the whole view out over 200 ms and only then reports onAnimationEnd(false); alpha
        // is left at 0 afterwards.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.0f);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mListener != null) {
                    mListener.onAnimationEnd(false);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setDuration(200).start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (mBitmap != null) {
            canvas.drawRect(left, top, right, bottom, rectPaint);
            canvas.drawBitmap(mBitmap, 0, 0, mPaint);
        }
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public void setListener(OnAnimatorEndListener listener) {
        mListener = listener;
    }

    public void setRect(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public void startEnterAnimator() {
        startAnimator(true);
    }

    public void startExitAnimator() {
        startAnimator(false);
    }

    public void startAnimator(final boolean enter) {

        // Capture the insets of the current rectangle from each bitmap edge. p scales them, so p =
        // 1 reproduces this rectangle and p = 0 gives the whole bitmap (0, 0, width, height).
        final float leftStart = left;
        final float topStart = top;
        final float rightStart = mBitmap.getWidth() - right;
        final float bottomStart = mBitmap.getHeight() - bottom;
        // Enter runs p from 1 to 0, growing the rectangle out to the full bitmap; exit runs 0 to
        // 1, moving from the full bitmap to the rectangle captured at start. With a 1000x800
        // bitmap and rect (100, 200, 300, 400) the insets are 100, 200, 700, 400, and p = 0.5
        // gives (50, 100, 650, 600).
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(enter ? 1 : 0, enter ? 0 : 1);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float p = (float) valueAnimator.getAnimatedValue();
                AnimatorView.this.left = leftStart * p;
                AnimatorView.this.top = topStart * p;
                AnimatorView.this.right = mBitmap.getWidth() - rightStart * p;
                AnimatorView.this.bottom = mBitmap.getHeight() - bottomStart * p;
                invalidate();
            }
        });
        if (enter) {
            valueAnimator.setInterpolator(new DecelerateInterpolator(2));
        } else {
            valueAnimator.setInterpolator(new AccelerateInterpolator());
        }
        valueAnimator.setDuration(300);
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (mListener != null) {
                    mListener.onAnimationStart(enter);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The enter run hides the view at once and notifies; the exit run hands off to
                // hideView, which notifies only after its fade.
                if (enter) {
                    setVisibility(INVISIBLE);

                    if (mListener != null) {
                        mListener.onAnimationEnd(enter);
                    }
                } else {
                    hideView();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }

    public interface OnAnimatorEndListener {
        void onAnimationEnd(boolean enter);

        void onAnimationStart(boolean enter);
    }

}
