/*
 * Click handler for the user center dialog's cancel button; it dismisses the dialog and takes no
 * further action.
 */
package com.rallelio.childLauncher.ui.activity;

import android.app.Dialog;
import android.view.View;

class UserCenterCancelClickListener implements View.OnClickListener {

	final UserCenterActivity activity;
	final Dialog dialog;

	UserCenterCancelClickListener(UserCenterActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		this.dialog.dismiss();
	}
}
