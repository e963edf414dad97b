/*
 * Draws an endlessly scrolling strip of a tree bitmap. startAnimator() drives the "offset"
 * property through setOffset() from 0 to -20 bitmap widths over 40 seconds at constant speed. Each
 * change redraws the view, and onDraw() tiles the bitmap shifted by that offset.
 */
package com.fennolor.learn_to_draw.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.fennolor.learn_to_draw.R;

public class MovingTree extends View {
    private static final String TAG = "MovingTree";
    private Bitmap mBitmap;
    private int offset;
    private ObjectAnimator animator;
    private int width;

    public MovingTree(Context context) {
        this(context, null);
    }

    public MovingTree(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MovingTree(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_loading_tree);
        width = getResources().getDimensionPixelSize(R.dimen.start_animator_width);
    }

    public void cancelAnimator() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The Java remainder keeps the sign of offset, so for negative offsets startX lies in
        // (-bitmapWidth, 0]. For example, with a 300 px bitmap and offset -450, startX is -150.
        int startX = offset % mBitmap.getWidth();
        canvas.drawBitmap(mBitmap, startX, 0, null);
        // A second tile fills the gap left by the first. In the example, the first tile covers
        // -150..150 and the second starts at 150.
        if (mBitmap.getWidth() + startX < canvas.getWidth()) {
            canvas.drawBitmap(mBitmap, startX + mBitmap.getWidth(), 0, null);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width is a fixed dimension and the height the bitmap's, whatever the parent offers.
        setMeasuredDimension(width, mBitmap.getHeight());
    }

    public void setOffset(int offset) {
        this.offset = offset;
        invalidate();
    }

    public void startAnimator() {
        // The string "offset" makes the animator call setOffset(int) for each frame.
        animator = ObjectAnimator.ofInt(this, "offset", 0, -20 * mBitmap.getWidth());
        animator.setDuration(40000);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }
}
