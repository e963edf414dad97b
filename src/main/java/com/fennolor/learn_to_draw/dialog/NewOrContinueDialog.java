/*
 * Shows the image at the given file path with edit, new, save and share buttons, plus a mask view.
 * Each of these five views routes through onClick, which forwards the tapped view to the caller's
 * listener and then dismisses the dialog. The listener tells the views apart by view id. show
 * creates the dialog, keeps it for that dismiss and dims the background.
 */
package com.fennolor.learn_to_draw.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.fennolor.learn_to_draw.R;
import com.fennolor.learn_to_draw.utils.ImageLoader;

public class NewOrContinueDialog extends AlertDialog.Builder implements View.OnClickListener {
    private AlertDialog mDialog;
    private View.OnClickListener mListener;

    public NewOrContinueDialog(@NonNull Context context,String path) {
        super(context);
        init(context,path);
    }

    private void init(Context context,String path) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.new_or_continue,null);
        ImageView img = v.findViewById(R.id.img);
        ImageLoader.build().bindDiskBitmap(path,img,0,0);
        v.findViewById(R.id.mask).setOnClickListener(this);
        v.findViewById(R.id.dialog_edit).setOnClickListener(this);
        v.findViewById(R.id.dialog_new).setOnClickListener(this);
        v.findViewById(R.id.dialog_save).setOnClickListener(this);
        v.findViewById(R.id.dialog_share).setOnClickListener(this);

        setView(v);
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onClick(v);
        }
        // The listener runs before the dismiss. mDialog is set only by this class's show, so if
        // the dialog is displayed any other way, it stays open after a click.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public void setListener(View.OnClickListener listener) {
        mListener = listener;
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
}
