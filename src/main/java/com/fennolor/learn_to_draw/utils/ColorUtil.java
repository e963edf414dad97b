/*
 * Recolors bitmaps and picks colors. changeBitmapColor keeps each pixel's alpha and paints its RGB
 * with one color. changeBitmapByOffset first splits a color into a saturated hue plus a white
 * share, turns the hue a seeded random step around a 1530-position ring (getValueByColor and
 * getColorByValue convert between color and position), adds the white back and then paints with
 * the result. The two random pickers keep static histories of recent picks, shared by every
 * caller, so each pick comes from colors not returned recently.
 */
package com.fennolor.learn_to_draw.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.fennolor.learn_to_draw.R;

import java.util.Random;

public class ColorUtil {
    private static final int MAX_COLOR_OFFSET = 256;
    /**
     * RGB values without alpha; the picker ORs in full opacity before returning one.
     */
    private static final int[] backgroundColor = {0xFFA8B7, 0x003049, 0xFFA868, 0x68B7FF, 0xFFFFFF,0x832996,0xC20009, 0x2AE66D,  0xFFD735,0x000};
    /**
     * Filled from the colors1 resource array on the first getRandomBrushColor call, which is why
     * that method needs a Context.
     */
    private static int[] brushColor = null;
    /**
     * Recent background picks, oldest first, sized to half the palette.
     */
    private static int[] lastBackgroundColor = new int[backgroundColor.length/2];
    private static int[] lastBrushColor = null;

    public static Bitmap changeBitmapByOffset(Bitmap bitmap, int color, int seed, int[] pixels) {
        // A given seed always gives the same offset, from -128 to 127, so the same seed recolors
        // the same way.
        int offset = (new Random(seed)).nextInt(256) - 128;
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        // f is the white share, the smallest channel over 255, and is removed before turning the
        // hue and added back after it.
        float f = 0.0F;
        if (red != 255) {
            if (green == 255) {
                if (red > blue) {
                    f = blue / 255.0F;
                    red = getOriValue(red, blue);
                    blue = 0;
                } else {
                    f = red / 255.0F;
                    blue = getOriValue(blue, red);
                    red = 0;
                }
            } else {
                if (blue != 255) {
                    // No channel is 255, so the color can't be split into hue plus white, and it
                    // is painted unchanged.
                    return changeBitmapColor(bitmap, color, pixels);
                }
                if (green <= red) {
                    f = green / 255.0F;
                    red = getOriValue(red, green);
                    green = 0;
                } else {
                    f = red / 255.0F;
                    green = getOriValue(green, red);
                    red = 0;
                }
            }
        } else {
            if (green <= blue) {
                f = green / 255.0F;
                blue = getOriValue(blue, green);
                green = 0;
            } else {
                f = blue / 255.0F;
                green = getOriValue(green, blue);
                blue = 0;
            }
        }
        int posColor = getPosColor(Color.argb(255, red, green, blue), offset);
        // Example: (255,153,51) gives f 0.2 and pure (255,128,0) at position 892; offset 100 moves
        // it to 992, which is (255,28,0), and adding white back gives (255,73,51).
        return changeBitmapColor(bitmap, Color.argb(255, getOffsetValue(Color.red(posColor), f), getOffsetValue(Color.green(posColor), f), getOffsetValue(Color.blue(posColor), f)), pixels);
    }

    /**
     * pixels must hold at least width*height entries. An immutable bitmap is recycled and a new
     * ARGB_8888 copy is returned, so callers must use the return value.
     */
    public static Bitmap changeBitmapColor(Bitmap bitmap, int color, int[] pixels) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // keep each pixel's alpha, replace its RGB with the given color
        for (int index = 0; index < width * height; index++) {
            pixels[index] = pixels[index] & 0xFF000000 | 0xFFFFFF & color;
        }
        if (bitmap.isMutable()) {
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        bitmap.recycle();
        return result;
    }

    // maps a position on the 0..1529 hue ring back to a fully saturated RGB color
    private static int getColorByValue(int value) {
        int blue;
        int red;
        int green;
        // Each 255-wide segment is one edge of the ring: 0 is blue, 255 cyan, 510 green, 765
        // yellow, 1020 red, 1275 magenta; 1530 and up fall to default and give black.
        switch (value / 255) {
            default:
                green = 0;
                blue = 0;
                red = 0;
                break;
            case 0:
                red = 0;
                green = value % 255;
                blue = 255;
                break;
            case 1:
                red = 0;
                green = 255;
                blue = 255 - value % 255;
                break;
            case 2:
                red = value % 255;
                green = 255;
                blue = 0;
                break;
            case 3:
                red = 255;
                green = 255 - value % 255;
                blue = 0;
                break;
            case 4:
                blue = value % 255;
                red = 255;
                green = 0;
                break;
            case 5:
                red = 255 - value % 255;
                blue = 255;
                green = 0;
                break;
        }
        // Packs 0xRRGGBB with no alpha; getPosColor adds it.
        return red * 256 * 256 + green * 256 + blue;
    }

    private static int getOriValue(int value, int minValue) {
        // Inverts getOffsetValue by recovering the pure channel from before white was mixed in:
        // 255*(value-min)/(255-min). Example: value 153 with min 51 gives 128, and 128 +
        // (255-128)*0.2 gives 153 again.
        // White (min 255) has no pure channel to recover, and its white factor of 1 gives white
        // whatever this returns.
        return minValue == 255 ? value : value - (minValue * 255 - minValue * value) / (255 - minValue);
    }

    public static int getPosColor(int color, int offset) {
        int value = getValueByColor(color);
        // Adding 1530 before the modulo keeps negative offsets in range: value 50 with offset -128
        // gives 1452.
        return 0xFF000000 | getColorByValue((offset + 1530 + value) % 1530);
    }

    public static int getRandomBackgroundColor() {
        // skip counts how many colors outside the history to pass over before picking one.
        int skip = (new Random()).nextInt(lastBackgroundColor.length);
        for (int index = 0; index < backgroundColor.length; index++) {
            for (int lastIndex = 0; lastIndex < lastBackgroundColor.length; lastIndex++) {
                if (lastBackgroundColor[lastIndex] == backgroundColor[index])
                    break;
                // Reaching the last history slot without a break means this color is not in the
                // history.
                if (lastIndex == lastBackgroundColor.length - 1) {
                    if (skip == 0) {
                        // Drops the oldest entry and appends the pick, keeping the history in
                        // order.
                        System.arraycopy(lastBackgroundColor, 1, lastBackgroundColor, 0, lastBackgroundColor.length - 1);
                        lastBackgroundColor[lastBackgroundColor.length - 1] = backgroundColor[index];
                        return 0xFF000000 | backgroundColor[index];
                    }
                    skip--;
                }
            }
        }
        // At least five of the ten colors lie outside the five-entry history and skip is at most
        // 4, so a pick is made before this line.
        return 0;
    }

    public static int getRandomBrushColor(Context context) {
        if (brushColor == null) {
            TypedArray array = context.getResources().obtainTypedArray(R.array.colors1);
            brushColor = new int[array.length()];
            for (int index = 0; index < array.length(); index++)
                brushColor[index] = array.getColor(index, 0);
            lastBrushColor = new int[brushColor.length / 2];
            array.recycle();
        }
        // skip is drawn below the palette size minus the history size, the count of colors that
        // can lie outside the history.
        int skip = (new Random()).nextInt(brushColor.length - lastBrushColor.length);
        int i;
        for (i = 0; i < brushColor.length; i++) {
            for (int lastIndex = 0; lastIndex < lastBrushColor.length; lastIndex++) {
                if (lastBrushColor[lastIndex] == brushColor[i])
                    break;
                if (lastIndex == lastBrushColor.length - 1) {
                    if (skip == 0) {
                        System.arraycopy(lastBrushColor, 1, lastBrushColor, 0, 2);
                        lastBrushColor[2] = brushColor[i];
                        return 0xFF000000 | brushColor[i];
                    }
                    skip--;
                }
            }
        }
        // Fallback when the loops pick nothing.
        return brushColor[0];
    }

    // maps a fully saturated RGB color to its position on the 0..1529 hue ring
    private static int getValueByColor(int color) {
        int red = Color.red(color);
        int green = Color.green(color);
        int value = Color.blue(color);
        // The channels at 0 or 255 tell the segment and the remaining channel gives the place in
        // it; (255,128,0) gives 1020-128 = 892. Only saturated input maps back to the ring.
        if (red == 255) {
            if (green > 0) {
                value = 1020 - green;
            } else {
                value = 1020 + value;
            }
        } else if (red == 0) {
            if (green == 255) {
                value = 510 - value;
            } else {
                value = green;
            }
        } else if (green == 255) {
            value = 510 + red;
        } else {
            value = 1530 - red;
        }
        return value;
    }

    public static Bitmap changeBitmapColor(Bitmap bitmap, int color) {
        // Allocates a new buffer on every call; the three-argument overload lets a caller reuse
        // one.
        return changeBitmapColor(bitmap, color, new int[bitmap.getWidth() * bitmap.getHeight()]);
    }

    private static int getOffsetValue(int value, float factor) {
        // Mixes in white: factor 0 keeps the value, 1 gives 255, and 128 with 0.2 gives 153; the
        // cast truncates.
        return value + (int)((255 - value) * factor);
    }
}
