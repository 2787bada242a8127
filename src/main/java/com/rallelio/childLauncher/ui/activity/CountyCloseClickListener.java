/*
 * Close button handler for the county selection screen; a click finishes the activity.
 */
package com.rallelio.childLauncher.ui.activity;

import android.view.View;

class CountyCloseClickListener implements View.OnClickListener {

	final SelectCountyActivity activity;

	CountyCloseClickListener(SelectCountyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.finish();
	}
}
