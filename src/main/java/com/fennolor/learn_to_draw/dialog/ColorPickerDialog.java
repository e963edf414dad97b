/*
 * Builds a dialog around a ColorPicker view. The picker reports each change through onColorChanged
 * into selectedColor, and the confirm button hands that colour to the OnColorSelectedListener and
 * then dismisses the dialog. Call setPreColor before show so the picker displays the previous
 * colour and confirming without a change returns it. show creates the AlertDialog, dims the
 * background and keeps the dialog in mDialog for the confirm handler.
 */
package com.fennolor.learn_to_draw.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.fennolor.learn_to_draw.R;
import com.fennolor.learn_to_draw.widget.ColorPicker;
import com.fennolor.learn_to_draw.widget.OnColorChangedListener;

public class ColorPickerDialog extends AlertDialog.Builder implements OnColorChangedListener {
    private OnColorSelectedListener mListener;
    private ColorPicker mPicker;
    /**
     * Starts as the colour given to setPreColor, so confirming without touching the picker keeps
     * that colour.
     */
    private int selectedColor;
    private AlertDialog mDialog;

    public ColorPickerDialog(@NonNull Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.color_picker_dialog, null);
        mPicker = (ColorPicker) v.findViewById(R.id.color_picker);
        mPicker.setIndicatorCircleOnly(true);
        mPicker.setListener(this);
        v.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null) {
                    mListener.onColorSelected(selectedColor);
                }
                // mDialog is set only in this class's show; if the dialog was displayed through
                // the inherited create() instead, it stays null and the dismiss is skipped.
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
        setView(v);
    }

    @Override
    public void onColorChanged(int color) {
        selectedColor = color;
    }

    public void setListener(OnColorSelectedListener listener) {
        mListener = listener;
    }

    /**
     * Sets both the starting result and the picker's previous colour; mPicker already exists from
     * the constructor, so this can be called any time before show.
     */
    public void setPreColor(int color) {
        selectedColor = color;
        mPicker.setPrevColor(color);
    }

    @Override
    public AlertDialog show() {
        mDialog = create();
        WindowManager.LayoutParams layoutParams = mDialog.getWindow().getAttributes();
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = 0.90f;
        Window window = mDialog.getWindow();
        window.setAttributes(layoutParams);
        mDialog.show();
        return mDialog;
    }

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }
}
