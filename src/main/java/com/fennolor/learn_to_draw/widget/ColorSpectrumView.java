/*
 * A saturation/value square for one hue, painted into an offscreen bitmap and sampled under the
 * finger. onSizeChanged allocates the bitmap, binds it to the shared canvas, places the touch
 * point from the stored HSV and calls setColor, which paints the gradient and resamples; touches
 * move the point and resample too. Each sample sets pickColor, reports it to the listener and
 * redraws, and onDraw blits the bitmap and then draws either a pin above the finger or a circle
 * around it, using a precomputed shadow mask.
 */
package com.fennolor.learn_to_draw.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fennolor.learn_to_draw.utils.ColorPickerUtil;

public class ColorSpectrumView extends View {
    public int pickColor;
    public Bitmap bm;
    public Bitmap blurMask;
    /**
     * Hue plus full saturation and value; setColor overwrites only index 0 to get the pure hue for
     * the top-right corner.
     */
    public final float[] color = {
            1, 1, 1
    };
    public OnColorChangedListener listener;

    /**
     * Last HSV passed to setColor, kept so onSizeChanged can replay it once the bitmap exists.
     */
    public float[] pickColorHsv = new float[3];
    /**
     * Finger position in view pixels; it is both the sample point and the indicator anchor.
     */
    public PointF touchPoint = new PointF();
    public static final int CIRCLE_MASK_COLOR = Color.parseColor("#88ffffff");
    /**
     * Converted with the system display density, e.g. 64px at density 2.
     */
    public static final float PICK_CIRCLE_RADIUS =
            Resources.getSystem().getDisplayMetrics().density
                    * 32.0F; //这里是圆半径，可以更改成你想要的尺寸
    public static final float PICK_CIRCLE_ONLY_RADIUS =
            Resources.getSystem().getDisplayMetrics().density
                    * 40.0F; //这里是圆半径，可以更改成你想要的尺寸

    public Path colorIndicatorPath = new Path();
    public Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Matrix pickIndicatorMatrix = new Matrix();
    public Canvas canvas = new Canvas();
    public Paint paint = new Paint();
    private boolean indicatorCircleOnly;

    private void setupBlurMask() {
        if (this.indicatorCircleOnly) {
            // Side is 2×(radius + 11), leaving room around the circle for the 11px shadow blur.
            int diameter = (int) ((PICK_CIRCLE_ONLY_RADIUS + 11) * 2);
            this.blurMask = ColorPickerUtil.createBitmapSafely(diameter, diameter, Bitmap.Config.ARGB_8888);
            Paint blurPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            blurPaint.setAlpha(0x35);
            // The view's layer is switched to software while the shadow is drawn and ends as
            // hardware; the shadow goes into the mask bitmap at alpha 0x35.
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, blurPaint);
            blurPaint.setShadowLayer(11, 0, 2, Color.BLACK);
            Canvas blurCanvas = new Canvas(this.blurMask);
            float circleRadius = this.blurMask.getWidth() / 2.2F;
            blurCanvas.drawCircle(diameter / 2f,
                    diameter / 2f
                    , circleRadius, blurPaint);
            blurPaint.setAlpha(255);
            blurPaint.setXfermode(null);
            this.setLayerType(View.LAYER_TYPE_HARDWARE, blurPaint);
        } else {
            int width = (int) ((PICK_CIRCLE_RADIUS + 11) * 2);
            // The pin mask is 28% taller than wide to fit the pointed tail below the circle.
            int height = (int) (width * (1 + 0.28F));
            this.blurMask = ColorPickerUtil.createBitmapSafely(width, height, Bitmap.Config.ARGB_8888);
            Paint blurPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            blurPaint.setAlpha(0x35);
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, blurPaint);
            blurPaint.setShadowLayer(11, 0, 2, Color.BLACK);
            Canvas blurCanvas = new Canvas(this.blurMask);
            float circleRadius = this.blurMask.getWidth() / 2.2F;
            blurCanvas.drawCircle(width / 2f,
                    width / 2f,
                    circleRadius, blurPaint);
            Path triangle = new Path();
            float triangleHeight = 1.4F * circleRadius;
            // circleY puts the triangle apex 0.2×triangleHeight above the bottom edge; it works
            // out near width/2, where the circle was drawn.
            float circleY = this.blurMask.getHeight() - 1.2F * triangleHeight;
            triangle.moveTo(width / 2f,
                    circleY + triangleHeight);
            float radiusSquared = circleRadius * circleRadius;
            // Tangent geometry: from an apex at distance h from a circle of radius R, the tangent
            // points lie R·√(h²−R²)/h to each side and R²/h below the center; with R 10 and h 14
            // that is about 7.0 sideways and 7.14 down.
            float triangleHalfWidth = (float) Math.sqrt(triangleHeight * triangleHeight - radiusSquared) * circleRadius / triangleHeight;
            float tangentY = (float) Math.sqrt(radiusSquared - triangleHalfWidth * triangleHalfWidth) + circleY;
            triangle.lineTo(width / 2 + triangleHalfWidth, tangentY);
            triangle.lineTo(width / 2 - triangleHalfWidth, tangentY);
            triangle.close();
            // SRC replaces the pixels under the triangle instead of blending, so where it overlaps
            // the circle the shadow is not darkened twice.
            blurPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            blurCanvas.drawPath(triangle, blurPaint);
            blurPaint.setAlpha(255);
            blurPaint.setXfermode(null);
            this.setLayerType(View.LAYER_TYPE_HARDWARE, blurPaint);
        }
    }

    private void updateColorIndicator(Canvas canvas) {
        float rot = 0;
        // The circle center sits 1.68×radius above the finger and the pin tip 1.4×radius below
        // that center, i.e. 0.28×radius above the finger.
        float circleTranslateY = touchPoint.y - 1.2F * (PICK_CIRCLE_RADIUS * 1.4F);
        // Edge tests choose a rotation about the finger that swings the pin away from the edge: 90
        // puts the circle to the right, 180 below, 135 down-right; near the bottom alone needs
        // none because the circle is already above. With radius 64px, touches with y under about
        // 139.5px count as near the top.
        boolean nearLeft = touchPoint.x < PICK_CIRCLE_RADIUS;
        boolean neatTop = circleTranslateY < PICK_CIRCLE_RADIUS / 2f;
        boolean nearRight = this.getWidth() - touchPoint.x < PICK_CIRCLE_RADIUS;
        boolean nearBottom = this.getHeight() - touchPoint.y < PICK_CIRCLE_RADIUS;
        if (nearLeft) {
            if (neatTop) {
                rot = 135;
            } else if (nearBottom) {
                rot = 45;
            } else {
                rot = 90;
            }
        } else if (nearRight) {
            if (neatTop) {
                rot = -135;
            } else if (nearBottom) {
                rot = -45;
            } else {
                rot = -90;
            }
        } else if (neatTop) {
            rot = 180;
        }
        if (rot != 0) {// rotate mask bitmap
            pickIndicatorMatrix.reset();
            pickIndicatorMatrix.preTranslate(-touchPoint.x, -touchPoint.y);
            pickIndicatorMatrix.postRotate(rot);
            pickIndicatorMatrix.postTranslate(touchPoint.x, touchPoint.y);
            canvas.save();
            canvas.concat(pickIndicatorMatrix);
        }

        // draw blur mask bitmap
        canvas.drawBitmap(blurMask, touchPoint.x - blurMask.getWidth() / 2f, circleTranslateY - blurMask.getWidth() / 2f, null);

        // draw map circle
        colorIndicatorPath.reset();
        circlePaint.setColor(CIRCLE_MASK_COLOR);
        colorIndicatorPath.addCircle(touchPoint.x, circleTranslateY, PICK_CIRCLE_RADIUS, Path.Direction.CCW);
        colorIndicatorPath.moveTo(touchPoint.x, circleTranslateY + (PICK_CIRCLE_RADIUS * 1.4F));
        float radiusSquared = PICK_CIRCLE_RADIUS * PICK_CIRCLE_RADIUS;
        float triangleHeight = PICK_CIRCLE_RADIUS * 1.4F;
        // Same tangent formula as the mask, so the outline matches the shadow.
        float triangleHalfWidth = (float) Math.sqrt(triangleHeight * triangleHeight - radiusSquared) * PICK_CIRCLE_RADIUS / triangleHeight;
        float tangentOffsetY = (float) Math.sqrt(radiusSquared - triangleHalfWidth * triangleHalfWidth);
        colorIndicatorPath.lineTo(touchPoint.x + triangleHalfWidth, circleTranslateY + tangentOffsetY);
        colorIndicatorPath.lineTo(touchPoint.x - triangleHalfWidth, circleTranslateY + tangentOffsetY);
        colorIndicatorPath.close();
        circlePaint.setColor(Color.WHITE);
        // The white outline of circle plus tangent triangle goes first, then a 0.9×radius disc of
        // the picked color on top, leaving a white rim.
        canvas.drawPath(colorIndicatorPath, circlePaint);

        circlePaint.setColor(pickColor);
        canvas.drawCircle(touchPoint.x, circleTranslateY, PICK_CIRCLE_RADIUS * 0.9F, circlePaint);
        if (rot != 0) {
            canvas.restore();
        }
    }

    private void updateColorIndicatorCircleOnly(Canvas canvas) {
        // draw blur mask bitmap
        canvas.drawBitmap(blurMask,
                touchPoint.x - blurMask.getWidth() / 2f,
                touchPoint.y - blurMask.getHeight() / 2f
                , null);
        // draw map circle
        circlePaint.setColor(Color.WHITE);
        canvas.drawCircle(touchPoint.x, touchPoint.y, PICK_CIRCLE_ONLY_RADIUS, circlePaint);
        circlePaint.setColor(pickColor);
        canvas.drawCircle(touchPoint.x, touchPoint.y, PICK_CIRCLE_ONLY_RADIUS * 0.9F, circlePaint);
    }

    private void updateTouch() {
        // Rounded coordinates are clamped into the bitmap, so a drag outside the view samples the
        // nearest edge pixel: x −15 reads column 0 and x w+5 reads column w−1. The listener hears
        // every sample, even an unchanged color.
        int touchedRGB = bm.getPixel(ColorPickerUtil.clamp((int) Math.round(touchPoint.x), 0, bm.getWidth() - 1),
                ColorPickerUtil.clamp((int) Math.round(touchPoint.y), 0, bm.getHeight() - 1));
        pickColor = touchedRGB;
        if (listener != null)
            listener.onColorChanged(touchedRGB);
        invalidate();
    }

    public int getPickColor() {
        return pickColor;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(bm, 0, 0, null);
        if (indicatorCircleOnly) {
            updateColorIndicatorCircleOnly(canvas);
        } else {
            updateColorIndicator(canvas);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero size is ignored and any existing bitmap stays.
        if (w == 0 || h == 0)
            return;

        // A same-size bitmap is reused and cleared; otherwise a new one is allocated, and either
        // way it is bound to the shared canvas below.
        if (bm != null && bm.getWidth() == w && bm.getHeight() == h) {
            bm.eraseColor(0x0);
        } else {
            bm = ColorPickerUtil.createBitmapSafely(w, h, Bitmap.Config.ARGB_8888);
        }

        canvas.setBitmap(bm);

        // Saturation is mapped across the width, and value is mapped with the target reversed (h
        // down to 0), so a higher value sits higher in the view.
        touchPoint.set((float) ColorPickerUtil.map(pickColorHsv[1], 0, 1, 0, w),
                (float) ColorPickerUtil.map(pickColorHsv[2], 0, 1, h, 0));

        // Update saturation/value gradient and move to the hue location.
        setColor(pickColorHsv);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only down and move events sample; returning true for every event keeps the rest of the
        // gesture coming to this view.
        if (event.getAction() == MotionEvent.ACTION_DOWN ||
                event.getAction() == MotionEvent.ACTION_MOVE) {
            touchPoint.set(event.getX(), event.getY());
            updateTouch();
        }

        return true;
    }

    public void setColor(float[] pickColorHsv) {
        // The HSV is stored before the size check, so a call before measurement is not lost:
        // onSizeChanged replays it.
        System.arraycopy(pickColorHsv, 0, this.pickColorHsv, 0, this.pickColorHsv.length);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        if (width == 0 || height == 0)
            return;

        // When the bitmap exists, updateTouch replaces this HSV-derived color with the sampled
        // pixel.
        pickColor = Color.HSVToColor(pickColorHsv);
        color[0] = pickColorHsv[0];// Save hue

        // Vertical white-to-black times horizontal white-to-hue under MULTIPLY gives white
        // top-left, pure hue top-right and black along the bottom; hue 120 makes the top-right
        // 0xFF00FF00.
        LinearGradient vGradient = new LinearGradient(0, 0, 0, height, 0xFFFFFFFF, 0xFF000000, Shader.TileMode.CLAMP);
        int rgb = Color.HSVToColor(color);
        LinearGradient hGradient = new LinearGradient(0, 0, width, 0, 0xFFFFFFFF, rgb, Shader.TileMode.CLAMP);

        ComposeShader mShader = new ComposeShader(vGradient, hGradient, PorterDuff.Mode.MULTIPLY);
        paint.setShader(mShader);
        // Paints the whole bitmap bound to the canvas in onSizeChanged, then resamples at the
        // current touch point so the listener sees the new hue's color.
        canvas.drawPaint(paint);
        if (bm != null)
            updateTouch();
    }

    public void setIndicatorCircleOnly(boolean indicatorCircleOnly) {
        // The mask is rebuilt only when the mode actually changes; the constructor already built
        // the pin mask for the default false.
        if (this.indicatorCircleOnly != indicatorCircleOnly) {
            this.indicatorCircleOnly = indicatorCircleOnly;
            setupBlurMask();
        }
    }

    public void setOnColorChangeListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    public ColorSpectrumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupBlurMask();
    }
}
