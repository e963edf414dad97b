package com.fennolor.learn_to_draw.brush;

import android.content.Context;

import com.fennolor.learn_to_draw.R;

/**
 * A sticker brush like {@link Car}, with star stickers.
 */
public class Star extends Car {

    public Star(Context context) {
        super(context);
    }

    @Override
    protected int[] getStickerIds() {
        return new int[]{R.drawable.ic_star_1, R.drawable.ic_star_2};
    }
}
