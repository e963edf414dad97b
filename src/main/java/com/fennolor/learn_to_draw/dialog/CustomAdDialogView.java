/*
 * Draws a dialog as an overlay view inside a given ConstraintLayout rather than as a window. The
 * view fills its parent with a translucent black background and centres the inflated layout_dialog
 * content. show refills the content from the resource ids set through the setters, adds the view
 * to the parent and fades it in. dismiss fades it out, removes it and calls the OnDismissListener.
 * A button click reports the button id to CustomOnClickListener and then dismisses, and a touch
 * outside the content or onbackPressed also dismisses. The dismissing flag ties one dismiss to
 * each show.
 */
package com.fennolor.learn_to_draw.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fennolor.learn_to_draw.R;
import com.fennolor.learn_to_draw.utils.ViewUtil;

public class CustomAdDialogView extends ConstraintLayout implements View.OnClickListener {
    private int titleText,positiveText,negativeText,msgText;
    private ConstraintLayout parent;
    private View content;
    private Context mContext;
    private Activity mActivity;
    private boolean hasAD;
    public CustomOnClickListener mListener;
    public OnDismissListener mOnDismissListener;
    private boolean dismissing;

    /**
     * show and dismiss need parent and mContext, and only this constructor sets them, so the
     * overlay should be built through it.
     */
    public CustomAdDialogView(Context context,ConstraintLayout parent) {
        this(context,(AttributeSet) null);
        this.parent = parent;
        this.mContext=context;
    }

    public CustomAdDialogView(Context context,AttributeSet attrs) {
        this(context,attrs,0);
    }

    public CustomAdDialogView(Context context,AttributeSet attrs,int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        init();
    }

    private void init() {
        // -1 is MATCH_PARENT, so the overlay covers its parent; the fixed id lets addContentView
        // constrain the content to this view's edges.
        ConstraintLayout.LayoutParams layoutParams = new LayoutParams(-1,-1);
        setLayoutParams(layoutParams);
        setBackgroundColor(0xaa000000);
        setId(R.id.custom_ad_dialog_view);
    }

    public void addContentView(View view) {
        // -2 is WRAP_CONTENT, and constraining all four sides to this view centres the content;
        // content is kept for the outside-touch test.
        ConstraintLayout.LayoutParams layoutParams = new LayoutParams(-2,-2);
        layoutParams.topToTop = getId();
        layoutParams.bottomToBottom = getId();
        layoutParams.leftToLeft = getId();
        layoutParams.rightToRight = getId();
        view.setLayoutParams(layoutParams);
        content = view;
        addView(view);
    }

    public void dismiss() {
        // One fade-out per show, so the dismiss listener runs once.
        if (dismissing) {
            return;
        }
        dismissing = true;
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this,"alpha",1,0);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                try {
                    // Removal is wrapped so that a failure there still lets the dismiss listener
                    // run.
                    parent.removeView(CustomAdDialogView.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mOnDismissListener != null) {
                    mOnDismissListener.onDismiss();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        objectAnimator.start();
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onClick(v.getId());
        }
        dismiss();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A press outside the content rectangle dismisses; the down event is consumed either
            // way, so it does not pass to views beneath the overlay.
            if (!ViewUtil.inRangeOfView(content,event)) {
                dismiss();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void onbackPressed() {
        dismiss();
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
    }

    public void setHasAD(boolean hasAD) {
        this.hasAD = hasAD;
    }

    public CustomAdDialogView setListener(CustomOnClickListener listener) {
        mListener = listener;
        return this;
    }

    public void setMsgText(int msgText) {
        this.msgText = msgText;
    }

    public void setNegativeText(int negativeText) {
        this.negativeText = negativeText;
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    public void setPositiveText(int positiveText) {
        this.positiveText = positiveText;
    }

    public void setTitleText(int titleText) {
        this.titleText = titleText;
    }

    /**
     * Inflates fresh content on every call, in place of the last.
     */
    public void show() {
        removeAllViews();
        // Reset so that a later dismiss runs again after an earlier one.
        dismissing = false;
        View content = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_dialog,null);
        try {
            addContentView(content);
            ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) content.getLayoutParams();
            layoutParams.width = getResources().getDimensionPixelSize(R.dimen.dialog_width);
            content.setLayoutParams(layoutParams);
        } catch (Exception e) {
            return;
        }
        // A resource id of 0 means unset. The buttons are wired only when a positive text is set,
        // and the negative button appears only when both texts are set. The title and message
        // follow the same rule.
        if (positiveText != 0) {
            TextView negative = findViewById(R.id.dialog_negative);
            TextView positive = findViewById(R.id.dialog_positive);
            positive.setOnClickListener(this);
            positive.setText(positiveText);
            if (negativeText != 0) {
                negative.setVisibility(View.VISIBLE);
                negative.setOnClickListener(this);
                negative.setText(negativeText);
            }
        }
        if (titleText != 0) {
            TextView title = findViewById(R.id.title);
            title.setText(titleText);
            title.setVisibility(View.VISIBLE);
        }
        if (msgText != 0) {
            TextView msg = findViewById(R.id.msg);
            msg.setText(msgText);
            msg.setVisibility(View.VISIBLE);
        }
        // The overlay joins the parent only after its content is filled, and then fades in from
        // alpha 0.
        parent.addView(this);
        ObjectAnimator.ofFloat(this,"alpha",0,1).start();
    }

    public interface CustomOnClickListener {
        void onClick(int which);
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
