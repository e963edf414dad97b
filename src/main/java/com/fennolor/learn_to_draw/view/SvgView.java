/*
 * Animates an SVG drawing stroke by stroke, with a pencil at the stroke tip and the parent zooming
 * onto each stroke. nextStep and lastStep move curStepPos through the helper's steps. Going
 * forward runs scaleTranView first; when its zoom on the parent ends, it starts the reused
 * AnimatorBuilder, which feeds a 0–1 percent into setPercent to rebuild the partial path for
 * onDraw. State shared by these calls includes beforeStart, afterEnd, the cancel flag set by
 * skipCurStep, and the two animators that the step methods stop.
 */
package com.fennolor.learn_to_draw.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import com.fennolor.learn_to_draw.R;
import com.fennolor.learn_to_draw.helper.SvgHelper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SvgView extends View {

    private static final String TAG      = "SvgView";

    /**
     * Message code for the delayed reset of percent to 0.
     */
    private static final int PERCENT0    = 0;

    private SvgHelper mHelper;
    private Paint     mPaint;

    /**
     * Set by initSvg; until then onDraw draws nothing.
     */
    private boolean init;

    /**
     * 当前动画前后时刻
     */
    private boolean beforeStart = true;
    /**
     * True once the last step has been finished by nextStep or skipToLast; lastStep clears it and
     * redraws the last step.
     */
    private boolean afterEnd    = false;

    /**
     * Svg图片是否为空
     */
    private boolean emptyMode = false;

    /**
     * A set, so a listener added twice is still notified once per event.
     */
    private Set<SVGListener> mListeners;

    /**
     * Created without a Looper argument, so messages run on the thread that built the view.
     * skipCurStep posts PERCENT0 200 ms ahead, and nextStep removes it so it cannot clear the next
     * stroke.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == PERCENT0) {
                setPercent(0);
            }
        }
    };
    /**
     * 视图缩放平移动画
     */
    private ValueAnimator valueAnimator;

    /**
     * Built lazily by getPathAnimator and shared by every stroke.
     */
    private AnimatorBuilder animatorBuilder;

    /**
     * Runs whenever a stroke animation ends, including after a cancel. It resets the stroke to 0
     * and tells listeners that step curStepPos is done.
     */
    private AnimatorBuilder.ListenerEnd mListenerEnd = new AnimatorBuilder.ListenerEnd() {
        @Override
        public void onSvgAnimationEnd() {
            setPercent(0);
            for (SVGListener listener : mListeners) {
                listener.onStepChange(mHelper.getPaths(), curStepPos);
            }
        }
    };

    /**
     * curStepPos indexes the helper's steps, and curPathPos the sub-path inside that step the
     * animation has reached. percent is the shown share of the step's total length: 0 is its start
     * and 1 its full length.
     */
    private int curStepPos, curPathPos;
    /**
     * 占总长度
     */
    private float percent;

    private Path curPath;
    /**
     * Tip of the partial stroke; updatePathsByPercent writes it and onDraw reads it to place the
     * pencil.
     */
    public float[] pos = new float[2];

    private Bitmap pen;
    /**
     * Half the pencil bitmap's width, used to center the pencil horizontally on the tip.
     */
    private int penw;
    private Rect penSrc;
    private RectF penDst;

    /**
     * Set by skipCurStep and cleared by nextStep. While it is set, the pencil is hidden and a
     * finishing zoom reports the step instead of drawing it.
     */
    public boolean cancel = false;
    public boolean first = true;

    public SvgView(Context context) {
        this(context, null);
    }

    public SvgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SvgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /*
    * 取消动画运行
     */
    private void cancel() {
        // Also sets the builder's own cancel flag, so a later update frame resets percent to 0.
        getPathAnimator().cancel();
    }

    /**
     * Stops a running zoom without its listeners, so it starts no stroke and reports no step.
     */
    private void cancelZoom() {
        if (valueAnimator != null) {
            valueAnimator.removeAllListeners();
            valueAnimator.cancel();
        }
    }

    /**
     * 初始化
     */
    private void init() {
        mHelper = new SvgHelper();

        mPaint = new Paint();
        mPaint.setColor(getResources().getColor(R.color.svg_color));
        mPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.svg_lines_width));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);

        mListeners = new HashSet<>();

        // Pencil drawn at the stroke tip; its full bounds serve as the source rect for every draw.
        pen = BitmapFactory.decodeResource(getResources(), R.drawable.pencil_draw);
        penw = pen.getWidth() / 2;
        penSrc = new Rect(0, 0, pen.getWidth(), pen.getHeight());
        penDst = new RectF();
    }

    private void recoveryNormal() {
        // This view zooms by changing the translation and scale of its parent, which must be a
        // PaintingView.
        final PaintingView parent = (PaintingView) getParent();

        final float translationX = parent.getTranslationX();
        final float translationY = parent.getTranslationY();
        final float scaleX = parent.getScaleX();
        // Animates from the captured state back to zero translation and scale 1 over 500 ms.
        // Example: at value 0.5, translationX 120 and scale 3 become 60 and 2. Only scaleX is
        // read, so both axes follow it.
        valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float curValue = (float) animation.getAnimatedValue();
                parent.setTranslationX(translationX - translationX * curValue);
                parent.setTranslationY(translationY - translationY * curValue);
                parent.setScaleX(scaleX + (1.f - scaleX) * curValue);
                parent.setScaleY(scaleX + (1.f - scaleX) * curValue);
            }
        });
        valueAnimator.setDuration(500);
        valueAnimator.start();
    }

    /**
     * 绘制过程中进行视图变换
     */
    private void scaleTranView() {
        //1、根据笔画查找最大最小边界
        //计算下一步的缩放值
        SvgHelper.OneStepPath oneStepPaths = mHelper.getStepAtPos(curStepPos);
        float[] pos = new float[2];
        // Seeding the bounds with the first point of the first path makes min and max start from a
        // real point.
        oneStepPaths.get(0).measure.getPosTan(0, pos, null);
        float minX, maxX, minY, maxY;
        minX = maxX = pos[0];
        minY = maxY = pos[1];

        float scale, tranX, tranY;
        for (int i = 0; i < oneStepPaths.size(); i++) {
            // Each path is sampled at every whole unit of length from 0, so the exact end point is
            // not sampled.
            for (float j = 0; j < oneStepPaths.get(i).length; j += 1f) {
                oneStepPaths.get(i).measure.getPosTan(j, pos, null);
                if (minX > pos[0]) {
                    minX = pos[0];
                } else if (maxX < pos[0]) {
                    maxX = pos[0];
                }
                if (minY > pos[1]) {
                    minY = pos[1];
                } else if (maxY < pos[1]) {
                    maxY = pos[1];
                }
            }
        }
        //2、和views比较
        final PaintingView parent = (PaintingView) getParent();

        final float translationX = parent.getTranslationX();
        final float translationY = parent.getTranslationY();
        final float scaleX = parent.getScaleX();

        float lastScale = scaleX;
        // Each axis ratio leaves a 20% margin, and the smaller one wins. Example: a 1000×800
        // parent and a 200×200 box give 4 and 3.2, so scale is 3.2. A flat box makes its ratio
        // infinite, so the other axis decides.
        float scalex = parent.getWidth() / (maxX - minX) * .8f;
        float scaley = parent.getHeight() / (maxY - minY) * .8f;
        scale = scalex < scaley ? scalex : scaley;
        // Clamped to 1..6: a stroke bigger than 80% of the parent is never zoomed out, and a tiny
        // one is magnified at most six times.
        if (1 > scale) {
            scale = 1;
        } else if (scale < 6){
        } else {
            scale = 6;
        }
        // Deltas are taken from the parent's current state, so the animator adds them to the
        // captured values.
        float dscale = scale - lastScale;
        // The target shift is the offset from the box center to the parent center, times the new
        // scale. Example: parent width 1000 and box 100..300 give (1000 - 400) / 2 * 3.2 = 960,
        // minus the current translation.
        tranX = (parent.getWidth() - minX - maxX) / 2 * scale - translationX;
        tranY = (parent.getHeight() - minY - maxY) / 2 * scale - translationY;

        valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float curValue = (float) animation.getAnimatedValue();
                parent.setTranslationX(translationX + tranX * curValue);
                parent.setTranslationY(translationY + tranY * curValue);
                parent.setScaleX(scaleX + dscale * curValue);
                parent.setScaleY(scaleX + dscale * curValue);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The stroke starts only after the zoom ends; if skipCurStep set cancel in the
                // meantime, the step is reported as done without being drawn.
                if (cancel) {
                    setPercent(0);
                    if(mListenerEnd != null) {
                        mListenerEnd.onSvgAnimationEnd();
                    }
                } else {
                    startAnimator();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.setDuration(500);
        valueAnimator.start();

    }

    /**
     * 开始动画
     */
    private void startAnimator() {
        float scale = ((View) getParent()).getScaleY();
        // Stroke time grows with the square root of its on-screen length. Example: length 400 at
        // parent scale 4 gives sqrt(1600) = 40, times 60 = 2400 ms; the int cast drops the
        // fraction before the multiply.
        getPathAnimator().listenerEnd(mListenerEnd)
                .delay(100)
                .duration((int) Math.sqrt(mHelper.getPaths().get(curStepPos).totalLength() * scale) * 60)
                .start();
    }


    /**
     * 设置占比更新paths
     * setPercent(float)
     */
    private void updatePathsByPercent() {
        float vlaue = percent;
        SvgHelper.OneStepPath oneStepPaths = mHelper.getStepAtPos(curStepPos);
        // Length of the step to show; for example, percent 0.5 of a 350-long step gives 175.
        float totalLength = oneStepPaths.totalLength() * vlaue;//累计路径长度
        curPathPos = -1;
        curPath = new Path();
        curPath.rewind();
        float lengthBefore = 0f;
        // Subtracts each earlier sub-path's length until the rest fits in the current one or the
        // last sub-path is reached. Example: if getLengthAtPos gives 100, 50 and 200, 175 passes
        // path 0 (75 left) and path 1 (25 left), then stops on path 2 with 25. At percent 1 it
        // stops on path 2 with the full 200.
        do {
            curPathPos++;
            totalLength -= lengthBefore;
            lengthBefore = oneStepPaths.getLengthAtPos(curPathPos);
        } while (totalLength > lengthBefore && curPathPos < oneStepPaths.size() - 1);

        // curPath holds only the partial sub-path; onDraw draws the earlier sub-paths whole, up to
        // curPathPos.
        oneStepPaths.get(curPathPos).measure.getSegment(0, totalLength, curPath, true);
        oneStepPaths.get(curPathPos).measure.getPosTan(totalLength, pos, null);
        curPath.rLineTo(0, 0);
    }

    /**
     * 添加svg动画监听
     */
    public void addSvgListener(SVGListener listener) {
        mListeners.add(listener);
    }

    public int getCurStepPos() {
        return curStepPos;
    }

    /**
     * 获得当前Animator对象
     */
    public AnimatorBuilder getPathAnimator() {
        if (animatorBuilder == null) {
            // Built once, so its ObjectAnimator and listener are reused for every stroke.
            animatorBuilder = new AnimatorBuilder(SvgView.this);
        }
        return animatorBuilder;
    }

    /**
     * 获取当前所有笔画
     */
    public List<SvgHelper.OneStepPath> getPaths() {
        return mHelper.getPaths();
    }

    /**
     * 获取svg绘制的bitmap
     */
    public Bitmap getSvgBitmap() {
        // Renders the whole SVG in the stroke color; onDraw shows the same picture before the
        // first step.
        return mHelper.getSvgBitmap(mPaint.getColor());
    }

    /**
     * A null file switches on empty mode, where onDraw draws nothing and nextStep only reports the
     * end. In both cases the step state goes back to before the first step.
     */
    public void initSvg(String svgfile) {
        if (svgfile != null) {
            //初始化Svg
            mHelper.load(getContext(), svgfile);//svg文件名
            mHelper.initPaths();
            mHelper.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.dimen_3dp));
        } else {
            //图片异常
            emptyMode = true;
        }
        curStepPos = 0;
        curPathPos = 0;
        beforeStart = true;
        afterEnd = false;
        init = true;
        // The redraw is posted to the view's queue, so it runs after this call returns.
        post(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }

    /**
     * 是否可以后退。到达动画资源起点。
     *
     * @return true可以继续后退
     */
    public boolean lastStep() {
        // Coming back from the end keeps the last step selected and animates it again.
        if (afterEnd) {
            afterEnd = false;
        } else if (curStepPos > 0) {
            curStepPos--;
        } else {
            // At step 0, the first call returns to the whole picture shown before starting; any
            // later call returns false.
            if (!beforeStart) {
                boolean isrunning = getPathAnimator().isRunning();
                if (isrunning) {
                    getPathAnimator().cancel();
                    percent = 1;
                    invalidate();
                }
                beforeStart = true;
                for (SVGListener listener : mListeners) {
                    if (isrunning) {
                        // Index -1 goes out only when a running stroke was cut off.
                        listener.onStepChange(mHelper.getPaths(), -1);
                    }
                    listener.onBackToStart();
                }
                return true;
            } else {
                return false;
            }
        }
        // Listeners get the step before the one being redrawn, which is -1 when step 0 is redrawn.
        for (SVGListener listener : mListeners) {
            listener.onStepChange(mHelper.getPaths(), curStepPos - 1);
        }
        // Goes straight to the stroke animation, without a new zoom.
        startAnimator();
        return true;
    }

    /**
     * 是否可以前进。到达动画资源终点。
     *
     * @return true可以继续前进
     */
    public boolean nextStep() {
        // Otherwise a pending delayed reset from skipCurStep would clear the stroke this call
        // starts.
        mHandler.removeMessages(PERCENT0);
        cancel = false;

        // In empty mode, every call reports the end and still returns true.
        if(emptyMode == true) {
            for(SVGListener listener : mListeners) {
                listener.onComeToEnd(false);
            }
            return true;
        }

        if(beforeStart == false) {
            // Once started, any stroke in progress is first set to its full length.
            setPercent(1);
        }

        if (beforeStart) {
            // The first call leaves the overview and zooms to step 0 without advancing the index.
            curStepPos = 0;
            beforeStart = false;
        } else if (curStepPos < mHelper.size() - 1) {
            // Whatever is still running for the current step is stopped before moving on. When
            // only the zoom was running, no stroke end fires, so the step is reported here.
            if (getPathAnimator().isRunning() || valueAnimator.isRunning()) {
                // A cancelled stroke reports its step through the end listener already.
                boolean reported = getPathAnimator().isRunning();
                if(reported) {
                    getPathAnimator().cancel();
                }
                if(valueAnimator.isRunning()) {
                    cancelZoom();
                }
                if (!reported) {
                    for (SVGListener listener : mListeners) {
                        listener.onStepChange(mHelper.getPaths(), curStepPos);
                    }
                }
            }
            curStepPos++;
        } else {
            // On the last step, the first call finishes it, zooms the parent back out and reports
            // the end; any later call returns false.
            if (!afterEnd) {
                boolean isrunning = getPathAnimator().isRunning() || valueAnimator.isRunning() ? true : false;
                if (getPathAnimator().isRunning()) {
                    // The end listener reports the cancelled stroke's step, so it is not reported
                    // again below.
                    getPathAnimator().cancel();
                    isrunning = false;
                    percent = 1;
                    invalidate();
                }
                // The zoom stops before the restore animation starts.
                cancelZoom();
                afterEnd = true;
                for (SVGListener listener : mListeners) {
                    if (isrunning) {
                        listener.onStepChange(mHelper.getPaths(), curStepPos);
                    }
                    listener.onComeToEnd(false);
                }
                //恢复原状
                recoveryNormal();
                return true;
            } else {
                return false;
            }
        }

        //调整当前画布状态
        scaleTranView();
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!init) {
            return;
        }
        if(emptyMode == true) {
            return ;
        }

        // Before the first step, the whole picture is shown instead of a stroke.
        if (beforeStart) {
            canvas.drawBitmap(mHelper.getSvgBitmap(mPaint.getColor()), 0, 0, null);
            return;
        }

        // At exactly percent 1, nothing of the current step is drawn.
        if (percent == 1) {
        } else {
            // Sub-paths before curPathPos are complete, so they are drawn whole.
            for (int i = 0; i < curPathPos; i++) {
                try {
                    canvas.drawPath(mHelper.getStepAtPos(curStepPos).get(i).path, mPaint);
                } catch (Exception e) {
                }
            }
            if (curPath != null) {
                canvas.drawPath(curPath, mPaint);
            }

            // No pencil at the very start of a stroke or while a skip is pending.
            if (percent == 0 || cancel == true) {

            } else {
                canvas.save();

                //绘制铅笔
                float cencery = getHeight() / 2 - ((View) getParent()).getTranslationY() / ((View) getParent()).getScaleY();
                // cencery is the vertical center of the visible area, undoing the parent's
                // translation and scale. With no zoom and height 800, the angle runs from -90 with
                // the tip at the top to -135 at the bottom; a tip at y 400 gives 400 / 800 * 45 =
                // 22.5, so -112.5.
                canvas.rotate(-90 - ((getHeight() / 2 - (cencery - pos[1]) * ((View) getParent()).getScaleY()) / getHeight() * 45), pos[0], pos[1]);
                // The pencil shrinks as the parent zooms: size 1 at scale 1, 0.72 at 3, 0.3 at 6,
                // so on screen it grows less than the zoom.
                float scale = 1 + 0.14f - ((View) getParent()).getScaleY() * 0.14f;
                // Before rotation, the bitmap's top edge sits on the tip and is centered on it
                // horizontally.
                penDst.set(pos[0] - penw * scale, pos[1], pos[0] + penw * scale, pos[1] + pen.getHeight() * scale);
                canvas.drawBitmap(pen, penSrc, penDst, null);

                canvas.restore();
            }
        }
    }

    /**
     * 删除svg动画状态监听。
     *
     * @see SVGListener
     */
    public void removeSvgListener(SVGListener listener) {
        mListeners.remove(listener);
    }

    public void setBeforeStart(boolean beforeStart) {
        this.beforeStart = beforeStart;
    }

    /**
     * 设置动画比例，一般在{@link AnimatorBuilder#start()}内部调用
     */
    public void setPercent(float percent) {
        //根据percent设置当前笔画路径和当前路径
        this.percent = percent;
        // Rebuilds curPath and pos for the new percent before the redraw.
        updatePathsByPercent();
        invalidate();
    }

    /**
     * 设置绘制svg高宽
     */
    public void setWidthHeight(int width, int height) {
        mHelper.setWidth(width);
        mHelper.setHeight(height);
    }

    /**
     * 跳过当前笔画
     */
    public void skipCurStep() {
        // The flag is set before cancelling, so a zoom that ends afterwards reports the step
        // instead of drawing it and the pencil stays hidden. The stroke is reset now and once more
        // 200 ms later.
        cancel = true;
        cancel();
        setPercent(0);
        mHandler.sendEmptyMessageDelayed(PERCENT0, 200);
    }

    /**
     * 绘制到最后
     */
    public void skipToLast() {
        // Jumps to the finished state: listeners hear about the last step and get
        // onComeToEnd(true), then any stroke or zoom is stopped and the parent zooms back out.
        beforeStart = false;
        curStepPos = mHelper.size()-1;
        afterEnd = true;
        percent = 1;

        invalidate();

        for (SVGListener listener : mListeners) {
            listener.onStepChange(mHelper.getPaths(), curStepPos);
            listener.onComeToEnd(true);
        }

        cancel();
        cancelZoom();
        recoveryNormal();

    }

    /**
     * Svg监听
     */
    public static interface SVGListener {

        /**
         * index is the step the caller treats as finished; lastStep can send -1.
         */
        public void onStepChange(List<SvgHelper.OneStepPath> paths, int index);

        /**
         *到达动画起点。
         */
        public void onBackToStart();

        /**
         * 到达动画终点。
         * @param last_btn 跳过到终点。
         */
        public void onComeToEnd(boolean last_btn);
    }

    /**
     * 绘制动画builder
     */
    public static class AnimatorBuilder {
        /**
         * Listeners are stored here and reached through a single PathAnimatorListener.
         */
        private ListenerEnd animationEnd;
        private ListenerStart listenerStart;
        private PathAnimatorListener pathViewAnimatorListener;
        private final ObjectAnimator anim;
        private int duration = 350;//默认绘制时间
        private int delay = 0;
        private Interpolator interpolator;
        private SvgView svgView;
        /**
         * Set by cancel and cleared by start; checked on every update frame.
         */
        private boolean cancel;

        public AnimatorBuilder(SvgView svgView) {
            super();
            this.svgView = svgView;
            // ObjectAnimator finds setPercent by the property name "percent", so that setter must
            // keep its name and float parameter.
            anim = ObjectAnimator.ofFloat(svgView, "percent", 0, 1);
        }

        /**
         * 取消动画
         */
        public void cancel() {
            // isRunning is false during the start delay, so a cancel then only sets the flag; the
            // first update frame then cancels the animator and resets percent to 0.
            if (anim.isRunning()) {
                anim.cancel();
            }
            cancel = true;
        }

        /**
         * 设置延迟
         */
        public AnimatorBuilder delay(int delay) {
            this.delay = delay;
            return this;
        }

        /**
         * 设置持续时间
         */
        public AnimatorBuilder duration(int duration) {
            this.duration = duration;
            return this;
        }

        /**
         * 设置插补器
         */
        public AnimatorBuilder interpolator(Interpolator interpolator) {
            this.interpolator = interpolator;
            return this;
        }

        /**
         * Like Animator.isRunning, this returns false while the start delay is still pending.
         */
        public boolean isRunning() {
            return anim.isRunning();
        }

        /**
         * 设置结束监听器
         */
        public AnimatorBuilder listenerEnd(ListenerEnd listenerEnd) {
            this.animationEnd = listenerEnd;
            // The listener is added only once, because the animator is reused and repeated calls
            // would otherwise stack listeners.
            if (pathViewAnimatorListener == null) {
                pathViewAnimatorListener = new PathAnimatorListener();
                anim.addListener(pathViewAnimatorListener);
            }
            return this;
        }

        /**
         * 设置开始监听器
         */
        public AnimatorBuilder listenerStart(ListenerStart listenerStart) {
            this.listenerStart = listenerStart;
            if (pathViewAnimatorListener == null) {
                pathViewAnimatorListener = new PathAnimatorListener();
                anim.addListener(pathViewAnimatorListener);
            }
            return this;
        }

        /**
         * 绘制动画
         */
        public void start() {

            cancel = false;
            anim.setDuration(duration);
            // A null interpolator makes the animator run linearly.
            anim.setInterpolator(interpolator);
            anim.setStartDelay(delay);
            // The animator is reused, so the last stroke's update listener goes first.
            anim.removeAllUpdateListeners();
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // A cancel that arrived before the animator was running takes effect here, on
                    // the first frame.
                    if(cancel) {
                        animation.cancel();
                        svgView.setPercent(0);
                    }
                }
            });
            anim.start();
        }

        public static interface ListenerStart {
            public void onSvgAnimationStart();
        }

        public static interface ListenerEnd {
            public void onSvgAnimationEnd();
        }

        public class PathAnimatorListener implements Animator.AnimatorListener {


            @Override
            public void onAnimationStart(Animator animation) {
                if (listenerStart != null) {
                    listenerStart.onSvgAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Also reached after a cancel, since Android calls onAnimationEnd after
                // onAnimationCancel.
                if (animationEnd != null) {
                    animationEnd.onSvgAnimationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

        }

    }
}
