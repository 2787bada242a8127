/*
 * Click handler that starts a download of the url given at construction through ApkDownloader,
 * under a fixed display title, then dismisses the dialog.
 */
package com.rallelio.childLauncher.ui.activity;

import android.app.Dialog;
import android.view.View;

import com.rallelio.childLauncher.util.ApkDownloader;

class UserCenterShareClickListener implements View.OnClickListener {

	final UserCenterActivity activity;
	final String url;
	final Dialog dialog;

	UserCenterShareClickListener(UserCenterActivity activity, String url,
			Dialog dialog) {
		this.activity = activity;
		this.url = url;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		ApkDownloader.startDownload(this.activity, "绿色儿童桌面", this.url);
		this.dialog.dismiss();
	}
}
