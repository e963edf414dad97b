package com.fennolor.learn_to_draw.utils;

import android.content.Context;

import com.fennolor.learn_to_draw.brush.BaseBrush;

public class BrushTypeUtil {

    /**
     * A new brush of the named class, or null when the name is null or no such brush exists.
     */
    public static BaseBrush getInstanceBrush(Context context, String className) {
        if (className == null) {
            return null;
        }
        try {
            return (BaseBrush) Class.forName(className).getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
