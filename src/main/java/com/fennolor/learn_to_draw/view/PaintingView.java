/*
 * Hosts a layered drawing canvas: five full-size child views in a FrameLayout, a background
 * HandlerThread that renders each stroke, and a numbered step history for undo and redo. Touch
 * handlers on the UI thread pass points to BrushDrawTask through volatile fields; the task draws
 * on the top view, caches the stroke's bounding box as a PosBitmap step, and the UI thread then
 * merges it into the main or chartlet layer. Undo and redo rebuild the main layer from
 * mHistoryBitmap plus cached steps. Setup waits for the first non-zero layout, and the SVGListener
 * callbacks decide when touch is accepted.
 */
package com.fennolor.learn_to_draw.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.collection.LruCache;

import com.fennolor.learn_to_draw.R;
import com.fennolor.learn_to_draw.bean.Point;
import com.fennolor.learn_to_draw.bean.PosBitmap;
import com.fennolor.learn_to_draw.brush.BaseBrush;
import com.fennolor.learn_to_draw.brush.ChuSeXian;
import com.fennolor.learn_to_draw.brush.Eraser;
import com.fennolor.learn_to_draw.helper.AreaHelper;
import com.fennolor.learn_to_draw.helper.SvgHelper;
import com.fennolor.learn_to_draw.utils.BrushTypeUtil;
import com.fennolor.learn_to_draw.utils.ColorUtil;
import com.fennolor.learn_to_draw.widget.model.Image;

import java.util.List;

public class PaintingView extends FrameLayout implements SvgView.SVGListener, View.OnLayoutChangeListener {
    private static final String TAG = "PaintingView";
    //主的显示
    private PaintingMainView mMainView;
    //画笔绘制点跟踪显示
    private PaintingTrackView mTrackView;

    //DrawOnTop
    private PaintingTopView mTopView;

    //贴纸显示
    private PaintingChartletView mChartletView;

    /**
     * Set to 1 on each ACTION_DOWN that starts a stroke.
     */
    public int fingers;

    //用来复原mMainView的数据
    private LruCache<Integer, PosBitmap> mLruCache;

    /**
     * Undo and redo move this between minPos and maxPos; the main layer always shows steps up to
     * this value.
     */
    private int currentPos;//当前显示的bitmap
    private int maxPos;//目前为止最大的pos，当从栈中取出详单与maxPos时，即不可redo
    /**
     * Raised by PosBitmapCache eviction, so undo can never go below a step that has already been
     * flattened into mHistoryBitmap.
     */
    private int minPos;//目前为止最小的pos

    /**
     * False after undo, redo or a history reset; the next stroke or fill then drops the redo
     * entries and sets it back to true.
     */
    private boolean isDrawing;//已经开始绘画的标识
    private boolean isDrawed; //到底是否真的绘画了。

    /**
     * Holds everything below minPos: evicted steps, or the starting picture copied in by
     * backToDraw, startColor or color-mode loading.
     */
    private Bitmap mHistoryBitmap;
    private Canvas mHistoryCanvas;//当回滚到第一步后，最后一步的画布
    // Volatile: the drawing thread spins on these while the UI thread sets them.
    private volatile boolean finish = false;

    /**
     * Set by a second finger or ACTION_CANCEL; a cancelled stroke is neither cached nor merged
     * into the lower layers.
     */
    private volatile boolean cancel = false;
    //是否等待上一次的触屏操作完成
    private volatile boolean wait = false;

    private int width, height;

    /**
     * Latest move point waiting for the drawing thread; a newer ACTION_MOVE overwrites an
     * unconsumed one, so only the last point between two polls is drawn.
     */
    private volatile Point mPoint = null;

    //当前笔刷
    private BaseBrush mBrush;
    private String mBrushName;
    //当前颜色
    private int color;

    /**
     * While true, onTouchEvent ignores every event; cleared by onStepChange, onComeToEnd or
     * color-mode loading.
     */
    private boolean beforeStart = true;
    /**
     * True in the coloring phase after the last step; enables bucket fill and changes the eraser's
     * background source.
     */
    private boolean afterEnd = false;

    /**
     * Set by skipToLast and cleared by startColor; while set, an eraser in the coloring phase
     * still gets the SVG paths as its background.
     */
    private boolean skip = false;

    /**
     * Blocks touch while a step change is in progress; nextStep, lastStep and skipToLast set it
     * and the SVG callbacks clear it.
     */
    private boolean closeTouch = false;
    //搜索像素的核心算法
    private AreaHelper mAreaHelper;

    private boolean bucketMode = false;

    private boolean eraserMode = false;

    private SvgView mSvgView;

    private String svgResId;

    private PaintingListener mPaintingListener;

    private HandlerThread mHandlerThread;
    private Handler mHandler;

    private ProgressDialog mProgressDialog;

    /**
     * Ratio of the measured square side to the image width, applied as this view's scale so a
     * large image fits the screen.
     */
    private float minScale;

    public float getMinScale() {
        return minScale;
    }

    /**
     * Return codes of undo and redo: nothing to move, moved but now at the limit, or moved with
     * more steps left.
     */
    public static final int CANNOT_DO = 1;
    public static final int CANNOT_DO_AGAIN = 2;
    public static final int CAN_DO_AGAIN = 3;


    private BitmapFactory.Options mOptions;

    private Image mImage;

    private boolean colorMode = false;

    /**
     * setColorMode(true) clears this so the next startColor only resets positions instead of
     * rebuilding the layers loaded by onLayoutChange.
     */
    private boolean colorModeInit = true;

    public PaintingView(Context context) {
        this(context, null);
    }

    public PaintingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaintingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
        initData();
    }

    private void initData() {
        mBrushName = ChuSeXian.class.getName();
        maxPos = 0;
        minPos = 0;
        currentPos = 0;
        // Starts true so the very first stroke does not try to prune redo entries from a cache
        // that does not exist yet.
        isDrawing = true;
        // Bitmaps, cache and drawing thread are all created in onLayoutChange, once the view has a
        // real size.
        addOnLayoutChangeListener(this);
    }

    private void initView() {
        mMainView = new PaintingMainView(getContext());
        mTopView = new PaintingTopView(getContext());
        mTrackView = new PaintingTrackView(getContext());
        mChartletView = new PaintingChartletView(getContext());
        mSvgView = new SvgView(getContext());
        final FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mMainView.setLayoutParams(params);
        mTopView.setLayoutParams(params);
        mSvgView.setLayoutParams(params);
        mTrackView.setLayoutParams(params);
        mChartletView.setLayoutParams(params);
        // Add order is the drawing order, so the top view that shows the live stroke sits above
        // the SVG and chartlet layers.
        addView(mMainView);
        addView(mTrackView);
        addView(mSvgView);
        addView(mChartletView);
        addView(mTopView);
        // Track and chartlet layers only become visible in color mode or after startColor.
        mTrackView.setVisibility(View.INVISIBLE);
        mChartletView.setVisibility(View.INVISIBLE);
    }

    /**
     * Sizes are in kilobytes; inner class because eviction writes minPos and the history bitmap of
     * the enclosing view.
     */
    public class PosBitmapCache extends LruCache<Integer, PosBitmap> {

        public PosBitmapCache() {
            //计算最大的缓存大小
            super((int) ((Runtime.getRuntime().maxMemory() -
                    Runtime.getRuntime().totalMemory() +
                    Runtime.getRuntime().freeMemory()) / 1024) / 10);
        }

        @Override
        public int sizeOf(Integer key, PosBitmap value) {
            // Bitmap byte size in KB with integer division; a 100 by 50 ARGB_8888 bitmap has 400
            // row bytes, so 400 * 50 / 1024 = 19.
            return value.getBitmap().getRowBytes() * value.getBitmap().getHeight() / 1024;
        }

        @Override
        public void entryRemoved(boolean evicted, Integer key, PosBitmap oldValue, PosBitmap newValue) {
            // Only true evictions flatten the step; remove and replacement by put skip this, so
            // those steps never reach the history bitmap.
            if (evicted) {
                // The evicted key becomes the new floor, so undo stops at the oldest step that can
                // still be replayed from the cache.
                minPos = key;
                if (oldValue.isChartlet()) {
                    // Chartlet steps are handed to the chartlet layer instead of the shared
                    // history bitmap.
                    mChartletView.onLruCacheEntryRemoved(oldValue);
                } else {
                    if (mHistoryCanvas == null) {
                        mHistoryBitmap = Bitmap.createBitmap(getWidth(),
                                getHeight(), Bitmap.Config.ARGB_8888);
                        mHistoryCanvas = new Canvas(mHistoryBitmap);
                    }
                    // Non-chartlet steps are flattened into the history bitmap, which
                    // updateMainCanvasByCurPos draws first before replaying the steps still
                    // cached.
                    // An eraser step cuts, as it does when the steps are replayed.
                    Paint paint = null;
                    if (oldValue.isEraser()) {
                        paint = new Paint();
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                    }
                    mHistoryCanvas.drawBitmap(oldValue.getBitmap(), oldValue.getX(), oldValue.getY(), paint);
                }
                // The step's pixels now live only in the history bitmap or chartlet layer, so the
                // cached copy is released.
                oldValue.getBitmap().recycle();
            }
        }
    }

    private void resetCanvas() {
        mMainView.reset();
        mMainView.invalidate();
        // Clearing the history keeps a later undo from replaying strokes that belonged to the
        // previous drawing.
        if (mHistoryCanvas != null) {
            mHistoryCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
    }

    /**
     * Copies only the stroke's bounding box, clipped to the view, the top bitmap and rect. For
     * example, brush bounds -5..120 on a 100-pixel view give left 0, right 100, w 100. Runs on the
     * drawing thread, so the history positions and the cache change under this view's lock, as in
     * undo and redo on the UI thread.
     */
    private synchronized void updateActionToBitmap(Rect rect) {
        int maxRight = Math.min(getWidth(), mTopView.getBitmap().getWidth());
        int maxBottom = Math.min(getHeight(), mTopView.getBitmap().getHeight());

        float brushLeft = mBrush.getLeft();
        int left = brushLeft > 0 ? (int) mBrush.getLeft() : 0;
        int top = mBrush.getTop() > 0 ? (int) mBrush.getTop() : 0;
        int right = mBrush.getRight() < maxRight ? (int) mBrush.getRight() : maxRight;
        int bottom = mBrush.getBottom() < maxBottom ? (int) mBrush.getBottom() : maxBottom;
        // A non-null rect further narrows the crop to its intersection with the brush bounds.
        if (rect != null) {
            left = left > rect.left ? left : rect.left;
            top = top > rect.top ? top : rect.top;
            right = right < rect.right ? right : rect.right;
            bottom = bottom < rect.bottom ? bottom : rect.bottom;
        }
        int w = right - left;
        // An empty or inverted box, such as a stroke lying fully outside the view, produces no
        // history step.
        if (w > 0) {
            int h = bottom - top;
            if (h > 0) {
                Bitmap bitmap = Bitmap.createBitmap(mTopView.getBitmap(),
                        left, top, w, h);
                PosBitmap posBitmap = new PosBitmap();
                if (eraserMode) {
                    posBitmap.setEraser(true);
                }
                boolean chartlet = (mBrush != null && mBrush.isChartlet()) ? true : false;
                posBitmap.setChartlet(chartlet);
                posBitmap.setBitmap(bitmap);
                posBitmap.setX(left);
                posBitmap.setY(top);
                // Each new step takes the next number and becomes the newest, so it is also the
                // redo limit.
                currentPos = currentPos + 1;
                //存入缓存
                maxPos = currentPos;
                // This put can evict older steps, which runs PosBitmapCache.entryRemoved and
                // raises minPos.
                mLruCache.put(currentPos, posBitmap);
            }
        }

    }

    /**
     * Runs on the HandlerThread; the handler runs one task at a time, so strokes are drawn
     * strictly in order.
     */
    public class BrushDrawTask implements Runnable {

        public Point point;

        public BrushDrawTask(Point point) {
            this.point = point;
        }

        @Override
        public void run() {
            // Switched on the UI thread before drawing starts; it is turned off again after the
            // closing point is drawn.
            post(new Runnable() {
                @Override
                public void run() {
                    mTopView.setUpdateWithoutStop(true);
                }
            });
            dropRedoOnNewStep();

            // Each stroke gets a fresh brush instance from the current brush class name.
            mBrush = BrushTypeUtil.getInstanceBrush(getContext(), mBrushName);
            if (mBrush == null) return;
            if (mBrush instanceof Eraser) {  // 是否是橡皮擦模式
                Eraser eraser = (Eraser) mBrush;
                // In the coloring phase the eraser gets a background without SVG paths; during
                // steps, or after skipToLast, it receives the current paths, step and size.
                if (afterEnd && !skip) {
                    eraser.setBackground();
                } else {
                    eraser.setBackground(mSvgView.getPaths(), mSvgView.getCurStepPos(), getWidth(), getHeight());
                }
                // The eraser radius follows the view scale set in onMeasure.
                eraser.setRadiusScale(getScaleX());
            }
            // A color of 0 picks a random brush color for each stroke.
            mBrush.setColor(color == 0 ? ColorUtil.getRandomBrushColor(getContext()) : color);
            mBrush.addPoint(point);

            // A chartlet is drawn once from its single down point and never waits for move events.
            if (mBrush.isChartlet()) {
                mBrush.draw(mTopView.getCanvas());
            } else {
                // Busy-waits without sleeping until ACTION_UP, ACTION_CANCEL or a second finger
                // sets finish; a point is consumed even when addPoint rejects it.
                while (!finish) {
                    if (mPoint != null) {
                        if (mBrush.addPoint(mPoint)) {
                            mBrush.draw(mTopView.getCanvas());
                        }
                        mPoint = null;
                    }
                }
            }
            // Clears any point that arrived after finish so it cannot leak into the next stroke.
            mPoint = null;
            // A closing point at (0, 0) with the current time is added and drawn after every
            // stroke.
            mBrush.addPoint(new Point(0, 0, System.currentTimeMillis()));
            mBrush.draw(mTopView.getCanvas());
            mTopView.setUpdateWithoutStop(false);
            // Only a stroke with a non-empty bounding box that was not cancelled becomes a history
            // step.
            if (mBrush.getRight() > mBrush.getLeft() && mBrush.getBottom() > mBrush.getTop() && !cancel) {
                updateActionToBitmap(null);
            }
            isDrawed = true;
            // Set before posting so the loop below blocks this thread until the UI thread has
            // merged and cleared the top view; a queued next stroke would otherwise draw onto a
            // top bitmap still holding this one.
            wait = true;
            post(new Runnable() {
                @Override
                public void run() {
                    // Merges the top bitmap into the lower layers unless the stroke was cancelled;
                    // the top view is cleared in both cases.
                    if (mBrush.getRight() >= mBrush.getLeft() && !cancel) {
                        if (mBrush.isChartlet()) {
                            mChartletView.updateCanvas(mTopView.getBitmap());
                        } else {
                            // 橡皮檫内容经mChartletView橡皮檫的复制准备
                            if(mBrush instanceof  Eraser) {
                                // The eraser result is applied to the chartlet layer as well, so
                                // erasing also cuts stickers.
                                mChartletView.updateCanvas(mTopView.getBitmap());
                            }

                            mMainView.updateCanvas(mTopView.getBitmap());
                        }
                        mPaintingListener.onDrawOver();
                    }
                    mTopView.clear();
                    wait = false;
                }
            });
            while (wait) {
                SystemClock.sleep(10);
            }
        }
    }


    /**
     * isDrawing is false after undo, redo or a reset of history. The first new stroke or fill then
     * drops the redo entries above currentPos.
     */
    private synchronized void dropRedoOnNewStep() {
        if (!isDrawing) {
            updateMaxPos();
            isDrawing = true;
        }
    }

    private synchronized void updateMaxPos() {
        for (int i = currentPos + 1; i <= maxPos; i++) {
            // Removal does not count as eviction, so these pixels are dropped rather than
            // flattened into history.
            mLruCache.remove(i);
        }
        maxPos = currentPos;
    }

    /**
     * Rebuilds the main and chartlet layers from scratch: history bitmap first, then each cached
     * step from minPos + 1 to currentPos in order.
     */
    private void updateMainCanvasByCurPos() {
        mMainView.clear();
        Canvas canvas = mMainView.getCanvas();
        if (mHistoryBitmap != null) {
            canvas.drawBitmap(mHistoryBitmap, 0, 0, null);
        }
        // The chartlet layer is also restored to its base before the chartlet and eraser steps are
        // replayed onto it.
        mChartletView.onReloadHistoryBitmap();
        PosBitmap posBitmap;
        for (int i = minPos + 1; i <= currentPos && i > 0; i++) {
            posBitmap = mLruCache.get(i);
            try {
                // Eraser steps cut with DST_OUT from both layers, matching how a live eraser
                // stroke affects both.
                if (posBitmap.isEraser()) {
                    Paint paint = new Paint();
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                    mChartletView.getCanvas().drawBitmap(posBitmap.getBitmap(), posBitmap.getX(), posBitmap.getY(), paint);
                    canvas.drawBitmap(posBitmap.getBitmap(), posBitmap.getX(), posBitmap.getY(), paint);
                } else {
                    if (posBitmap.isChartlet()) {
                        mChartletView.getCanvas().drawBitmap(posBitmap.getBitmap(), posBitmap.getX(), posBitmap.getY(), null);
                    } else {
                        canvas.drawBitmap(posBitmap.getBitmap(), posBitmap.getX(), posBitmap.getY(), null);
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
                maxPos = i - 1;
                currentPos = maxPos;
                return;
            }
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            //说明是在主线程中调用，只有主线程才invalidate
            mMainView.invalidate();
        }
    }

    public Bitmap getColorBitmap() {
        return mMainView.getBitmap();
    }

    public Bitmap getTrackBitmap() {
        return mTrackView.getBitmap();
    }

    public Bitmap getChartletBitmap() {
        return mChartletView.getBitmap();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps the parent from stealing the gesture once a finger is down on the canvas.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                //多指触摸时取消当前笔画
                finish = true;
                cancel = true;
                getParent().requestDisallowInterceptTouchEvent(false);
                return false;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // No drawing before the first step has started or while a step change is in progress.
        if (beforeStart || closeTouch) return false;
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                finish = false;
                cancel = false;
                // Bucket fill happens on ACTION_UP, so no stroke task is started for the down
                // event.
                if (afterEnd && bucketMode) {//涂色模式
                    return true;
                }
                fingers = 1;
                mPoint = null;
                // The first point goes with the task; later moves reach it through mPoint.
                mHandler.post(new BrushDrawTask(new Point(x, y, System.currentTimeMillis())));
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!finish) {
                    // Moves after finish are dropped so a cancelled stroke gets no new points.
                    mPoint = new Point(x, y, System.currentTimeMillis());
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!finish) {
                    // During the SVG steps, lifting the finger asks the listener to show the
                    // next-step control.
                    if (!afterEnd) {
                        mPaintingListener.showNextStep();
                    } else {
                        if (bucketMode) {
                            // A fill on an empty spot yields null and creates no history step.
                            PosBitmap posBitmap = mAreaHelper.getAreaFast(x, y, color == 0 ? ColorUtil.getRandomBrushColor(getContext()) : color);
                            if (posBitmap == null) return false;
                            // The fill step is added exactly like a stroke step, so undo and redo
                            // treat both alike.
                            dropRedoOnNewStep();
                            isDrawed = true;
                            mMainView.updateCanvas(posBitmap);
                            mPaintingListener.onDrawOver();
                            currentPos = currentPos + 1;
                            //存入缓存
                            maxPos = currentPos;
                            mLruCache.put(currentPos, posBitmap);
                        }
                    }
                }
                // Setting finish lets the drawing thread leave its loop and finish the stroke.
                finish = true;
                break;
            case MotionEvent.ACTION_CANCEL:
                finish = true;
                cancel = true;
                break;
        }

        return true;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        width = widthSize;
        height = heightSize;
        // The view is always square, using the smaller side; for example 1080 by 720 gives 720.
        width = height = Math.min(width, height);
        if (mOptions != null) {
            // With an image set, the view is measured at the image width and scaled down; a
            // 1440-pixel image on a 720 side gives minScale 0.5.
            int size = mOptions.outWidth;
            minScale = (float) width / size;
            width = height = size;
            // A zero image width makes the float division Infinity, which is clamped to
            // Float.MAX_VALUE here.
            if (minScale > Float.MAX_VALUE) {
                minScale = Float.MAX_VALUE;
            }
            setScaleX(minScale);
            setScaleY(minScale);
        } else {
            minScale = 1.0f;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        final int newWidth = right - left;
        final int newHeight = bottom - top;
        // Runs setup only when the new size is non-zero and differs from the old one, so a layout
        // pass without a size change does nothing here.
        if (newWidth != 0 && newHeight != 0 && (newWidth != (oldRight - oldLeft) || newHeight != (oldBottom - oldTop))) {
            // Reuses a dialog already on screen so repeated size changes do not stack loading
            // dialogs.
            if (mProgressDialog == null || !mProgressDialog.isShowing()) {
                mProgressDialog = new ProgressDialog(getContext());
                mProgressDialog.setMessage(getResources().getString(R.string.loading));
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Consuming the back key keeps the loading dialog up until loading
                        // finishes.
                        return keyCode == KeyEvent.KEYCODE_BACK;
                    }
                });
                mProgressDialog.show();
            }

            // Falls back to the measured size when onMeasure left the fields at zero.
            if (width == 0 || height == 0) {
                width = getMeasuredWidth();
                height = getMeasuredHeight();
            }
            mTopView.initData(width, height);
            mMainView.initData(width, height);
            mTrackView.initData(width, height);
            mChartletView.initData(width, height);
            //SVG
            if (colorMode) {
                mSvgView.setVisibility(GONE);
            } else {
                mSvgView.addSvgListener(this);
                mSvgView.addSvgListener(mTopView);
                mSvgView.addSvgListener(mMainView);
            }

            mSvgView.setWidthHeight(width, height);

            mAreaHelper = new AreaHelper();

            // The cache survives size changes, while the history bitmap is created on demand.
            if (null == mLruCache) mLruCache = new PosBitmapCache();

            // The drawing thread of an earlier size is ended once its queue is done.
            if (mHandlerThread != null) {
                // quitSafely lets tasks already queued on the old thread finish before it stops.
                mHandlerThread.quitSafely();
            }
            mHandlerThread = new HandlerThread("");
            mHandlerThread.start();
            Looper looper = mHandlerThread.getLooper();
            mHandler = new Handler(looper);
            if (colorMode) {
                mTrackView.setVisibility(View.VISIBLE);
                mChartletView.setVisibility(View.VISIBLE);
            }
            // Loading runs on the new drawing thread, so it is queued ahead of any stroke task.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (colorMode) {
                        if (mImage != null) {
                            // Color mode restores the saved color, track and chartlet images from
                            // the paths held in mImage.
                            mMainView.setPainting(mImage.getColorPath());
                            mTrackView.setPainting(mImage.getTrackPath());
                            if (mImage.getChartletPath() != null) {
                                mChartletView.setPainting(mImage.getChartletPath());
                            }
                            // The saved color image becomes the history base, so undo cannot erase
                            // past the state the painting was loaded in.
                            if (mHistoryCanvas == null) {
                                mHistoryBitmap = Bitmap.createBitmap(getWidth(),
                                        getHeight(), Bitmap.Config.ARGB_8888);
                                mHistoryCanvas = new Canvas(mHistoryBitmap);
                            } else {
                                mHistoryCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                            }
                            if(BitmapFactory.decodeFile(mImage.getColorPath())!=null) {
                                mHistoryCanvas.drawBitmap(BitmapFactory.decodeFile(mImage.getColorPath()), 0, 0, null);
                            }
                        } else {
                            Bitmap bitmap = null;
                            if (svgResId != null) {
                                mSvgView.initSvg(svgResId);
                                bitmap = mSvgView.getSvgBitmap();
                                mTrackView.setPainting(bitmap);
                            } else {
                                mTrackView.setPainting(Bitmap.createBitmap(getWidth(),
                                        getHeight(), Bitmap.Config.ARGB_8888));
                            }
                            mMainView.setPainting(null);
                        }
                        if (mAreaHelper == null) {
                            mAreaHelper = new AreaHelper();
                        }
                        // The fill index is built from the track bitmap, whose outlines bound each
                        // bucket fill.
                        mAreaHelper = mAreaHelper.createIndexArrayFast(mTrackView.getBitmap());
                    } else {
                        if (svgResId != null)
                            mSvgView.initSvg(svgResId);
                        SystemClock.sleep(500);
                    }

                    // 延时后处理进度
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                try {
                                    mProgressDialog.dismiss();
                                } catch (Exception e) {
                                }
                            }
                            // Color mode goes straight to the coloring phase; without an SVG
                            // resource the step flow is started with nextStep.
                            if (colorMode) {
                                beforeStart = false;
                                afterEnd = true;
                            } else if (svgResId == null) {
                                nextStep();
                            }
                        }
                    });
                }
            });

        }
    }

    @Override
    public void onStepChange(List<SvgHelper.OneStepPath> oneStepPathList, int curStepPos) {
        // A new SVG step reopens touch, leaves the coloring phase and hides the skip prompt.
        closeTouch = false;
        beforeStart = false;
        afterEnd = false;
        //隐藏提示
        mPaintingListener.hideSkipToEnd();
    }

    @Override
    public void onComeToEnd(boolean isLast) {
        // Reaching the end of the SVG steps switches to the coloring phase and lets the listener
        // update its controls.
        beforeStart = false;
        afterEnd = true;
        closeTouch = false;
        mPaintingListener.onComeToColor();
    }

    @Override
    public void onBackToStart() {
        beforeStart = true;
    }

    /**
     * 返回步骤中 可以重走现有所有的点
     */
    public void backToDraw() {
        // A new cache replaces the old one without eviction, so its steps are not flattened into
        // history.
        if (mLruCache.size() > 0) {
            mLruCache = new PosBitmapCache();
        }
        currentPos = 0;
        maxPos = 0;
        minPos = 0;

        isDrawing = false;
        afterEnd = true;//启用
        //把最后一步的bitmap复制到当前栈中
        if (mHistoryCanvas == null) {
            mHistoryBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            mHistoryCanvas = new Canvas(mHistoryBitmap);
        } else {
            mHistoryCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }

        // The current track picture becomes the history base for undo in the new phase.
        mHistoryCanvas.drawBitmap(mTrackView.getBitmap(), 0, 0, null);


        //交换mMainView与mTrackView的bitmap
        mMainView.backToDraw();
        Bitmap temp = mMainView.getBitmap();
        mMainView.setBitmap(mTrackView.getBitmap());
        mTrackView.setBitmap(temp);
        mMainView.invalidate();
        mTrackView.setVisibility(View.INVISIBLE);
        mChartletView.setVisibility(View.INVISIBLE);
    }

    /**
     * 正常流程走完，开始涂色
     */
    public void startColor() {
        skip = false;
        closeTouch = false;
        currentPos = 0;
        maxPos = 0;
        minPos = 0;
        isDrawing = false;
        // After setColorMode(true), onLayoutChange has already loaded the layers, so this call
        // only resets positions and re-arms the flag for a later full call.
        if(!colorModeInit){
            colorModeInit = true;
            return ;
        }
        if (mLruCache.size() > 0) {
            mLruCache = new PosBitmapCache();
        }
        //复用保存下来的bitmap给历史canvas
        if (mHistoryCanvas == null) {
            mHistoryBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            mHistoryCanvas = new Canvas(mHistoryBitmap);
        } else {
            mHistoryCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
        if (mTrackView.getBitmap() != null) {
            mHistoryCanvas.drawBitmap(mTrackView.getBitmap(), 0, 0, null);
        }

        mMainView.startToColor();
        // Without a track bitmap the current main picture is copied into the track layer and the
        // main layer is cleared.
        if (mTrackView.getBitmap() == null) {
            mTrackView.setBitmap(Bitmap.createBitmap(mMainView.getBitmap()));
            mMainView.clear();
        } else {
            Bitmap temp = mMainView.getBitmap();
            mMainView.setBitmap(mTrackView.getBitmap());
            mTrackView.setBitmap(temp);
        }
        mMainView.invalidate();
        mTrackView.invalidate();
        mTrackView.setVisibility(View.VISIBLE);
        mChartletView.setVisibility(View.VISIBLE);
        // Needs the dialog created in onLayoutChange; it stays up until the fill index below is
        // rebuilt on the drawing thread.
        mProgressDialog.setMessage(getResources().getString(R.string.loading));
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mAreaHelper == null) {
                    mAreaHelper = new AreaHelper();
                }
                //为轨迹图恢复填色算法的数据结构
                mAreaHelper = mAreaHelper.createIndexArrayFast(mTrackView.getBitmap());
                mProgressDialog.dismiss();
            }
        });
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

    public interface PaintingListener {
        void showNextStep();

        void hideSkipToEnd();

        void onDrawOver();

        void onComeToColor();
    }

    public void skipCurStep() {
        mSvgView.skipCurStep();
    }

    public void closeTouch() {
        closeTouch = true;
    }

    public void skipToLast() {
        closeTouch = true;
        mSvgView.skipToLast();
        skip = true;
        afterEnd = true;
    }

    /**
     * Returns to the state before the first step and reloads the SVG; the history bitmap is
     * cleared later on the UI thread by resetCanvas.
     */
    public void resetData() {
        currentPos = 0;
        maxPos = 0;
        minPos = 0;
        isDrawed = false;
        isDrawing = true;
        beforeStart = true;
        afterEnd = false;
        closeTouch = false;
        bucketMode = false;
        //显示ProgressDialog
        mProgressDialog.show();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mLruCache.size() > 0) {
                    mLruCache = new PosBitmapCache();
                }
                mSvgView.initSvg(svgResId);
                Bitmap bitmap = mSvgView.getSvgBitmap();
                if (mAreaHelper == null) {
                    mAreaHelper = new AreaHelper();
                }
                mAreaHelper = mAreaHelper.createIndexArrayFast(bitmap);

                //ProgressDialog dismiss
                post(new Runnable() {
                    @Override
                    public void run() {
                        //复原mMainView
                        resetCanvas();
                        //绘制svg
                        mSvgView.invalidate();

                        mProgressDialog.dismiss();
                    }
                });
            }
        });
    }

    public synchronized int undo() {
        // Example: minPos 0, currentPos 3 becomes 2 and returns CAN_DO_AGAIN; going from 1 to 0
        // returns CANNOT_DO_AGAIN.
        if (currentPos == minPos) return CANNOT_DO;
        // Marks the history as rewound so the next new stroke or fill drops the steps above
        // currentPos.
        isDrawing = false;
        currentPos = currentPos - 1;
        updateMainCanvasByCurPos();

        return (currentPos == minPos ? CANNOT_DO_AGAIN : CAN_DO_AGAIN);
    }

    public synchronized int redo() {
        // Redo walks back up to maxPos; a new step after an undo lowers maxPos and drops those
        // entries.
        if (currentPos == maxPos) return CANNOT_DO;
        isDrawing = false;
        currentPos = currentPos + 1;
        updateMainCanvasByCurPos();
        return (currentPos == maxPos ? CANNOT_DO_AGAIN : CAN_DO_AGAIN);
    }

    public void lastStep() {
        closeTouch = true;
        // Touch stays closed only when a step change actually happened; the SVG callbacks reopen
        // it.
        if (!mSvgView.lastStep()) {
            closeTouch = false;
        }
    }

    public void nextStep() {
        closeTouch = true;
        mSvgView.nextStep();
    }

    public boolean isDrawed() {
        // False once every step has been undone back to position 0, even after drawing.
        return isDrawed && currentPos != 0;
    }


    public Bitmap getDrawingBitmap(boolean large) {
        // Uses the width and height fields, which equal the image size when an image was set in
        // onMeasure.
        Bitmap drawBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas bitmapCanvas = new Canvas(drawBitmap);
        bitmapCanvas.drawColor(getResources().getColor(R.color.canvas_color));
        // The large form puts the track outlines over the colors; the other form puts colors over
        // the outlines and skips missing or recycled bitmaps.
        if(large){
            bitmapCanvas.drawBitmap(mMainView.getBitmap(), 0, 0, null);
            bitmapCanvas.drawBitmap(mTrackView.getBitmap(), 0, 0, null);
        }else {
            if (mTrackView.getBitmap() != null)
                bitmapCanvas.drawBitmap(mTrackView.getBitmap(), 0, 0, null);
            if (mMainView.getBitmap() != null && mMainView.getBitmap().isRecycled()==false)
                bitmapCanvas.drawBitmap(mMainView.getBitmap(), 0, 0, null);
        }
        //最后画sticky
        bitmapCanvas.drawBitmap(mChartletView.getBitmap(), 0, 0, null);

        return drawBitmap;
    }

    public void onDestory() {
       try {
           if (mHandlerThread != null) {
               mHandlerThread.quitSafely();
           }
           mMainView.OnDestory();
           mTrackView.onDestory();
           mTopView.OnDestory();
           if (mLruCache != null) {
               // evictAll goes through entryRemoved, which draws each step into history and
               // recycles it before the history bitmap is recycled below.
               mLruCache.evictAll();
               mLruCache = null;
           }
           if (mHistoryBitmap != null) {
               mHistoryBitmap.recycle();
           }
           mHistoryBitmap = null;
           // Throws when onLayoutChange never ran, since the helper is only created there; the
           // catch below absorbs that.
           mAreaHelper.onDestory();
           mAreaHelper = null;
       } catch (NullPointerException e) {
           // 可能因为onLayout没调用就destory了
       }
    }

    public void setBrushName(String brushName) {
        // Choosing a brush always leaves bucket mode.
        bucketMode = false;
        mBrushName = brushName;
    }

    public void setColor(int color) {
        this.color = color;
    }


    public void setPaintingListener(PaintingListener listener) {
        mPaintingListener = listener;
    }

    public void setBucketMode(boolean bucketMode) {
        // Bucket mode and eraser mode exclude each other, so enabling a fill switches the eraser
        // off on both layers.
        this.bucketMode = bucketMode;
        eraserMode = false;
        mMainView.setEraserMode(false);
        mChartletView.setEraserMode(false);
    }

    public void setEraserMode(boolean eraserMode) {
        bucketMode = false;
        this.eraserMode = eraserMode;
        mMainView.setEraserMode(eraserMode);
        mChartletView.setEraserMode(eraserMode);
    }

    public void setSvgResId(String svgResId) {
        this.svgResId = svgResId;
    }

    public void setColorMode(boolean colorMode){
        if(colorMode){
            colorModeInit = false;
        }
        this.colorMode = colorMode;
    }

    public void setImage(Image image) {
        mImage = image;
        mOptions = new BitmapFactory.Options();
        mOptions.inJustDecodeBounds = true;
        // inJustDecodeBounds reads only the image size into mOptions, which onMeasure uses to
        // scale the view.
        BitmapFactory.decodeFile(image.getImgPath(), mOptions);
    }
}
