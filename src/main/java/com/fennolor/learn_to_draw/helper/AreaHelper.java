/*
 * Splits an image into fill areas for colouring. Pixels with alpha above 250 count as boundary,
 * and connected areas of the other pixels get short indices from 1, stored per pixel in
 * indexArray, where 0 marks a boundary. For each area, a scanline flood fill marks it in dstBool,
 * a bounding box is found, and a Region holding the box's mask and origin goes into indexMap.
 * getAreaFast then maps a touched pixel to its Region and paints it into a bitmap placed at the
 * region's origin. Arrays are indexed [x][y] and reused while the size stays the same.
 */
package com.fennolor.learn_to_draw.helper;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;

import com.fennolor.learn_to_draw.bean.PosBitmap;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class AreaHelper {
    private static final String TAG = "AreaHelper";
    /**
     * Scratch mask of the area most recently filled by scanArea, sized to the current width and
     * height.
     */
    private boolean[][] dstBool;
    private boolean[][] srcArray;
    /**
     * Maps an area index to its Region; keys start at 1 because 0 in indexArray means a boundary
     * pixel or one not yet labelled.
     */
    private Map<Short, Region> indexMap;
    private short[][] indexArray;

    private int width, height;
    private Stack<SeedPoint> stackSeed;

    /**
     * Full-image ARGB buffer reused by getAreaFast; each call rewrites only the current region's
     * rectangle.
     */
    private int[] piexs;
    private Paint mPaint;

    /**
     * 快速创建区域索引矩阵
     *
     * @param bitmap 目标Bitmap
     */
    public AreaHelper createIndexArrayFast(Bitmap bitmap) {
        // Checks cached arrays against this bitmap's size; on mismatch a new helper is returned, so
        // callers must use the return value.
        if (srcArray != null && (srcArray.length != bitmap.getWidth() || srcArray[0].length != bitmap.getHeight())) {
            return new AreaHelper().createIndexArrayFast(bitmap);
        }
        if (indexArray != null && (indexArray.length != bitmap.getWidth() || indexArray[0].length != bitmap.getHeight())) {
            return new AreaHelper().createIndexArrayFast(bitmap);
        }

        width = bitmap.getWidth();
        height = bitmap.getHeight();

        if (srcArray == null)
            srcArray = new boolean[width][height];
        if (indexMap == null)
            indexMap = new HashMap<>();

        if (indexArray == null) {
            indexArray = new short[width][height];
        } else {
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    if (x < 0 || y < 0 || x >= indexArray.length || y >= indexArray[x].length)
                        continue;
                    indexArray[x][y] = 0;
                }
            }
        }

        try {
            for (int i = 0; i < width; i++) {
                for (int j = 0; j < height; j++) {
                    int pix = bitmap.getPixel(i, j);
                    // Near-opaque pixels, alpha 251 to 255, are the lines that bound areas; all
                    // other pixels can be filled.
                    boolean bool = Color.alpha(pix) > 250;
                    srcArray[i][j] = bool;
                }
            }
        } catch (Exception exp) {
            // A failed read leaves the rest of srcArray at its earlier values, and labelling still
            // runs.
            exp.printStackTrace();
        }
        createIndexArrayFast();

        return this;
    }

    public void createIndexArrayFast(boolean[][] srcBool) {
        width = srcBool.length;
        height = srcBool[0].length;

        if (indexMap == null)
            indexMap = new HashMap<>();

        // Arrays cached at another size are made again at this mask's size.
        if (indexArray == null || indexArray.length != width || indexArray[0].length != height) {
            indexArray = new short[width][height];
            dstBool = null;
            piexs = null;
        } else {
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    indexArray[x][y] = 0;
                }
            }
        }

        // The caller's mask is swapped in only for labelling and the previous srcArray is put
        // back, so getSrcArray returns the earlier mask.
        boolean[][] tempDst = this.srcArray;
        this.srcArray = srcBool;
        createIndexArrayFast();
        this.srcArray = tempDst;
    }

    public boolean[][] getSrcArray() {
        return srcArray;
    }

    public class SeedPoint {
        public int x, y;

        public SeedPoint(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }

    public class Region {
        public boolean[][] cells;
        public int originX, originY;

        /**
         * Constructor.
         *
         * @param cells   The array that specifies the region.
         * @param originX The index of starting point in the X direction.
         * @param originY The index of starting point in the Y direction.
         */
        public Region(boolean[][] cells, int originX, int originY) {
            this.cells = cells;
            this.originX = originX;
            this.originY = originY;
        }

        public boolean[][] getCells() {
            return cells;
        }

        public int getOriginX() {
            return originX;
        }

        public int getOriginY() {
            return originY;
        }
    }

    /**
     * 快速获取区域矩阵
     */
    public PosBitmap getAreaFast(int x, int y, int color) {
        if (x < 0 || y < 0 || indexArray == null || x >= indexArray.length || y >= indexArray[0].length)
            return null;

        // 0 means a boundary pixel or one outside any labelled area, so there is nothing to fill.
        short index = indexArray[x][y];
        if (index == 0) {
            return null;
        }
        Region region = indexMap.get(index);
        boolean[][] bool = region.getCells();
        if (piexs == null)
            piexs = new int[width * height];
        // Rows are written at image stride. With width 10 and origin (2,1), start is 1*10+2 = 12,
        // and a region 3 cells wide fills piexs[12..14], then piexs[22..24]. createBitmap reads
        // from the same offset with stride width.
        int start = region.getOriginY() * width + region.getOriginX();
        for (short i = 0; i < bool[0].length; i++) {
            int pos = start;
            for (short j = 0; j < bool.length; j++, pos++) {
                if (bool[j][i])
                    piexs[pos] = color;
                else
                    piexs[pos] = 0x00000000;
            }
            start += width;
        }
        // The bitmap covers only the region's box; the caller places it at the returned x and y.
        PosBitmap posBitmap = new PosBitmap();
        Bitmap bitmap = Bitmap.createBitmap(piexs, region.getOriginY() * width + region.getOriginX(), width,
                bool.length, bool[0].length, Bitmap.Config.ARGB_8888);
        posBitmap.setBitmap(bitmap);
        posBitmap.setX(region.getOriginX());
        posBitmap.setY(region.getOriginY());
        return posBitmap;
    }

    public void onDestory() {
        // indexMap and piexs are kept; with indexArray null, getAreaFast returns null until
        // createIndexArrayFast runs again.
        if (indexArray != null)
            indexArray = null;

        if (srcArray != null)
            srcArray = null;

        if (dstBool != null)
            dstBool = null;
    }

    /**
     * 扫描线填充：从种子点出发标记连通区域，并写入区域索引
     */
    public void scanArea(int seedX, int seedY, short index) {
        try {
            // Cleared on every call, so the bounding-box pass that follows sees only this area's
            // pixels.
            if (dstBool == null) {
                dstBool = new boolean[width][height];
            } else {
                for (int x = 0; x < width; x++) {
                    for (int y = 0; y < height; y++) {
                        dstBool[x][y] = false;
                    }
                }
            }

            if (stackSeed == null) {
                stackSeed = new Stack<>();
            } else {
                stackSeed.clear();
            }
            stackSeed.push(new SeedPoint(seedX, seedY));

            while (!stackSeed.isEmpty()) {
                SeedPoint topPoint = stackSeed.pop();
                // A span already filled from another seed is skipped, which stops the loop from
                // revisiting rows.
                if (dstBool[topPoint.x][topPoint.y])
                    continue;

                // Walks left until the next pixel is a boundary. At column 0, index -1 throws, and
                // the caught exception ends the walk with tempLeft at 0.
                int tempLeft = topPoint.x;
                try {
                    while (!srcArray[tempLeft - 1][topPoint.y]) {
                        tempLeft--;
                    }
                } catch (Exception exp) {

                }

                // Walks right from x+1 to the first boundary or to width, then steps back one, so
                // tempRight is the last open pixel; a seed in the last column gives tempRight = x.
                int tempRight = topPoint.x + 1;

                try {
                    while (!srcArray[tempRight][topPoint.y]) {
                        tempRight++;
                    }
                } catch (Exception exp) {

                }
                tempRight--;

                for (int i = tempLeft; i <= tempRight; i++) {
                    dstBool[i][topPoint.y] = true;
                    indexArray[i][topPoint.y] = index;
                }

                if (topPoint.y < height - 1) {
                    // In the row below, one seed is pushed at the rightmost pixel of each open run
                    // inside the span (open at i, boundary at i+1), plus one at tempRight if that
                    // pixel is open. The left and right walks later stretch each seed over its
                    // whole run.
                    for (int i = tempLeft; i < tempRight; i++) {
                        if (!srcArray[i][topPoint.y + 1] & !dstBool[i][topPoint.y + 1]
                                & srcArray[i + 1][topPoint.y + 1]) {
                            stackSeed.push(new SeedPoint(i, topPoint.y + 1));
                        }
                    }

                    if (!srcArray[tempRight][topPoint.y + 1] & !dstBool[tempRight][topPoint.y + 1]) {
                        stackSeed.push(new SeedPoint(tempRight, topPoint.y + 1));
                    }
                }

                if (topPoint.y > 0) {
                    // The same seeding for the row above lets the fill spread both up and down
                    // from the start row.
                    for (int i = tempLeft; i < tempRight; i++) {
                        if (!srcArray[i][topPoint.y - 1] & !dstBool[i][topPoint.y - 1]
                                & srcArray[i + 1][topPoint.y - 1])
                            stackSeed.push(new SeedPoint(i, topPoint.y - 1));
                    }

                    if (!srcArray[tempRight][topPoint.y - 1] & !dstBool[tempRight][topPoint.y - 1])
                        stackSeed.push(new SeedPoint(tempRight, topPoint.y - 1));
                }

            }
        } catch (Exception exp) {
            // Any other exception ends this fill early, with the area only partly marked.
            exp.printStackTrace();
        }
    }

    /**
     * 快速创建区域索引矩阵
     */
    private void createIndexArrayFast() {
        try {
            // Rows are scanned top to bottom, so the first unlabelled open pixel found lies in its
            // area's top row, and that row becomes the box's top.
            short index = 1;
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (indexArray[x][y] != 0 || srcArray[x][y]) {
                        continue;
                    }
                    scanArea(x, y, index);
                    // 判断边界
                    int rowLeft = width - 1, rowRight = 0, rowBottom = height - 1;
                    boolean hasChange = true;

                    //该区域边界坐标
                    for (int i = y; i < height; i++) {
                        boolean needScanLeft = false;
                        for (int j = 0; j < width - 1; j++) {
                            if (dstBool[j][i]) {
                                if (!needScanLeft) {
                                    needScanLeft = true;
                                    if (j < rowLeft)
                                        rowLeft = j;
                                    hasChange = true;
                                }
                            } else {
                                if (needScanLeft) {
                                    if (j > rowRight)
                                        rowRight = j - 1;
                                    needScanLeft = false;
                                }
                            }
                        }
                        // The last column is handled apart because the inner loop stops at width -
                        // 2. A filled cell there sets rowRight to width - 1, and a run still open
                        // at width - 2 sets it to width - 2.
                        if (dstBool[width - 1][i]) {
                            if (width - 1 > rowRight)
                                rowRight = width - 1;
                            hasChange = true;
                        } else {
                            if (needScanLeft)
                                if ((width - 2) > rowRight)
                                    rowRight = width - 2;
                        }
                        if (!hasChange) {
                            rowBottom = i;
                            break;
                        }
                        hasChange = false;
                    }

                    // Example: an area covering x 2..4 in rows 0..1 of a 10x5 image gives rowLeft
                    // 2, rowRight 4 and rowBottom 2, so cells is 3 by 3 with its last row false.
                    int cWidth = rowRight - rowLeft + 1;
                    int cHeight = rowBottom - y + 1;
                    boolean[][] cells = new boolean[cWidth][cHeight];
                    for (int i = rowLeft; i <= rowRight; i++) {
                        // Copies column i of the mask starting at row y, so cells is indexed [x -
                        // rowLeft][y - originY].
                        System.arraycopy(dstBool[i], y, cells[i - rowLeft], 0, cHeight);
                    }
                    indexMap.put(index, new Region(cells, rowLeft, y));
                    index++;
                }
            }

        } catch (Exception exp) {
            // An exception stops labelling; areas indexed so far stay in indexMap and indexArray.
            exp.printStackTrace();
        }
    }

    private void checkArea() {
        Region region = indexMap.get((short) 0);

        region.getOriginX();
        region.getOriginY();
        boolean[][] data = region.getCells();

        int width = data.length;
        int height = data[0].length;

        for (int i = 0; i < width; i += 10) {
            for (int j = 0; j < height; j += 10) {
            }
        }
    }
}
