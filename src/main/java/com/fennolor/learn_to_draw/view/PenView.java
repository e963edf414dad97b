/*
 * Draws one pen described by a PenEnum as a picture that slides up and down inside a round base,
 * and raises or lowers it with an animation. The pen's look is assembled in penBitmap from the
 * bottom, tinted color and top images, or the colorful image for the magic pen. setPenOffset then
 * paints the disk, the stretched penBitmap and a half-disk clip into mBitmap, which onDraw copies
 * to the screen. onMeasure makes the view two thirds as wide as it is tall and rebuilds all of
 * this through initAfterMeasure. A tap calls onRequestAnimationStart on the listener and, for the
 * magic pen, opens a MagicPenView in a popup; showPen and hidePen animate penOffset between 0
 * (raised) and height - width (lowered).
 */
package com.fennolor.learn_to_draw.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.PopupWindow;

import com.fennolor.learn_to_draw.R;
import com.fennolor.learn_to_draw.utils.ViewUtil;
import com.fennolor.learn_to_draw.widget.PenEnum;
import com.umeng.analytics.MobclickAgent;

public class PenView extends View implements View.OnClickListener, Animator.AnimatorListener {
    private static final String TAG = PenView.class.getSimpleName();
    private PenEnum mPenEnum;
    private Paint clearPaint, whitePaint;
    private Bitmap clearBitmap;
    private Bitmap colorBitmap, topBitmap, bottomBitmap, colorfulBitmap, penBitmap;
    private Rect srcRect;
    private RectF dstRect;
    private RectF circleRectF;
    /**
     * Vertical shift of the pen in pixels: 0 is fully raised, height - width fully lowered, and
     * addOffset is added when drawing.
     */
    private float penOffset;
    private ValueAnimator penAnimator;
    private AnimatorRequestListener mRequestListener;
    private int width, height;
    private int addOffset;
    /**
     * True once showPen or showPenOnResume starts raising the pen, false after hidePen; it gates
     * taps and setColor.
     */
    private boolean showHide = false;
    private boolean eraserMode;
    private PopupWindow mPopupWindow;
    /**
     * Color.TRANSPARENT selects colorfulBitmap instead of tinting colorBitmap.
     */
    private int color = Color.BLACK;
    private Bitmap mBitmap;
    private Canvas mCanvas, colorCanvas, penCanvas;

    public PenView(Context context) {
        this(context, null);
    }

    public PenView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        color = Color.BLACK;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PenView,
                defStyleAttr, 0);
        if (typedArray != null) {
            int n = typedArray.getIndexCount();
            for (int i = 0; i < n; i++) {
                int attr = typedArray.getIndex(i);
                // 0: 笔的颜色, 1: 笔的类型
                switch (attr) {
                    case R.styleable.PenView_penColor:
                        color = typedArray.getColor(typedArray.getIndex(i), Color.BLACK);
                        break;
                    case R.styleable.PenView_penType:
                        mPenEnum = PenEnum.getPenEnum(typedArray.getString(typedArray.getIndex(i)));
                        break;
                }
            }
            typedArray.recycle();
        }
        // The magic pen always ends up TRANSPARENT whatever penColor says, so its colorful image
        // is drawn.
        if (mPenEnum == PenEnum.Magic_Pen) {
            color = Color.TRANSPARENT;
        }


        if (mPenEnum == null) {
            setVisibility(GONE);
        } else {
            if (mPenEnum != PenEnum.Eraser) {
                eraserMode = false;
                Bitmap color0 = BitmapFactory.decodeResource(getResources(), mPenEnum.getColorResId());
                // The color image is copied into a bitmap made by createBitmap, which is mutable,
                // so colorCanvas can tint it later.
                colorBitmap = Bitmap.createBitmap(color0.getWidth(),
                        color0.getHeight(), Bitmap.Config.ARGB_8888);
                colorCanvas = new Canvas(colorBitmap);
                colorCanvas.drawBitmap(color0, 0, 0, null);
                topBitmap = BitmapFactory.decodeResource(getResources(), mPenEnum.getTopResId());
                colorfulBitmap = BitmapFactory.decodeResource(getResources(), mPenEnum.getColorfulResId());
            } else {
                // The eraser loads only its bottom image; the color, top and colorful bitmaps stay
                // null, and later steps skip them in eraserMode.
                eraserMode = true;
            }
            bottomBitmap = BitmapFactory.decodeResource(getResources(), mPenEnum.getBottomResId());
        }

        whitePaint = new Paint();
        whitePaint.setColor(0xffefefef);
        whitePaint.setAntiAlias(true);
        whitePaint.setStyle(Paint.Style.FILL);
        whitePaint.setStrokeJoin(Paint.Join.ROUND);
        addOffset = getResources().getDimensionPixelSize(R.dimen.dimen_12dp);
        setOnClickListener(this);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        // Width follows height at 2:3; e.g. a height of 300 px gives a width of 200 px. All
        // bitmaps are rebuilt on every measure pass.
        int width = size * 2 / 3;
        if (size != height || width != this.width) {
            height = size;
            this.width = width;
        }
        setMeasuredDimension(width, height);
        initAfterMeasure();
    }

    private void initAfterMeasure() {
        // penBitmap is as wide as the bottom image and half again as tall; setPenOffset later
        // stretches it over the whole view.
        penBitmap = Bitmap.createBitmap(bottomBitmap.getWidth(),
                bottomBitmap.getWidth() * 3 / 2, Bitmap.Config.ARGB_8888);
        penCanvas = new Canvas(penBitmap);
        srcRect = new Rect(0, 0, penBitmap.getWidth(), penBitmap.getHeight());
        penCanvas.drawBitmap(bottomBitmap, 0, 0, null);
        //画底下的白色没水平
        circleRectF = new RectF(0, height - width, width, height);

        //画那个裁剪区域
        clearPaint = new Paint(whitePaint);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // clearBitmap is black except a half ellipse hanging from its top edge, which CLEAR makes
        // transparent; the oval spans -width/2 to width/2, so only its lower half lands inside.
        // With width 200 it is 200×100 holding a transparent half-disk of radius 100.
        clearBitmap = Bitmap.createBitmap(width, width / 2, Bitmap.Config.ARGB_8888);
        Canvas clearCanvas = new Canvas(clearBitmap);
        clearCanvas.drawColor(Color.BLACK);
        clearCanvas.drawOval(new RectF(0, -width / 2, width, width / 2), clearPaint);

        //画到目标视图上
        mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        mCanvas.drawArc(circleRectF, 0, 360, true, whitePaint);
        mCanvas.drawBitmap(penBitmap, 0, penOffset + addOffset, null);

        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        // DST_OUT erases mBitmap wherever clearBitmap is black, so below y = height - width/2 only
        // the half-disk survives and the pen seems to sink into the base; with height 300 and
        // width 200 that band is y 200 to 300, the lower half of the disk in circleRectF (y 100 to
        // 300).
        mCanvas.drawBitmap(clearBitmap, 0, height - width / 2, clearPaint);

        if (!eraserMode) {
            if (color == Color.TRANSPARENT) {
                penCanvas.drawBitmap(colorfulBitmap, 0, 0, null);
            } else {
                // SRC_IN repaints colorBitmap with color only where it already has pixels, keeping
                // their alpha for an opaque color, so the same shape can be tinted again later.
                colorCanvas.drawColor(color, PorterDuff.Mode.SRC_IN);
                penCanvas.drawBitmap(colorBitmap, 0, 0, null);
                penCanvas.drawBitmap(topBitmap, 0, 0, null);
            }
        }
        // Keeps a raised pen up and starts any other fully lowered at height - width. This also
        // repaints mBitmap, because mCanvas now exists.
        setPenOffset(showHide ? 0 : height - width);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Shares the lock with the repaint in setPenOffset, so copying mBitmap does not interleave
        // with it.
        synchronized (this) {
            canvas.drawBitmap(mBitmap, 0, 0, null);
        }
    }

    public boolean isUsing() {
        // Only a fully raised pen counts; offsets in mid-animation return false.
        return penOffset == 0;
    }

    private void penAnimator(boolean isShow) {
        int showDuring;
        float endOffset;
        if (!isShow) {
            endOffset = height - width;
            // Duration is the share of the travel still left, at most 100 ms; e.g. with height -
            // width = 100 and penOffset 40, lowering takes 60 ms and raising 40 ms.
            showDuring = (int) ((height - width - penOffset) / endOffset * 100f);
        } else {
            endOffset = 0;
            showDuring = (int) (penOffset / (height - width) * 100f);
        }
        // A pen animation still running is stopped, so only the new one moves the pen.
        if (penAnimator != null) {
            penAnimator.cancel();
        }
        // ObjectAnimator sets the penOffset property through setPenOffset, so every frame repaints
        // the pen.
        penAnimator = ObjectAnimator.ofFloat(this, "penOffset", penOffset, endOffset);
        penAnimator.setDuration(showDuring);
        penAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        penAnimator.addListener(this);
        penAnimator.start();
    }

    public boolean hidePen() {
        if (showHide) {
            penAnimator(false);
            showHide = false;
            return true;
        }
        return false;
    }

    public boolean showPen() {
        // Before the first measure mCanvas is null and nothing can be drawn, so the call is
        // refused.
        if (mCanvas == null) {
            return false;
        }
        if (!showHide) {
            penAnimator(true);
            showHide = true;
            return true;
        }
        return false;
    }

    /**
     * Unlike showPen, this animates even when showHide is already true, starting from the current
     * offset.
     */
    public boolean showPenOnResume() {
        if (mCanvas == null) {
            return false;
        }
        penAnimator(true);
        showHide = true;
        return true;
    }

    public void setRequestListener(AnimatorRequestListener mRequestListener) {
        this.mRequestListener = mRequestListener;
    }

    public void setPenOffset(float penOffset) {
        this.penOffset = penOffset;
        synchronized (this) {
            // Without a canvas the bitmaps are built from the view's current size;
            // initAfterMeasure ends by calling back here with mCanvas set, replacing the offset
            // passed in with 0 or height - width.
            if (mCanvas == null) {
                this.width = getWidth();
                this.height = getHeight();
                initAfterMeasure();
                return;
            }
            mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            mCanvas.drawArc(circleRectF, 0, 360, true, whitePaint);
            int offset = (int) (penOffset + addOffset);
            // The pen is stretched to the whole view size and shifted down; e.g. penOffset 100
            // with an addOffset of 24 puts its top at y 124.
            dstRect = new RectF(0, offset, mBitmap.getWidth(), offset + mBitmap.getHeight());
            mCanvas.drawBitmap(penBitmap, srcRect, dstRect, null);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            mCanvas.drawBitmap(clearBitmap, 0, height - width / 2, clearPaint);
        }
        invalidate();
    }

    public String getPenName() {
        return mPenEnum.getClsName();
    }


    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        // Ignored while the pen is lowered.
        if (!showHide) {
            return;
        }
        this.color = color;
        if (eraserMode) {
        } else {
            // penBitmap is rebuilt from the bottom image so the previous tint cannot show through;
            // an eraser keeps its image and is only repainted.
            penCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            penCanvas.drawBitmap(bottomBitmap, 0, 0, null);
            if (color == Color.TRANSPARENT) {
                penCanvas.drawBitmap(colorfulBitmap, 0, 0, null);
            } else {
                colorCanvas.drawColor(color, PorterDuff.Mode.SRC_IN);
                penCanvas.drawBitmap(colorBitmap, 0, 0, null);
                penCanvas.drawBitmap(topBitmap, 0, 0, null);
            }
        }
        // Passing the current offset redraws mBitmap with the new penBitmap without moving the
        // pen.
        setPenOffset(penOffset);
    }

    public void setColor(int previousColor, int color) {
        // Skipped only when the pen is lowered and previousColor differs from the current color; a
        // lowered pen whose color matches previousColor is recolored too.
        if (!showHide && previousColor != this.color) {
            return;
        }
        this.color = color;
        if (eraserMode) {
        } else {
            penCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            penCanvas.drawBitmap(bottomBitmap, 0, 0, null);
            if (color == Color.TRANSPARENT) {
                penCanvas.drawBitmap(colorfulBitmap, 0, 0, null);
            } else {
                colorCanvas.drawColor(color, PorterDuff.Mode.SRC_IN);
                penCanvas.drawBitmap(colorBitmap, 0, 0, null);
                penCanvas.drawBitmap(topBitmap, 0, 0, null);
            }
        }
        setPenOffset(penOffset);
    }

    @Override
    public void onClick(View v) {
        // Only a lowered pen logs the analytics event and requests the animation. The magic pen
        // popup opens either way on a tap; a call with no view (the screen choosing its default
        // pen) only raises the pen.
        if (!showHide) {
            MobclickAgent.onEvent(getContext(), mPenEnum.getUmengId());
            // mRequestListener must be set by then, or this call throws.
            mRequestListener.onRequestAnimationStart(mPenEnum, this);
        }
        if (v != null && mPenEnum.equals(PenEnum.Magic_Pen)) {//魔法笔刷
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.magic_pen_pop, null);
            final MagicPenView magicPenView = contentView.findViewById(R.id.magic_pen_view);
            magicPenView.setPenEnum(mPenEnum);
            // Measuring with zero specs (UNSPECIFIED) gives the content its natural height, used
            // below to place the popup.
            contentView.measure(0, 0);
            mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setOutsideTouchable(false);
            mPopupWindow.setAnimationStyle(0);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            // The popup's top sits its own measured height above the top of the pen's fourth
            // ancestor, so it ends right above that view.
            mPopupWindow.showAtLocation(v, Gravity.TOP, 0,
                    ((View) getParent().getParent().getParent().getParent()).getTop()
                            - mPopupWindow.getContentView().getMeasuredHeight());
            mPopupWindow.setTouchInterceptor(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A press outside the touched view hides the magic pen panel and consumes the
                    // event; other events pass through.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (!ViewUtil.inRangeOfView(v, event)) {
                            magicPenView.hide();
                            return true;
                        }
                    }
                    return false;
                }
            });
            magicPenView.setListener(new MagicPenView.MagicPenSelectedListener() {
                @Override
                public void onMagicPenSelectedListener() {
                    // Choosing a magic pen closes the popup and requests the animation again, even
                    // when the pen is already raised.
                    mPopupWindow.dismiss();
                    mRequestListener.onRequestAnimationStart(mPenEnum, PenView.this);
                }
            });
            magicPenView.show();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }


    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    /**
     * Callback for the screen that holds the pens; onRequestAnimationStart is called from taps and
     * its return value is not read here.
     */
    public interface AnimatorRequestListener {
        boolean onRequestAnimationStart(PenEnum penEnum, PenView penView);

        boolean onHideAnimationEnd(int penNum);
    }
}
