package com.fennolor.learn_to_draw.brush;

import android.content.Context;

import com.fennolor.learn_to_draw.R;

/**
 * A sticker brush like {@link Car}, with flower stickers.
 */
public class Flower extends Car {

    public Flower(Context context) {
        super(context);
    }

    @Override
    protected int[] getStickerIds() {
        return new int[]{R.drawable.ic_flower_1, R.drawable.ic_flower_2};
    }
}
