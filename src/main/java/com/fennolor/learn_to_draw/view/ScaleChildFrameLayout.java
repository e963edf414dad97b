/*
 * Splits gestures on its child painting view: one finger is replayed to the child in the child's
 * unscaled coordinates, while two fingers pinch-zoom and pan the child by setting its scale and
 * translation. onInterceptTouchEvent takes every event after ACTION_DOWN, so the rest of each
 * gesture runs through onTouchEvent. touchChild marks a gesture being forwarded, and initPointer
 * marks that the pinch baseline of scale, finger distance, finger center and translation has been
 * recorded.
 */
package com.fennolor.learn_to_draw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.fennolor.learn_to_draw.R;
import com.fennolor.learn_to_draw.utils.ViewUtil;

/**
 * 页面功能：判断手指是在缩放画布还是绘制
 */
public class ScaleChildFrameLayout extends FrameLayout {
    private static final String TAG = ScaleChildFrameLayout.class.getSimpleName();
    public boolean initPointer = false;

    public boolean touchChild = false;
    public float touchChildXOffset, touchChildYOffset;
    private PaintingView child;

    public ScaleChildFrameLayout(Context context) {
        this(context, null);
    }

    public ScaleChildFrameLayout(Context context,
                                 AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleChildFrameLayout(Context context,
                                 AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Children are not added yet while the layout is constructed, so this may be null; touch
        // handling looks the view up again.
        child = findViewById(R.id.painting_view);
    }


    public double baseDistance;
    public float baseTranX, baseTranY, baseScale;
    public float fingerCenX, fingerCenY, touchX, touchY;

    /**
     * 拦截除按下以外的所有事件
     *
     * @param ev ev
     * @return boolean
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false for ACTION_DOWN lets it reach children first; returning true afterwards
        // takes the rest of the gesture from them.
        return ev.getActionMasked() != MotionEvent.ACTION_DOWN;
    }


    /**
     * 双指时缩放和移动画布，单指时把事件转发给画布
     *
     * @param event event
     * @return boolean
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (child == null) {
                    child = findViewById(R.id.painting_view);
                }
                // Forwarding starts only when ViewUtil.inRangeOfView returns false for the child.
                // Offsets example: child width 100, left 0, no translation, scale 2 gives 50 - 25
                // = 25, so a parent x of 150 maps to 150/2 + 25 = 100, the child's right edge.
                if (!ViewUtil.inRangeOfView(child, event)) {
                    touchChild = true;
                    touchChildXOffset = child.getWidth() / 2f
                            - (child.getLeft() + child.getTranslationX()
                            + child.getWidth() / 2f) / child.getScaleX();
                    touchChildYOffset = child.getHeight() / 2f
                            - (child.getTop() + child.getTranslationY()
                            + child.getHeight() / 2f) / child.getScaleX();
                    // Sent once the offsets are this gesture's, so the stroke starts under the
                    // finger.
                    child.onTouchEvent(getChildTranslateEvent(event, false));
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    if (touchChild) {
                        // A second finger ends the forwarded stroke with a synthetic ACTION_UP
                        // before zooming starts.
                        child.onTouchEvent(getChildTranslateEvent(event, true));
                        touchChild = false;
                    }
                    float xDistance = event.getX(0) - event.getX(1);
                    float yDistance = event.getY(0) - event.getY(1);
                    if (child == null) {
                        child = findViewById(R.id.painting_view);
                    }
                    if (!initPointer) {
                        //第一次缩放时设置初始值
                        baseScale = child.getScaleX();
                        baseDistance = Math.sqrt(xDistance * xDistance + yDistance * yDistance);
                        //手指中心
                        fingerCenX = (event.getX(0) + event.getX(1)) / 2f;
                        fingerCenY = (event.getY(0) + event.getY(1)) / 2f;
                        // touchX and touchY hold the finger center in the child's unscaled
                        // coordinates, measured from the child's center.
                        touchX = (fingerCenX - (child.getTranslationX()
                                + child.getWidth() / 2f + child.getLeft())) / baseScale;
                        touchY = (fingerCenY - (child.getTranslationY()
                                + child.getHeight() / 2f + child.getTop())) / baseScale;

                        //移动距离
                        baseTranX = child.getTranslationX();
                        baseTranY = child.getTranslationY();
                        initPointer = true;
                    } else {
                        float scale = (float) (Math.sqrt(xDistance * xDistance
                                + yDistance * yDistance) / baseDistance) * baseScale;
                        // The scale stays between child.getMinScale() and 6; reaching either bound
                        // clears initPointer, so the next move takes a fresh baseline from the
                        // clamped state.
                        if (scale < child.getMinScale()) {
                            scale = child.getMinScale();
                            initPointer = false;
                        } else if (scale > 6) {
                            scale = 6;
                            initPointer = false;
                        }
                        child.setScaleX(scale);
                        child.setScaleY(scale);

                        // Adding touchX × (baseScale - scale) keeps the child point under the
                        // finger center in place; e.g. touchX 10, baseScale 1, scale 2 shifts by
                        // -10, cancelling the extra 10 px that point moved outward.
                        child.setTranslationX((event.getX(0) + event.getX(1)) / 2f - fingerCenX
                                + baseTranX + touchX * (baseScale - scale));
                        child.setTranslationY((event.getY(0) + event.getY(1)) / 2f - fingerCenY
                                + baseTranY + touchY * (baseScale - scale));
                    }
                    return true;
                } else {
                    // After a pinch touchChild is false, so later one-finger moves no longer reach
                    // the child.
                    if (touchChild) {
                        child.onTouchEvent(getChildTranslateEvent(event, false));
                    }
                    return false;
                }
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                if (touchChild) {
                    child.onTouchEvent(getChildTranslateEvent(event, true));
                }
                touchChild = false;
                // Falls through to default, so up events return false once the flags are reset.
                initPointer = false;
            default:
                return false;
        }
    }

    private MotionEvent getChildTranslateEvent(MotionEvent event, boolean changePoint) {

        // Uses the first pointer's position; dividing by the scale and adding the offsets gives
        // child coordinates, and changePoint turns the event into ACTION_UP.
        MotionEvent ev = MotionEvent.obtain(event.getDownTime(), event.getEventTime(),
                changePoint ? MotionEvent.ACTION_UP : event.getAction(),
                event.getX() / child.getScaleX() + touchChildXOffset,
                event.getY() / child.getScaleY() + touchChildYOffset, event.getMetaState());
        return ev;
    }

}
