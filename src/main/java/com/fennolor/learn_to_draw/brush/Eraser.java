/*
 * Eraser brush that paints filled circles with a radial gradient fading from the canvas colour to
 * the same colour at zero alpha, giving soft edges. Once a background bitmap shader is set,
 * drawLinePoint combines it with the gradient, so erasing shows that background rather than flat
 * colour. The radius is 16dp divided by radiusScale, so setRadiusScale must be called before
 * drawing; while radiusScale is 0, the float division gives infinity. The spacing is one third of
 * the radius, and setColor is ignored.
 */
package com.fennolor.learn_to_draw.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ComposeShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import com.fennolor.learn_to_draw.R;
import com.fennolor.learn_to_draw.bean.BaseAction;
import com.fennolor.learn_to_draw.helper.SvgHelper;

import java.util.List;

public class Eraser extends BaseBrush<BaseAction> {

    private static final String TAG = "Eraser";
    private BitmapShader mBitmapShader;
    private int shaderColor1;
    private int shaderColor2;
    private float radiusScale;
    private float pointDistance;

    public Eraser(Context context) {
        super(context);
    }

    @Override
    public void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStyle(Paint.Style.FILL);
        shaderColor1 = mContext.getResources().getColor(R.color.canvas_color);
        // Clearing the alpha byte keeps the same RGB at full transparency; for example, 0xFFF5F5F5
        // becomes 0x00F5F5F5.
        shaderColor2 = shaderColor1 & 0xffffff;
    }

    public void setBackground(Bitmap bitmap) {
        // Draws the given bitmap over the canvas colour into a new bitmap and stores only the
        // shader; drawLinePoint applies it to mPaint.
        Bitmap mBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mBitmap);
        canvas.drawColor(mContext.getResources().getColor(R.color.canvas_color));
        canvas.drawBitmap(bitmap, 0, 0, null);
        mBitmapShader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    }

    public void setBackground(List<SvgHelper.OneStepPath> paths, int curIndex, int w, int h) {
        Bitmap mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mBitmap);
        canvas.drawColor(mContext.getResources().getColor(R.color.canvas_color));
        Paint paint = new Paint();
        paint.setColor(mContext.getResources().getColor(R.color.svg_line_color));
        paint.setStrokeWidth(mContext.getResources().getDimensionPixelSize(R.dimen.svg_lines_width));
        paint.setAntiAlias(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        // Draws every path of steps 0 through curIndex inclusive in the outline colour and width,
        // so curIndex must be less than paths.size().
        for (int i = 0; i < curIndex + 1; ++i) {
            SvgHelper.OneStepPath oneStepPath = paths.get(i);
            for (int j = 0; j < oneStepPath.size(); ++j) {
                canvas.drawPath(oneStepPath.get(j).path, paint);
            }
        }
        mBitmapShader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // drawLinePoint replaces this paint shader on every stamp, so the stored mBitmapShader is
        // what it actually uses.
        mPaint.setShader(mBitmapShader);
    }

    public void setBackground() {
        // Sets only the paint colour; mBitmapShader is not cleared, so later stamps still combine
        // with it.
        mPaint.setColor(shaderColor1);
    }

    public void setRadiusScale(float radiusScale) {
        this.radiusScale = radiusScale;
        // For example, with 16dp at 32 px and radiusScale 2, the radius is 16 px and the spacing
        // is about 5.33 px.
        pointDistance = getRadius() / 3.0f;
    }

    @Override
    public void setColor(int color) {

    }

    @Override
    public float getPointDistance() {
        return pointDistance;
    }

    @Override
    public float getRadius() {
        return mContext.getResources().getDimension(R.dimen.dimen_16dp) / radiusScale;
    }

    @Override
    public void drawCirclePoint(Canvas canvas) {
        float x = getPosPoint(0).getX();
        float y = getPosPoint(0).getY();
        // Unlike drawLinePoint, the single-point dot uses the gradient alone with evenly spread
        // colour stops and ignores any background shader.
        RadialGradient gradient = new RadialGradient(x, y, getRadius(), new int[]{shaderColor1, shaderColor2}, null, Shader.TileMode.CLAMP);
        mPaint.setShader(gradient);
        canvas.drawCircle(x, y, getRadius(), mPaint);
        updateBoundary(x, y, getRadius());
    }

    @Override
    public boolean isDrawCirclePoint() {
        return false;
    }

    @Override
    public void drawLinePoint(Canvas canvas, float x, float y, float scale) {
        RadialGradient gradient = new RadialGradient(x, y, getRadius(), new int[]{shaderColor1, shaderColor2}, new float[]{0, 1.0f}, Shader.TileMode.CLAMP);
        if (mBitmapShader != null) {
            // DST_IN keeps the background bitmap only where the gradient has alpha, scaled by it,
            // so the stamp fades out toward the rim.
            mPaint.setShader(new ComposeShader(mBitmapShader, gradient, PorterDuff.Mode.DST_IN));
        } else {
            mPaint.setShader(gradient);
        }
        canvas.drawCircle(x, y, getRadius(), mPaint);
        updateBoundary(x, y, getRadius());
    }
}
