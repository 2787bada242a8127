/*
 * Base activity that wraps a subclass's layout in a shared frame with a toolbar and a title view,
 * and that reports resume and pause to MobclickAgent. onCreate installs the base layout and sets
 * the toolbar as the support action bar. The overridden setContentView calls then place the
 * subclass's layout inside the frame's root_layout. Subclasses therefore must call super.onCreate
 * before setContentView and before getSupportActionBar.
 */
package com.rallelio.childLauncher.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallelio.childLauncher.R;
import com.rallelio.childLauncher.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 包含tooolbar的acvitity可以继承此类
 *
 */
public class ToolbarActivity extends AppCompatActivity {
	protected Toolbar toolbar;//toolbar
	private TextView titleView;//标题文本
	private LinearLayout rootLayout;//包含子类layout层

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Calls super. to skip the override below and install the frame itself; the override looks
		// up root_layout in this layout, so the frame must be set first.
		super.setContentView(R.layout.activity_toolbar_base);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		initToolbar();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 初始化标题栏
	 */
	private void initToolbar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		titleView = (TextView) findViewById(R.id.toolbar_title);

		if (toolbar != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				// The status bar is translucent from KitKat on, so the toolbar is padded down by
				// the status bar height to keep its content from being drawn under it.
				toolbar.setPadding(0, AppUtils.getStatusBarHeight(this), 0, 0);
			}
			setSupportActionBar(toolbar);
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		setContentView(View.inflate(this, layoutResID, null));
	}

	@Override
	public void setContentView(View view) {
		// If the current layout has no root_layout, the view is silently not added.
		rootLayout = (LinearLayout) findViewById(R.id.root_layout);
		if (rootLayout != null) {
			rootLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	public void setToolbarTitle(String title) {
		if (titleView != null) {
			titleView.setText(title);
		}
	}
}
