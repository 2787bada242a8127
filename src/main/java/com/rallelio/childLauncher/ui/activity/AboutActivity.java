/*
 * Screen showing the app version and a description under a toolbar with an up arrow; tapping the
 * arrow finishes the activity. initViews must run after setContentView because it looks up views
 * in that layout.
 */
package com.rallelio.childLauncher.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.rallelio.childLauncher.R;
import com.rallelio.childLauncher.util.AppInfoLoader;

public class AboutActivity extends ToolbarActivity {
	/**
	 * versionView:版本号，appNameView:应用名，contentView:应用介绍
	 */
	private TextView versionView, appNameView, contentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		setToolbarTitle(getResources().getString(R.string.user_about));

		initViews();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;

		// android.R.id.home is the up arrow enabled in onCreate; all other items go to the base
		// class.
		switch (item.getItemId()) {
			case android.R.id.home:
				AboutActivity.this.finish();
				handled = true;
				break;

			default:
				handled = super.onOptionsItemSelected(item);
				break;
		}

		return handled;
	}

	private void initViews() {
		versionView = (TextView) findViewById(R.id.tv_version);
		appNameView = (TextView) findViewById(R.id.tv_app_name);
		contentView = (TextView) findViewById(R.id.tv_about_content);
		// The version name gets a "V" prefix, e.g. 1.2 shows as V1.2.
		versionView.setText("V" + AppInfoLoader.getVersionName(this));
		// The two full-width spaces indent the first line of the description.
		contentView.setText("　　" + getResources().getString(R.string.about_content));
	}
}
