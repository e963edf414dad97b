/*
 * Image view whose height follows the app's ad settings. Its width always comes from the parent's
 * spec. Its height is either the banner height reported by Ads or a single pixel, and in the
 * single-pixel case the view also hides itself.
 */
package com.fennolor.learn_to_draw.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.fennolor.learn_to_draw.AppConfig;
import com.ixtafen.sdkx_java.Ads;

public class AdvBgView extends AppCompatImageView {

    public AdvBgView(Context context) {
        this(context, null);
    }

    public AdvBgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The 1 px height replaces whatever the superclass measured, and the spec's mode is
        // ignored.
        if (AppConfig.NoAD || AppConfig.familyCtrl) {
            setMeasuredDimension(width, 1);
            setVisibility(GONE);
        } else {
            setMeasuredDimension(width, Ads.getBannerHeight());
        }
    }
}
