/*
 * Click handler that dismisses the dialog passed in at construction and takes no other action.
 */
package com.rallelio.childLauncher.ui.activity;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {

	final NewBrowerActivity activity;
	final Dialog dialog;

	DismissDialogListener(NewBrowerActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		this.dialog.dismiss();
	}
}
