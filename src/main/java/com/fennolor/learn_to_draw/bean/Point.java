package com.fennolor.learn_to_draw.bean;

/**
 * A touch point of a stroke and when it was made.
 */
public class Point {
    private final float x;
    private final float y;
    private final long time;

    public Point(int x, int y, long time) {
        this.x = x;
        this.y = y;
        this.time = time;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public long getTime() {
        return time;
    }
}
