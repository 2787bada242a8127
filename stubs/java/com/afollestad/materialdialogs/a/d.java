package com.afollestad.materialdialogs.a;

import android.animation.Animator;

/**
 * Stand-in written from its caller (a/a.java): on each repeat of the sweep animation it flips the
 * drawable's sweep mode with c().
 */
class d implements Animator.AnimatorListener {

    private final a drawable;

    d(a drawable) {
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
        drawable.c();
    }
}
