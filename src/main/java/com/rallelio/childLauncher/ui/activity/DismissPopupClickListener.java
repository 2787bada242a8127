/*
 * Click handler that closes the browser activity's settings popup window.
 */
package com.rallelio.childLauncher.ui.activity;

import android.view.View;

class DismissPopupClickListener implements View.OnClickListener {

	final NewBrowerActivity activity;

	DismissPopupClickListener(NewBrowerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.settingPopup.dismiss();
	}
}
