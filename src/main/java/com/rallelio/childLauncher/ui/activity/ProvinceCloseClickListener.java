/*
 * Close button handler for the province selection screen; a click finishes the activity.
 */
package com.rallelio.childLauncher.ui.activity;

import android.view.View;

class ProvinceCloseClickListener implements View.OnClickListener {

	final SelectProvinceActivity activity;

	ProvinceCloseClickListener(SelectProvinceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.finish();
	}
}
