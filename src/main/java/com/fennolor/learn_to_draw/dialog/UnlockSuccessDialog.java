/*
 * Builds and shows a heavily dimmed dialog holding an SVG image and a confirm control; tapping the
 * control dismisses the dialog and then notifies the OnPlayListener. The view is inflated in the
 * constructor, so setImagePath can run before show(), and show() keeps the dialog it creates so
 * the click handler can close it.
 */
package com.fennolor.learn_to_draw.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.fennolor.learn_to_draw.R;
import com.fennolor.learn_to_draw.utils.ImageLoader;

public class UnlockSuccessDialog extends AlertDialog.Builder implements View.OnClickListener {

    private AlertDialog mDialog;
    private ImageView img;
    private String path;
    private OnPlayListener mListener;

    public UnlockSuccessDialog(@NonNull Context context) {
        super(context);

        init(context);
    }

    private void init(Context context) {
        // Inflated with a null parent, so the layout reaches the dialog only through setView
        // below.
        View view = LayoutInflater.from(context).inflate(R.layout.unlock_success_dialog, null);
        img = view.findViewById(R.id.purchase_img);
        View confirm = view.findViewById(R.id.purchase_img_button);
        confirm.setOnClickListener(this);
        setView(view);
    }

    @Override
    public void onClick(View v) {
        // Null until show() runs; a click before that reaches only the listener.
        if (mDialog != null) {
            mDialog.dismiss();
        }

        if (mListener != null) {
            mListener.onPlay();
        }
    }

    public void setImagePath(String path) {
        this.path = path;

        // One pixel size serves as both width and height, so the image is loaded square.
        int width = getContext().getResources().getDimensionPixelSize(R.dimen.dimen_100dp);
        ImageLoader.build()
                .bindSvgBitmap(this.path,
                        img,
                        width,
                        width,
                        0,
                        Color.BLACK);
    }

    public void setListener(OnPlayListener listener) {
        this.mListener = listener;
    }

    @Override
    public AlertDialog show() {
        // Each call creates a new AlertDialog and replaces the stored one, so onClick dismisses
        // only the most recent.
        mDialog = create();
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        // Assignment replaces all existing window flags with FLAG_DIM_BEHIND alone; dimAmount 0.9
        // then darkens the content behind almost fully.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.9f;
        mDialog.getWindow().setAttributes(lp);
        mDialog.show();
        return mDialog;
    }

    public interface OnPlayListener {
        void onPlay();
    }
}
