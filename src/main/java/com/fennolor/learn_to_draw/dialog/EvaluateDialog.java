/*
 * Builds a rating prompt dialog with two buttons labelled from R.string.like and
 * R.string.feedback. Both buttons go to the one DialogInterface listener given to the constructor,
 * which tells them apart by its button argument. show dims the background and recolours both
 * buttons.
 */
package com.fennolor.learn_to_draw.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.fennolor.learn_to_draw.R;

public class EvaluateDialog extends AlertDialog.Builder {
    private AlertDialog mDialog;
    public static boolean rate;

    public EvaluateDialog(@NonNull Context context,DialogInterface.OnClickListener listener) {
        super(context);
        init(context,listener);
        // rate is static, so each new dialog clears it for all callers; this class only ever sets
        // it to false.
        rate = false;
    }

    private void init(Context context,DialogInterface.OnClickListener listener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.evaluate_dialog,null);

        setView(v);
        setPositiveButton(R.string.like,listener);
        setNegativeButton(R.string.feedback,listener);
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
        // The buttons are recoloured after show, once the dialog's content exists; the null checks
        // cover a button that is absent.
        Button positiveButton = mDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (positiveButton != null) {
            positiveButton.setTextColor(0xff52b1ad);
        }

        Button negativeButton = mDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (negativeButton != null) {
            negativeButton.setTextColor(0xff52b1ad);
        }

        return mDialog;
    }

}
