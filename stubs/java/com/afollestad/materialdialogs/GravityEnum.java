package com.afollestad.materialdialogs;

import android.view.Gravity;

/**
 * Stand-in written from its callers (MaterialSimpleListAdapter, DialogUtils): the three horizontal gravities a dialog's
 * list items can take, each with its android.view.Gravity value.
 */
public enum GravityEnum {
    START(Gravity.START),
    CENTER(Gravity.CENTER_HORIZONTAL),
    END(Gravity.END);

    private final int gravity;

    GravityEnum(int gravity) {
        this.gravity = gravity;
    }

    public int getGravityInt() {
        return gravity;
    }
}
