/*
 * Shows a full-screen tip dialog that places a hand view over a colour in a ColorSelectorView,
 * above a ColorPicker. The caller sets the colour and the selector's scroll offset, then calls
 * show, which lays out the views from these values in setViewData before it creates the dialog.
 * Setting them after show does not change an open dialog. Tapping the hand dismisses the dialog
 * first and then calls the OnClickListener.
 */
package com.fennolor.learn_to_draw.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.fennolor.learn_to_draw.R;
import com.fennolor.learn_to_draw.view.ColorSelectorView;
import com.fennolor.learn_to_draw.widget.ColorPicker;

import java.util.Random;

public class ColorPickerTipDialog extends AlertDialog.Builder {
    private ColorPicker mColorPicker;
    private ColorSelectorView mSelectorView;
    private View hand;
    private AlertDialog mDialog;
    private OnClickListener mListener;
    private int color;
    private int colorSelectorOffset;

    public ColorPickerTipDialog(@NonNull Context context) {
        super(context,R.style.Dialog_Fullscreen);
        init();
    }

    private void init() {
        View content = LayoutInflater.from(getContext()).inflate(R.layout.color_picker_tip_dialog,null);
        mSelectorView = content.findViewById(R.id.color_selector);
        mColorPicker = content.findViewById(R.id.color_picker);
        hand = content.findViewById(R.id.hand);
        hand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mDialog != null) {
                    mDialog.dismiss();
                }
                if (mListener != null) {
                   mListener.onClick();
                }
            }
        });
        setView(content);
    }

    private void setViewData() {
        // The value returned by changeColor is scaled by the 40dp size, then the selector's offset
        // is subtracted and 10dp is added. For example, with 40dp = 120px, 10dp = 30px, a value of
        // 3 and an offset of 100, the result is 360 − 100 + 30 = 290px of translation.
        int scrollValue = mSelectorView.changeColor(color,colorSelectorOffset);
        int offset = (int) ((scrollValue * getContext().getResources().getDimensionPixelSize(R.dimen.dimen_40dp)) - colorSelectorOffset) + getContext().getResources().getDimensionPixelSize(R.dimen.dimen_10dp);
        hand.setTranslationX(offset);
        mColorPicker.setIndicatorCircleOnly(true);
        mColorPicker.setPrevColor(color);
        // The current colour is a random opaque one; each channel comes from nextInt(0xff), so it
        // ranges from 0 to 254.
        mColorPicker.setCurrentColor(Color.argb(0xff,new Random().nextInt(0xff),new Random().nextInt(0xff),new Random().nextInt(0xff)));
    }

    public void setColor(int color) {
        this.color = color;
    }
    public void setColorSelectorOffset(int colorSelectorOffset){
        this.colorSelectorOffset=colorSelectorOffset;
    }
    public void setListener(OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public AlertDialog show() {
        setViewData();
        mDialog = create();
        WindowManager.LayoutParams layoutParams = mDialog.getWindow().getAttributes();
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = 0.90f;
        Window window = mDialog.getWindow();
        window.getDecorView().setPadding(0,0,0,0);
        window.setAttributes(layoutParams);
        mDialog.show();
        return mDialog;
    }

    public interface OnClickListener {
        void onClick();
    }
}
