/*
 * Frame layout that measures itself and its children as a square by passing one side's measure
 * spec for both axes. The side is chosen by XML flags or, when autoBias is set, by comparing the
 * offered width and height on every pass.
 */
package com.fennolor.learn_to_draw.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.fennolor.learn_to_draw.R;

public class SquareFrameLayout extends FrameLayout {
	/**
	 * 是否在自动确定使用哪个缩放规则
	 */
	private boolean autoBias;
	/**
	 * true以高度为基础适配,默认以宽度来进行适配
	 */
	private boolean biasHeight;

	public SquareFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Both flags come from the layout's XML attributes and default to false; the TypedArray is
		// recycled in finally even if reading fails.
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SquareFrameLayout, 0, 0);
		try {
			biasHeight = a.getBoolean(R.styleable.SquareFrameLayout_biasHeight, false);
			autoBias = a.getBoolean(R.styleable.SquareFrameLayout_autoBias, false);
		} finally {
			a.recycle();
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (autoBias) {
			// With autoBias set, the flag is recomputed on every pass; for example, 800 wide by
			// 600 high picks the height spec and gives 600x600.
			biasHeight = View.MeasureSpec.getSize(widthMeasureSpec) > View.MeasureSpec.getSize(heightMeasureSpec);
		}
		if(biasHeight){
			widthMeasureSpec = heightMeasureSpec;
		}
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
