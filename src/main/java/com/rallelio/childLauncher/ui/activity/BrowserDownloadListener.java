/*
 * Download listener for the browser web view; it receives each download request and takes no
 * action on it.
 */
package com.rallelio.childLauncher.ui.activity;

import android.webkit.DownloadListener;

class BrowserDownloadListener implements DownloadListener {

	final NewBrowerActivity activity;

	BrowserDownloadListener(NewBrowerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition,
			String mimeType, long contentLength) {
	}
}
