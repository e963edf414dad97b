/*
 * Callback contract for reporting a newly chosen color as an int.
 */
package com.fennolor.learn_to_draw.widget;

public interface OnColorChangedListener {
    public void onColorChanged(int color);
}
