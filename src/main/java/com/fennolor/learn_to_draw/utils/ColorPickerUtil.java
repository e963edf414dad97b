package com.fennolor.learn_to_draw.utils;

import android.graphics.Bitmap;

public class ColorPickerUtil {

    /**
     * Maps value linearly from [inMin, inMax] onto [outMin, outMax].
     */
    public static double map(double value, double inMin, double inMax, double outMin, double outMax) {
        return (value - inMin) * (outMax - outMin) / (inMax - inMin) + outMin;
    }

    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Creates the bitmap, trying once more after a garbage collection when memory runs out.
     */
    public static Bitmap createBitmapSafely(int width, int height, Bitmap.Config config) {
        try {
            return Bitmap.createBitmap(width, height, config);
        } catch (OutOfMemoryError e) {
            System.gc();
            return Bitmap.createBitmap(width, height, config);
        }
    }
}
