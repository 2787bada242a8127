/*
 * Cancel button of a Wi-Fi dialog: clicking only dismisses the dialog given at construction, and
 * the stored activity is not used.
 */
package com.rallelio.childLauncher.ui.activity;

import android.app.Dialog;
import android.view.View;

class WifiDialogCancelListener implements View.OnClickListener {
    final Dialog dialog;
    final WifiConnectActivity activity;

    WifiDialogCancelListener(WifiConnectActivity wifiConnectActivity, Dialog dialog) {
        this.activity = wifiConnectActivity;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
