package com.afollestad.materialdialogs.progress;

import android.animation.Animator;

/**
 * Stand-in written from its caller (CircularProgressDrawable): on each repeat of the sweep
 * animation it flips the drawable's sweep mode with toggleAppearingMode().
 */
class SweepRepeatListener implements Animator.AnimatorListener {

    private final CircularProgressDrawable drawable;

    SweepRepeatListener(CircularProgressDrawable drawable) {
        this.drawable = drawable;
    }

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
        drawable.toggleAppearingMode();
    }
}
