package com.fennolor.learn_to_draw.widget;

import android.animation.Animator;

/**
 * An animator listener that does nothing, for overriding only the callbacks needed.
 */
public class MyAnimatorListener implements Animator.AnimatorListener {
    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
