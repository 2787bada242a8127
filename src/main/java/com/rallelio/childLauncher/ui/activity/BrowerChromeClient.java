package com.rallelio.childLauncher.ui.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class BrowerChromeClient extends WebChromeClient {
    final BrowerActivity activity;

    BrowerChromeClient(BrowerActivity browerActivity) {
        this.activity = browerActivity;
    }

    @Override // android.webkit.WebChromeClient
    public void onProgressChanged(WebView webView, int i) {
        this.activity.mProgressBar.setProgress(i);
        // At 100 the progress bar is hidden.
        if (i == 100) {
            this.activity.mProgressBar.setVisibility(View.GONE);
        }
        super.onProgressChanged(webView, i);
    }

    @Override // android.webkit.WebChromeClient
    public void onReceivedIcon(WebView webView, Bitmap bitmap) {
        super.onReceivedIcon(webView, bitmap);
    }

    @Override // android.webkit.WebChromeClient
    public void onReceivedTitle(WebView webView, String str) {
        // The search field shows the page title, not the URL.
        this.activity.etSearch.setText(str);
        // History is recorded on each title change unless enableRecord is off; it defaults to on.
        if (this.activity.preferences.getBoolean("enableRecord", true)) {
            this.activity.startHistoryUpdaterRunnable(str, this.activity.mCurrentWebView.getUrl());
        }
        super.onReceivedTitle(webView, str);
    }
}
