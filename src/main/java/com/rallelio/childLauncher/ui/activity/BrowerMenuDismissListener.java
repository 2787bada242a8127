/*
 * Undoes the window dimming when the menu popup closes by setting the shared layoutParams alpha
 * back to fully opaque.
 */
package com.rallelio.childLauncher.ui.activity;

import android.widget.PopupWindow;

class BrowerMenuDismissListener implements PopupWindow.OnDismissListener {
    final BrowerActivity activity;

    BrowerMenuDismissListener(BrowerActivity browerActivity) {
        this.activity = browerActivity;
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public void onDismiss() {
        this.activity.layoutParams.alpha = 1.0f;
        // Changing the field alone has no effect until setAttributes pushes it to the window.
        this.activity.getWindow().setAttributes(this.activity.layoutParams);
    }
}
