/*
 * Receives WebView download requests, but onDownloadStart ignores its URL, type and length
 * arguments, so no download begins from this listener.
 */
package com.rallelio.childLauncher.ui.activity;

import android.webkit.DownloadListener;

class BrowerDownloadListener implements DownloadListener {
    final BrowerActivity activity;

    BrowerDownloadListener(BrowerActivity browerActivity) {
        this.activity = browerActivity;
    }

    @Override // android.webkit.DownloadListener
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
    }
}
