package com.rallelio.childLauncher.ui.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.rallelio.childLauncher.util.PreferenceStore;

/**
 * Strongly Customized WebView
 */
public class CustomWebView extends WebView {
	private WebSettings settings;
	private PreferenceStore prefs;
	private Context context;

	/**
	 * This constructor neither stores the context nor calls applySettings, so only the
	 * two-argument constructor gets the settings below.
	 */
	public CustomWebView(Context context) {
		super(context, null);
	}

	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		applySettings();
	}

	/**
	 * apply all browser settings
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public void applySettings() {
		// Settings are read from the "brower_setting" store each time this runs, so calling it
		// again picks up changed preferences.
		prefs = new PreferenceStore(context, "brower_setting");

		settings = getSettings();
		settings.setJavaScriptEnabled(true);// JavaScript
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setUseWideViewPort(true);// 将图片调整到适合webview的大小
		settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小

		settings.setLoadsImagesAutomatically(prefs.getBoolean("enableImage",
				true));
		settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
		settings.setSupportZoom(true); // 设置是否支持变焦
		settings.setBuiltInZoomControls(true);// 是否显示缩放按钮
		settings.setDisplayZoomControls(false);
		// The valueOf(toString()) round trip still yields MEDIUM.
		settings.setDefaultZoom(WebSettings.ZoomDensity.valueOf(WebSettings.ZoomDensity.MEDIUM
				.toString()));
		settings.setSupportMultipleWindows(true);
		settings.setSaveFormData(true);
		settings.setSavePassword(true);
		CookieManager.getInstance().setAcceptCookie(true);
		settings.setAppCacheEnabled(true); // HTML5 API本地缓存功能
		settings.setDatabaseEnabled(true);
		settings.setDomStorageEnabled(true);
		// Must run after prefs and settings are assigned above, because it reads both.
		applyTextSize();
		setLongClickable(true);
		setScrollbarFadingEnabled(true);
		setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
		this.setDrawingCacheEnabled(true);
		requestFocus();
	}

	/**
	 * apply text size to browser
	 */
	private void applyTextSize() {
		// The default of 2 maps to NORMAL. A stored value outside 0..4 leaves the current text
		// size unchanged.
		switch (prefs.getInt("textSize", 2)) {
		case 0:
			settings.setTextSize(WebSettings.TextSize.SMALLEST);
			break;
		case 1:
			settings.setTextSize(WebSettings.TextSize.SMALLER);
			break;
		case 2:
			settings.setTextSize(WebSettings.TextSize.NORMAL);
			break;
		case 3:
			settings.setTextSize(WebSettings.TextSize.LARGER);
			break;
		case 4:
			settings.setTextSize(WebSettings.TextSize.LARGEST);
			break;
		}
	}

	/**
	 * Zoom is only enabled while more than one pointer is down;
	 * a single touch or a pointer going up disables it again.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Zoom flags are changed before super.onTouchEvent, so the WebView handles this event with
		// the new state. The empty cases fall through into the branch below them.
		switch (event.getAction()) {
		case MotionEvent.ACTION_POINTER_DOWN:

		case MotionEvent.ACTION_POINTER_2_DOWN:

		case MotionEvent.ACTION_POINTER_3_DOWN:

		case MotionEvent.ACTION_DOWN:
			if (event.getPointerCount() > 1) // 多点触控
			{
				getSettings().setBuiltInZoomControls(true);
				getSettings().setSupportZoom(true);
			} else // 单点触控
			{
				getSettings().setBuiltInZoomControls(false);
				getSettings().setSupportZoom(false);
			}
			break;
		case MotionEvent.ACTION_UP:

		case MotionEvent.ACTION_POINTER_UP:

		case MotionEvent.ACTION_POINTER_2_UP:

		case MotionEvent.ACTION_POINTER_3_UP:
			getSettings().setBuiltInZoomControls(false);
			getSettings().setSupportZoom(false);
			break;
		}

		return super.onTouchEvent(event);
	}
}
