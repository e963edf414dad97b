package com.fennolor.learn_to_draw.brush;

import android.content.Context;

import com.fennolor.learn_to_draw.R;

/**
 * A sticker brush like {@link Car}, with ice cream stickers.
 */
public class IceCream extends Car {

    public IceCream(Context context) {
        super(context);
    }

    @Override
    protected int[] getStickerIds() {
        return new int[]{R.drawable.ic_icecream_1, R.drawable.ic_icecream_2};
    }
}
