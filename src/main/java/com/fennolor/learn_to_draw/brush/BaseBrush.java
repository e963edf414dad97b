package com.fennolor.learn_to_draw.brush;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.fennolor.learn_to_draw.R;
import com.fennolor.learn_to_draw.bean.BaseAction;
import com.fennolor.learn_to_draw.bean.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * A brush draws one stroke: it collects the stroke's points and stamps round dots of getRadius()
 * every getPointDistance() along them, growing the stroke's bounds as it draws.
 * A point at (0, 0) after the first one marks the end of the stroke; it counts in size() but is
 * never drawn to.
 */
public abstract class BaseBrush<T extends BaseAction> {
    protected Context mContext;
    protected Paint mPaint;
    protected Point lastPoint;
    private final List<Point> mPoints = new ArrayList<>();
    private boolean mEnded;
    private int mDrawnTo;
    private float mNextStamp;
    private float left = Float.MAX_VALUE;
    private float top = Float.MAX_VALUE;
    private float right = -Float.MAX_VALUE;
    private float bottom = -Float.MAX_VALUE;

    public BaseBrush(Context context) {
        mContext = context;
        initPaint();
    }

    public void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    /**
     * @return true when the point was taken and there is something new to draw; a point closer
     * than getPointDistance() to the last one is dropped
     */
    public boolean addPoint(Point point) {
        if (!mPoints.isEmpty()) {
            if (point.getX() == 0 && point.getY() == 0) {
                mEnded = true;
                return false;
            }
            Point last = mPoints.get(mPoints.size() - 1);
            if (Math.hypot(point.getX() - last.getX(), point.getY() - last.getY()) < getPointDistance()) {
                return false;
            }
        }
        mPoints.add(point);
        return true;
    }

    /**
     * The number of points, the end mark included.
     */
    public int size() {
        return mPoints.size() + (mEnded ? 1 : 0);
    }

    public Point getPosPoint(int i) {
        return mPoints.get(i);
    }

    public Point getPosPointFromEnd(int i) {
        return mPoints.get(mPoints.size() - 1 - i);
    }

    /**
     * Draws what the last points added; a stroke that ends as a single tap gets one dot when
     * isDrawCirclePoint().
     */
    public void draw(Canvas canvas) {
        if (mPoints.size() > 1) {
            drawLine(canvas);
        } else if (mEnded && isDrawCirclePoint()) {
            drawCirclePoint(canvas);
        }
    }

    /**
     * Stamps along the segments not drawn yet, every getPointDistance(), carrying the spacing over
     * from one segment to the next.
     */
    public void drawLine(Canvas canvas) {
        float step = Math.max(getPointDistance(), 0.5f);
        for (; mDrawnTo < mPoints.size() - 1; mDrawnTo++) {
            Point from = mPoints.get(mDrawnTo);
            Point to = mPoints.get(mDrawnTo + 1);
            float dx = to.getX() - from.getX();
            float dy = to.getY() - from.getY();
            float length = (float) Math.hypot(dx, dy);
            for (; mNextStamp <= length; mNextStamp += step) {
                float t = length == 0 ? 0 : mNextStamp / length;
                drawLinePoint(canvas, from.getX() + dx * t, from.getY() + dy * t, 1f);
            }
            mNextStamp -= length;
        }
    }

    public void drawLinePoint(Canvas canvas, float x, float y) {
        drawLinePoint(canvas, x, y, 1f);
    }

    /**
     * One dot of getRadius() times scale.
     */
    public void drawLinePoint(Canvas canvas, float x, float y, float scale) {
        float radius = getRadius() * scale;
        canvas.drawCircle(x, y, radius, mPaint);
        updateBoundary(x, y, radius);
    }

    public void drawCirclePoint(Canvas canvas) {
        drawLinePoint(canvas, getPosPoint(0).getX(), getPosPoint(0).getY());
    }

    public boolean isDrawCirclePoint() {
        return true;
    }

    public float getPointDistance() {
        return Math.max(getRadius() / 2, 1f);
    }

    public float getRadius() {
        return mContext.getResources().getDimension(R.dimen.dimen_4dp);
    }

    /**
     * Stickers are drawn once at the down point onto the sticker layer.
     */
    public boolean isChartlet() {
        return false;
    }

    public void updateBoundary(float x, float y, float r) {
        left = Math.min(left, x - r);
        top = Math.min(top, y - r);
        right = Math.max(right, x + r);
        bottom = Math.max(bottom, y + r);
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getRight() {
        return right;
    }

    public float getBottom() {
        return bottom;
    }
}
