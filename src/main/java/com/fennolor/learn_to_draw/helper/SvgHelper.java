/*
 * Loads an encrypted SVG asset and fits it, centered, into a target width and height. An instance
 * either records the drawn paths as steps or redraws them into a bitmap. The call order is: load,
 * then setWidth and setHeight (and setScale or setStrokeWidth if needed), then initPaths, which
 * renders through PathRecordingCanvas. Each drawPath call the renderer makes becomes one
 * OneStepPath, whose contours become SvgPath entries carrying their length and bounds. The static
 * getSvgBitmap overloads skip recording and render the document straight into a new bitmap with
 * rounded strokes.
 */
package com.fennolor.learn_to_draw.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

import com.caverock.androidsvg.PreserveAspectRatio;
import com.caverock.androidsvg.SVG;
import com.fennolor.learn_to_draw.R;
import com.fennolor.learn_to_draw.utils.Base64DesUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SvgHelper {

    private static final String TAG = "SvgHelper";
    private SVG mSvg;
    private Context mContext;
    /**
     * One entry per drawPath call from the renderer, in render order; initPaths clears it.
     */
    private List<OneStepPath> mPaths = new ArrayList<>();
    /**
     * Target size in pixels; both must be positive before initPaths or getSvgBitmap(int) are
     * called.
     */
    private int width;
    private int height;
    /**
     * Share of the target size the drawing may fill; load overwrites it, so setScale only takes
     * effect when called after load.
     */
    private float scale = 0.9f;
    /**
     * Added to the viewBox width and height when fitting, which leaves room for strokes at the
     * edges.
     */
    private float strokeWidth;

    public SvgHelper(){
    }

    /**
     * Has no backing bitmap; it only captures paths, and it reports the helper's target size as
     * its own.
     */
    public class PathRecordingCanvas extends Canvas {
        public final Matrix matrix = new Matrix();
        public PathRecordingCanvas() {
        }

        @Override
        public void drawPath(Path path, Paint paint) {
            // Bakes the current translate and scale into the path, so stored paths are already in
            // target pixel coordinates and later need no transform.
            getMatrix(matrix);
            path.transform(matrix);

            OneStepPath item = new OneStepPath();
            PathMeasure pathMeasure = new PathMeasure(path, false);
            // getSegment copies the current contour and nextContour moves to the next, so a path
            // with two separate subpaths gives a step of two SvgPaths.
            do {
                Path segPath = new Path();
                segPath.transform(matrix);
                // Passing true starts the copy with a move to the contour's first point.
                pathMeasure.getSegment(0, pathMeasure.getLength(), segPath, true);
                segPath.rLineTo(0, 0);

                SvgPath svgPath = new SvgPath(segPath);
                item.add(svgPath);
            } while (pathMeasure.nextContour());
            mPaths.add(item);
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public int getWidth() {
            return width;
        }
    }



    private void renderToCanvas(Canvas canvas){
        // Draws nothing when no SVG has been parsed, which leaves mPaths empty after initPaths.
        if(mSvg != null){
            RectF bounds = mSvg.getDocumentViewBox();
            // Example: a 1000×800 target, scale 0.9, a 500×400 viewBox and strokeWidth 0 give
            // min(900/500, 720/400) = 1.8.
            float scale = Math.min(width * this.scale / (bounds.width() + strokeWidth),
                    height * this.scale / (bounds.height() + strokeWidth));
            // Centers the scaled viewBox without the stroke margin; in the example above the
            // offset is (1000−900)/2 = 50 and (800−720)/2 = 40.
            canvas.translate((width - bounds.width() * scale) / 2, (height - bounds.height() * scale) / 2);
            canvas.scale(scale, scale);
            mSvg.renderToCanvas(canvas);
        }
    }

    /**
     * Returns the internal list itself, not a copy.
     */
    public List<OneStepPath> getPaths() {
        return mPaths;
    }

    public OneStepPath getStepAtPos(int index){
        // The index must lie in [0, size()).
        return mPaths.get(index);
    }

    /**
     * 根据已拆分的路径生成bitmap
     * @return
     */
    public Bitmap getSvgBitmap(int color) {
        Bitmap bitmap;
        try {
             bitmap = Bitmap.createBitmap(width,
                    height, Bitmap.Config.ARGB_8888);
        }catch (OutOfMemoryError e){
            // After an OutOfMemoryError, one collection is requested and the allocation is retried
            // once; a second failure propagates.
            System.gc();
            bitmap = Bitmap.createBitmap(width,
                    height, Bitmap.Config.ARGB_8888);
        }

        Paint linePaint = new Paint();
        linePaint.setAntiAlias(true);//抗锯齿
        linePaint.setColor(color);//画笔颜色
        //画笔粗细
        linePaint.setStrokeWidth(mContext.getResources().getDimensionPixelSize(R.dimen.svg_lines_width));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);


        Canvas canvas = new Canvas(bitmap);
        // Paths are already in target coordinates, so every contour is drawn directly with this
        // one paint, and the SVG's own paints are not used.
        for(int i=0; i<mPaths.size(); i++) {
            OneStepPath item = mPaths.get(i);

            for(int j=0; j<item.size(); j++) {
                SvgPath svgPath = item.get(j);
                canvas.drawPath(svgPath.path, linePaint);
            }

        }
        return bitmap;
    }

    public int size() {
        return mPaths.size();
    }

    // 利用记录路径的Canvas把Svg分成多个小的Paths
    public void initPaths() {
        // Clearing first means a repeated call replaces the steps instead of appending to them.
        mPaths.clear();
        renderToCanvas(new PathRecordingCanvas());
    }

    public void load(Context context, String svgFile) {
        // The integer resource is read as tenths, so 9 gives 0.9.
        scale = context.getResources().getInteger(R.integer.svg_scale) / 10f;
        mContext = context;
        String str = null;
        InputStream is = null;
        try {
            is = context.getAssets().open(svgFile);
            // The asset is stored encoded; Base64DesUtil turns it into SVG text before parsing.
            str = Base64DesUtil.decryptIsToStr(is);
            mSvg = SVG.getFromString(str);
        }catch (Exception e){
            // Any read, decode or parse error returns with mSvg unchanged; the stream is still
            // closed in finally.
            return;
        }finally {
            if(is != null){
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        // UNSCALED stops the library from fitting the viewBox to the viewport, so only the
        // transform in renderToCanvas sets the size.
        mSvg.setDocumentPreserveAspectRatio(PreserveAspectRatio.UNSCALED);
    }

    public void setWidth(int width){
        this.width = width;
    }

    public void setHeight(int height){
        this.height = height;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    /**
     * 获得Svg 的Bitmap
     * @param context
     * @param assetFileName
     * @param width
     * @param height
     * @param darker 是否加粗线条
     * @param color 自定义颜色, 0 使用默认颜色
     * @return
     */
    public static Bitmap getSvgBitmap(Context context, String assetFileName,
                                      int width, int height, boolean darker, int color) {
        SVG svg = null;
        InputStream is = null;
        try {
            is = context.getAssets().open(assetFileName);
            svg = SVG.getFromString(Base64DesUtil.decryptIsToStr(is));
        } catch (Exception e) {
            e.printStackTrace();
            // Returns null when the asset can't be opened or parsed, so callers must handle null.
            return null;
        }finally {
            if(is != null){
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        svg.setDocumentPreserveAspectRatio(PreserveAspectRatio.UNSCALED);


        // 0 selects the resource color; any other value is forced opaque, so 0x00FF0000 becomes
        // 0xFFFF0000.
        int paintColor = color == 0 ? context.getResources().getColor(R.color.svg_color) : (color | 0xFF000000);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Every path the renderer draws, filled or stroked, gets round caps and joins and the
        // chosen color, and with darker set its width is doubled.
        Canvas canvas = new Canvas(bitmap){
            @Override
            public void drawPath(Path path, Paint paint) {
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeJoin(Paint.Join.ROUND);

                paint.setColor(paintColor);
                if(darker){
                    paint.setStrokeWidth(paint.getStrokeWidth() * 2);//线条粗些, 更明显
                }
                super.drawPath(path, paint);
            }
        };
        RectF bounds = svg.getDocumentViewBox();
        // The margin is a fixed 5 viewBox units: a 300×300 target and a 95×95 box give
        // min(300/100, 300/100) = 3, then an offset of (300−285)/2 = 7.5.
        float scale = Math.min(width / (bounds.width() + 5), height / (bounds.height() + 5));
        canvas.translate((width - bounds.width() * scale) / 2, (height - bounds.height() * scale) / 2);
        canvas.scale(scale, scale);
        svg.renderToCanvas(canvas);
        return bitmap;
    }

    /**
     * 获得SVG的Bitmap
     * @param context
     * @param assetFileName
     * @param width
     * @param height
     * @return
     */
    public static Bitmap getSvgBitmap(Context context, String assetFileName,
                                      int width, int height) {
        SVG svg = null;
        InputStream is = null;
        try {
            is = context.getAssets().open(assetFileName);
            svg = SVG.getFromString(Base64DesUtil.decryptIsToStr(is));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }finally {
            if(is != null){
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        svg.setDocumentPreserveAspectRatio(PreserveAspectRatio.UNSCALED);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap) {
            @Override
            public void drawPath(Path path, Paint paint) {
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setAntiAlias(true);
                super.drawPath(path, paint);
            }
        };
        // Turns on anti-aliasing and bitmap filtering for everything drawn on this canvas, not
        // only paths.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        RectF bounds = svg.getDocumentViewBox();
        float scale = Math.min(width / (bounds.width() + 5), height / (bounds.height() + 5));
        canvas.translate((width - bounds.width() * scale) / 2, (height - bounds.height() * scale) / 2);
        canvas.scale(scale, scale);
        svg.renderToCanvas(canvas);
        return bitmap;
    }

    public static class SvgPath {
        /**
         * A single Region is reused by every SvgPath constructor to compute bounds, and the clip
         * covers the whole int range so setPath never clips the path.
         */
        private static final Region REGION = new Region();
        private static final Region MAX_CLIP = new Region(Integer.MIN_VALUE,
                Integer.MIN_VALUE,
                Integer.MAX_VALUE, Integer.MAX_VALUE);

        public final Path path;
        public final PathMeasure measure;
        public final float length;
        public final Rect bounds;


        public SvgPath(Path path) {
            this.path = path;
            this.measure = new PathMeasure(path, false);
            // Each SvgPath is built from one contour, so the first contour's length is its full
            // length.
            this.length = measure.getLength();

            final Region region = REGION;
            region.setPath(path, MAX_CLIP);
            // Integer bounding box of the region built from the path.
            bounds = region.getBounds();
        }
    }

    public static class OneStepPath {
        private List<SvgPath> mList = new ArrayList<>();
        /**
         * Running sum of the added lengths: contours of 10.5 and 4.5 give 15.
         */
        private float length = 0;
        public void add(SvgPath path) {
            mList.add(path);
            length += path.length;
        }

        public SvgPath get(int pos) {
            return mList.get(pos);
        }

        /**
         * pos indexes the contour list and throws when it is out of range.
         */
        public float getLengthAtPos(int pos) {
            return mList.get(pos).length;
        }

        public int size() {
            return mList.size();
        }

        public float totalLength() {
            return length;
        }
    }
}
