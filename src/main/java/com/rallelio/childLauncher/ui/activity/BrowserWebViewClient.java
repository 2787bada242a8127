/*
 * Shows the progress bar while a browser page loads and refreshes the activity's navigation state
 * when a load starts and when it finishes. It keeps every link inside the web view and cancels
 * loads that hit a certificate error.
 */
package com.rallelio.childLauncher.ui.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class BrowserWebViewClient extends WebViewClient {

	final NewBrowerActivity activity;

	BrowserWebViewClient(NewBrowerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		this.activity.progressBar.setVisibility(View.VISIBLE);
		// Navigation is refreshed at both start and finish so the controls match the web view's
		// history as the load moves on.
		this.activity.refreshNavigation();
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		this.activity.refreshNavigation();
		this.activity.progressBar.setVisibility(View.GONE);
		super.onPageFinished(view, url);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning false lets the web view load the url itself instead of handing it to another
		// app.
		return false;
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		// Pages with invalid certificates are not loaded
		handler.cancel();
	}
}
