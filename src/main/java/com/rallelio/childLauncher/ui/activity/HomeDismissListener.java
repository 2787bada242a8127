/*
 * Dismisses the dialog it was built with when the attached view is clicked, and makes no call on
 * the HomeActivity.
 */
package com.rallelio.childLauncher.ui.activity;

import android.app.Dialog;
import android.view.View;

class HomeDismissListener implements View.OnClickListener{
    final HomeActivity activity;
    final Dialog dialog;

    HomeDismissListener(HomeActivity homeActivity,Dialog dialog){
        this.activity=homeActivity;
        this.dialog=dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
