/*
 * Draws the splash title image and sweeps a primary-color tint across it from left to right. init
 * decodes the title into srcBitmap and sets up a same-size offscreen bitmap and a rect that starts
 * with zero width. StartAnimator moves the rect's right edge out to the full width over 1.5 s.
 * Each onDraw rebuilds the offscreen bitmap, tints only the title pixels inside the rect, and
 * copies the result to the view. The listener is called once the sweep ends.
 */
package com.fennolor.learn_to_draw.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import com.fennolor.learn_to_draw.R;

public class SplashImageView extends AppCompatImageView {

    private Bitmap srcBitmap;
    private Bitmap mBitmap;
    private Canvas mCanvas;
    /**
     * Tint region: the left edge stays at 0 and the height covers the whole bitmap, so only the
     * right edge moves during the animation.
     */
    private RectF  mRect;
    private Paint  mPaint;

    private OnAnimationEndListener mListener;

    public SplashImageView(Context context) {
        this(context, null);
    }

    public SplashImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplashImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        srcBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.splash_title);

        // Offscreen layer the same size as the title, so the SRC_IN tint reaches only the title's
        // own pixels and never the view's background.
        mBitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        mRect = new RectF(0, 0, 0, mBitmap.getHeight());

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setColor(getResources().getColor(R.color.color_primary));
        // SRC_IN keeps the paint color only where the destination already has alpha, so the rect
        // colors the opaque title pixels and leaves transparent ones empty.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    public void StartAnimator() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float curValue = (float) animation.getAnimatedValue();
                // Example: for a 400 px wide title, an animated value of 0.5 gives right = 200, so
                // the left half is tinted.
                mRect.right = mBitmap.getWidth() * curValue;
                invalidate();
            }
        });

        valueAnimator.setDuration(1500);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if(mListener != null) {
                    // Android also delivers onAnimationEnd after a cancel, so the listener runs in
                    // that case as well.
                    mListener.onAnimationEnd();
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

    @Override
    public void onDraw(Canvas canvas) {
        // The layer is cleared each frame so the title is redrawn from its untinted source before
        // the current rect is applied.
        mCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        mCanvas.drawBitmap(srcBitmap, 0, 0, null);
        mCanvas.drawRect(mRect, mPaint);
        canvas.drawBitmap(mBitmap, 0, 0, null);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured size always matches the title bitmap, whatever the parent's measure specs
        // allow.
        setMeasuredDimension(srcBitmap.getWidth(), srcBitmap.getHeight());
    }

    public void setListener(OnAnimationEndListener listener) {
        mListener = listener;
    }

    public interface OnAnimationEndListener {
        void onAnimationEnd();
    }

}
