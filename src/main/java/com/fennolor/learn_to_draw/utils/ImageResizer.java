/*
 * Decodes bitmaps from a resource or a file descriptor at reduced resolution. Each decode method
 * first reads only the image bounds, then asks calculateInSampleSize for a power-of-two sample
 * size, then decodes again with that size.
 */
package com.fennolor.learn_to_draw.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;

import java.io.FileDescriptor;

public class ImageResizer {
    private static final String TAG = "ImageResizer";

    public ImageResizer() {
    }

    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        Options options = new Options();
        // With this flag set, the first decode returns no pixels and only fills outWidth and
        // outHeight, which calculateInSampleSize reads.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Must be cleared before the second decode, or BitmapFactory would again return only
        // bounds and no bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    public static Bitmap decodeSampledBitmapFromFileDescriptor(FileDescriptor fd, int reqWidth, int reqHeight) {
        Options options = new Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(fd, null, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFileDescriptor(fd, null, options);
    }

    /**
     * Example: a 2000x1500 image with a 500x500 request gives halves 1000 and 750, so the factor
     * goes 1 → 2, then stops because 750/2 = 375 < 500, and the result is 2. The loop runs only
     * when the height exceeds the request, so a wide but short image gets 1. A zero width or
     * height in the request also gives 1.
     */
    public static int calculateInSampleSize(Options options, int reqWidth, int reqHeight) {
        if (reqWidth != 0 && reqHeight != 0) {
            int width = options.outWidth;
            int height = options.outHeight;
            int inSampleSize = 1;
            if (height > reqHeight) {
                int halfHeight = height / 2;
                // Double the sample size while both halved dimensions still cover the requested size
                for(int halfWidth = width / 2; halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth; inSampleSize *= 2) {
                    ;
                }
            }

            return inSampleSize;
        } else {
            return 1;
        }
    }
}
