/*
 * Click handler that dismisses the dialog it was built with and does nothing else.
 */
package com.rallelio.childLauncher.ui.activity;

import android.app.Dialog;
import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {

	final NewBrowerActivity activity;
	final Dialog dialog;

	CancelDialogClickListener(NewBrowerActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		this.dialog.dismiss();
	}
}
