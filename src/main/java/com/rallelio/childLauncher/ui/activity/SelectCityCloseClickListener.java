/*
 * Close button handler for the city selection screen; a click finishes the activity.
 */
package com.rallelio.childLauncher.ui.activity;

import android.view.View;

class SelectCityCloseClickListener implements View.OnClickListener {

	final SelectCityActivity activity;

	SelectCityCloseClickListener(SelectCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.finish();
	}
}
