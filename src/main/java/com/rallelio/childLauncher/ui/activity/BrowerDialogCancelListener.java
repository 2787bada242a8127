/*
 * Cancel-button handler for a browser dialog: clicking only dismisses the dialog it was built
 * with, and the stored activity is not used.
 */
package com.rallelio.childLauncher.ui.activity;

import android.app.Dialog;
import android.view.View;

class BrowerDialogCancelListener implements View.OnClickListener {
    final Dialog dialog;
    final BrowerActivity activity;

    BrowerDialogCancelListener(BrowerActivity browerActivity, Dialog dialog) {
        this.activity = browerActivity;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
