package com.fennolor.learn_to_draw.brush;

import android.content.Context;

import com.fennolor.learn_to_draw.R;

/**
 * A sticker brush like {@link Car}, with heart stickers.
 */
public class Heart extends Car {

    public Heart(Context context) {
        super(context);
    }

    @Override
    protected int[] getStickerIds() {
        return new int[]{R.drawable.ic_heart_1, R.drawable.ic_heart_2};
    }
}
