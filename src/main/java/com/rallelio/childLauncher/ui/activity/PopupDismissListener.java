/*
 * Dismiss listener that calls dismiss on the browser activity's settingPopup whenever a popup
 * dismissal is reported.
 */
package com.rallelio.childLauncher.ui.activity;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

	final NewBrowerActivity activity;

	PopupDismissListener(NewBrowerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		this.activity.settingPopup.dismiss();
	}
}
