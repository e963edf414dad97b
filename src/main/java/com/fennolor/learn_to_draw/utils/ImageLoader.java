package com.fennolor.learn_to_draw.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.fennolor.learn_to_draw.helper.SvgHelper;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads bitmaps off the main thread into ImageViews, with a memory cache. Each view remembers the
 * key it was last bound to, so a recycled view only shows its latest picture.
 */
public class ImageLoader {
    private static ImageLoader sInstance;
    private final LruCache<String, Bitmap> mMemoryCache;
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private ImageLoader() {
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount();
            }
        };
    }

    public static synchronized ImageLoader build() {
        if (sInstance == null) {
            sInstance = new ImageLoader();
        }
        return sInstance;
    }

    /**
     * A PNG or other image file, down-sampled to about reqWidth x reqHeight (0, 0 for full size).
     */
    public void bindDiskBitmap(final String path, ImageView imageView, final int reqWidth, final int reqHeight) {
        bind(path + "@" + reqWidth + "x" + reqHeight, imageView, () -> {
            try (FileInputStream in = new FileInputStream(path)) {
                return ImageResizer.decodeSampledBitmapFromFileDescriptor(in.getFD(), reqWidth, reqHeight);
            }
        });
    }

    /**
     * A drawing from assets at width x height; darker draws thicker lines, color 0 the default
     * line colour.
     */
    public void bindSvgBitmap(final String assetPath, ImageView imageView, final int width, final int height,
                              final int darker, final int color) {
        final Context context = imageView.getContext().getApplicationContext();
        bind(assetPath + "@" + width + "x" + height + "/" + darker + "/" + color, imageView,
                () -> SvgHelper.getSvgBitmap(context, assetPath, width, height, darker != 0, color));
    }

    /**
     * An image from the network, down-sampled to about width x height.
     */
    public void bindNetBitmap(final String url, ImageView imageView, final int width, final int height) {
        bind(url + "@" + width + "x" + height, imageView, () -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, true);
            }
        });
    }

    /**
     * Drops every cached size of this file, so its next binding reads it again.
     */
    public void removeBitmapFromMemCache(Context context, String path) {
        for (String key : mMemoryCache.snapshot().keySet()) {
            if (key.startsWith(path + "@")) {
                mMemoryCache.remove(key);
            }
        }
    }

    private void bind(final String key, final ImageView imageView, final Callable<Bitmap> loader) {
        imageView.setTag(key);
        Bitmap cached = mMemoryCache.get(key);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        imageView.setImageDrawable(null);
        mExecutor.execute(() -> {
            Bitmap bitmap = null;
            try {
                bitmap = loader.call();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmap == null) {
                return;
            }
            mMemoryCache.put(key, bitmap);
            final Bitmap result = bitmap;
            mMainHandler.post(() -> {
                if (key.equals(imageView.getTag())) {
                    imageView.setImageBitmap(result);
                }
            });
        });
    }
}
