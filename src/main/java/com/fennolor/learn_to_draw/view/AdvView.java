/*
 * View that only reserves vertical space for a banner and draws nothing itself. onMeasure takes
 * the parent's width and sets the height to AdNotifierBanner's banner height. The height drops to
 * 1 px instead when AppConfig.NoAD or AppConfig.familyCtrl is set and the hideWhenNoAd attribute
 * allows collapsing, and the view never changes its own visibility.
 */
package com.fennolor.learn_to_draw.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.fennolor.learn_to_draw.AppConfig;
import com.fennolor.learn_to_draw.R;
import com.fennolor.learn_to_draw.ad.AdNotifierBanner;

public class AdvView extends View {

    /**
     * Defaults to true, so without the attribute the view collapses whenever either flag is set.
     */
    private boolean hideWhenNoAd = true;

    public AdvView(Context context) {
        this(context, null);
    }

    public AdvView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AdvView, defStyleAttr, 0);
        if (array != null) {
            int n = array.getIndexCount();
            for (int i = 0; i < n; i++) {
                int attr = array.getIndex(i);
                if (attr == R.styleable.AdvView_hideWhenNoAd) {
                    hideWhenNoAd = array.getBoolean(attr, true);
                }
            }
            array.recycle();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With hideWhenNoAd false the view keeps the banner height even when either flag is set.
        if ((AppConfig.NoAD || AppConfig.familyCtrl) && hideWhenNoAd) {
            setMeasuredDimension(width, 1);
        } else {
            setMeasuredDimension(width, AdNotifierBanner.Companion.getBannerHeight());
        }
    }

}
