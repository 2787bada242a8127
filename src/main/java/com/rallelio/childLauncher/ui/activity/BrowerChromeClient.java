/*
 * Relays WebView page events to the browser activity. Load progress drives its progress bar. Each
 * received title fills the search field and, while the enableRecord preference is on, starts a
 * history update with the current URL.
 */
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
    public void onProgressChanged(WebView webView, int progress) {
        this.activity.mProgressBar.setProgress(progress);
        // At 100 the progress bar is hidden.
        if (progress == 100) {
            this.activity.mProgressBar.setVisibility(View.GONE);
        }
        super.onProgressChanged(webView, progress);
    }

    @Override // android.webkit.WebChromeClient
    public void onReceivedIcon(WebView webView, Bitmap bitmap) {
        super.onReceivedIcon(webView, bitmap);
    }

    @Override // android.webkit.WebChromeClient
    public void onReceivedTitle(WebView webView, String title) {
        this.activity.etSearch.setText(title);
        // enableRecord defaults to true, so history is recorded until the preference is set false.
        if (this.activity.preferences.getBoolean("enableRecord", true)) {
            // The URL is read from mCurrentWebView, not from the webView argument.
            this.activity.startHistoryUpdaterRunnable(title, this.activity.mCurrentWebView.getUrl());
        }
        super.onReceivedTitle(webView, title);
    }
}
