/*
 * Pushes page progress and titles from the in-app browser's web view into the activity's progress
 * bar and address text. When recording is on, it records each titled page on a background thread.
 * It also manages full-screen custom views. It reads and writes the activity's fields directly.
 * The video poster and loading view are created on first use and cached there. customView,
 * customViewContainer and customViewCallback are shared state: onShowCustomView sets them and
 * onHideCustomView clears them, so a second show while one is active is refused.
 */
package com.rallelio.childLauncher.ui.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.rallelio.childLauncher.R;
import com.rallelio.childLauncher.history.ConfigApplyTask;

class BrowserChromeClient extends WebChromeClient {

	final NewBrowerActivity activity;

	BrowserChromeClient(NewBrowerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int progress) {
		this.activity.progressBar.setProgress(progress);
		// At 100 the bar is hidden; BrowserWebViewClient.onPageStarted makes it visible again for
		// the next load.
		if (progress == 100) {
			this.activity.progressBar.setVisibility(View.GONE);
		}

		super.onProgressChanged(view, progress);
	}

	@Override
	public void onReceivedIcon(WebView view, Bitmap icon) {
		super.onReceivedIcon(view, icon);
	}

	@Override
	public Bitmap getDefaultVideoPoster() {
		// Decoded from resources on the first request, then reused from the activity field.
		if (this.activity.videoPoster == null) {
			this.activity.videoPoster = BitmapFactory.decodeResource(
					this.activity.getResources(), R.mipmap.default_video_poster);
		}

		return this.activity.videoPoster;
	}

	@Override
	public View getVideoLoadingProgressView() {
		// Inflated without a parent on the first request and cached on the activity for later
		// calls.
		if (this.activity.videoLoadingView == null) {
			this.activity.videoLoadingView = this.activity.inflater.inflate(R.layout.video_loading_progress,
					null);
		}

		return this.activity.videoLoadingView;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		// An empty or null title leaves the address text unchanged and skips recording.
		if (!TextUtils.isEmpty(title)) {
			this.activity.urlText.setText(title);
			if (this.activity.recordEnabled) {
				String url = this.activity.webView.getUrl();
				// A record is written only when recording is enabled and the page has a non-empty
				// url; the task runs on a new thread so this UI callback does not wait for it.
				if (url != null && url.length() > 0) {
					(new Thread(new ConfigApplyTask(this.activity, title, url)))
							.start();
				}
			}
		}

		super.onReceivedTitle(view, title);
	}

	@Override
	public void onHideCustomView() {
		// With no active custom view there is nothing to remove, and the superclass is not called
		// either.
		if (this.activity.customView != null) {
			try {
				// Returns to portrait, undoing the landscape switch made in onShowCustomView.
				this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				FrameLayout decorView = (FrameLayout) this.activity.getWindow()
						.getDecorView();
				decorView.removeView(this.activity.customViewContainer);
				// Tells the web view that the full-screen view is gone, then clears the shared
				// fields so a later show is accepted.
				this.activity.customViewCallback.onCustomViewHidden();
				this.activity.customViewContainer = null;
				this.activity.customView = null;
			} catch (Exception e) {
				e.printStackTrace();
			}

			super.onHideCustomView();
		}

	}

	@Override
	public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
		// Only one custom view at a time: a second request is reported hidden straight away and
		// ignored.
		if (this.activity.customView != null) {
			callback.onCustomViewHidden();
			return;
		}

		// Show the custom (full screen video) view on top of the window in landscape
		FrameLayout decorView = (FrameLayout) this.activity.getWindow().getDecorView();
		// The container holds the video view at full size and is added to the decor view, so it
		// covers the whole window above the activity's layout.
		this.activity.customViewContainer = this.activity.new BlockingFrameLayout(
				this.activity);
		this.activity.customViewContainer.addView(view,
				NewBrowerActivity.fullScreenParams);
		decorView.addView(this.activity.customViewContainer,
				NewBrowerActivity.fullScreenParams);
		this.activity.customView = view;
		this.activity.customViewCallback = callback;
		this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		super.onShowCustomView(view, callback);
	}
}
