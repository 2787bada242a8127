/*
 * Handles clicks in the browser settings popup list: closes the popup, looks up the clicked entry
 * and passes that entry's id to the activity.
 */
package com.rallelio.childLauncher.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.rallelio.childLauncher.model.BrowerSettingInfo;

import java.util.List;

class BrowserSettingItemClickListener implements AdapterView.OnItemClickListener {

	final NewBrowerActivity activity;
	final List settings;

	BrowserSettingItemClickListener(NewBrowerActivity activity, List settings) {
		this.activity = activity;
		this.settings = settings;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.activity.settingPopup.dismiss();
		// The position indexes settings directly, so this list must be the one backing the
		// adapter, in the same order.
		int settingId = ((BrowerSettingInfo) this.settings.get(position)).getId();
		this.activity.onSettingItemClicked(settingId);
	}
}
