/*
 * When the popup closes, it resets the shared layoutParams alpha to 1.0 and reapplies them to the
 * window, undoing any dimming of the activity.
 */
package com.rallelio.childLauncher.ui.activity;

import android.widget.PopupWindow;

class BrowerPopupDismissListener implements PopupWindow.OnDismissListener {
    final BrowerActivity activity;

    BrowerPopupDismissListener(BrowerActivity browerActivity) {
        this.activity = browerActivity;
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public void onDismiss() {
        this.activity.layoutParams.alpha = 1.0f;
        this.activity.getWindow().setAttributes(this.activity.layoutParams);
    }
}
