/*
 * Forwards page start and finish events from a WebView to the owning BrowerActivity, lets the
 * WebView load links itself, and cancels loads that hit a certificate error.
 */
package com.rallelio.childLauncher.ui.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rallelio.childLauncher.ui.activity.BrowerActivity;

/**
 * Class used to customize WebView clients
 *
 */
public class BrowserWebClient extends WebViewClient {

	private BrowerActivity activity;

	public BrowserWebClient(BrowerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// The activity is notified before the default handling runs; it is stored without a null
		// check, so it must not be null.
		activity.notifyPageStarted();
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.notifyPageFinished();
		super.onPageFinished(view, url);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
	                               SslError error) {
		// Cancelling rather than proceeding stops the page from loading when its certificate fails
		// validation.
		handler.cancel();
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning false lets this WebView load the URL itself.
		return false;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

}
