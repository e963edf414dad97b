package com.fennolor.learn_to_draw.bean;

import android.graphics.Bitmap;

/**
 * One undo step: the changed area's pixels and where they go, and whether it was an eraser or a
 * sticker stroke.
 */
public class PosBitmap {
    private Bitmap bitmap;
    private int x;
    private int y;
    private boolean eraser;
    private boolean chartlet;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public boolean isEraser() {
        return eraser;
    }

    public void setEraser(boolean eraser) {
        this.eraser = eraser;
    }

    public boolean isChartlet() {
        return chartlet;
    }

    public void setChartlet(boolean chartlet) {
        this.chartlet = chartlet;
    }
}
