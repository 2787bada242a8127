/*
 * User centre screen that shows the stored user name and opens feedback, password recovery, about
 * and uninstall screens. It also toggles a Wi-Fi preference and starts a version check. The stored
 * name and that flag are read from the "user" preferences when the screen is built, and the flag
 * is written back on each toggle. The version check is a GET whose UserCenterUpdateCallback gets
 * the response. showUpdateDialog builds the upgrade prompt, whose buttons are handled by separate
 * listener classes. The activity adds itself to ActivityStack in onCreate and removes itself in
 * onDestroy.
 */
package com.rallelio.childLauncher.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallelio.childLauncher.R;
import com.rallelio.childLauncher.net.RequestManager;
import com.rallelio.childLauncher.util.ActivityStack;
import com.rallelio.childLauncher.util.AppUtils;
import com.rallelio.childLauncher.util.PreferenceStore;
import com.umeng.analytics.MobclickAgent;

/**
 * Extends AppCompatActivity directly, so it repeats the toolbar and translucent status bar setup
 * that ToolbarActivity otherwise provides.
 */
public class UserCenterActivity extends AppCompatActivity implements View.OnClickListener {
	private TextView userNameView;
	private RelativeLayout findPwdLayout;
	private RelativeLayout feedbackLayout;
	private RelativeLayout aboutLayout;
	private RelativeLayout versionLayout;
	private RelativeLayout uninstallLayout;
	private Toolbar toolbar;
	private ImageView wifiSwitch;
	private String userName;
	/**
	 * The default is replaced in initViews by the stored "wifi" value, which itself defaults to
	 * true.
	 */
	private boolean wifiOn = true;

	private PreferenceStore preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_center);
		ActivityStack.addActivity(this);
		initViews();
	}

	private void initViews() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		// From KitKat on the status bar is translucent, so the toolbar is padded down by its
		// height; setSupportActionBar must run before the getSupportActionBar calls below.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			toolbar.setPadding(0, AppUtils.getStatusBarHeight(this), 0, 0);
		}
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back);
		userNameView = (TextView) findViewById(R.id.tv_userName);
		findPwdLayout = (RelativeLayout) findViewById(R.id.layout_find_pwd);
		feedbackLayout = (RelativeLayout) findViewById(R.id.layout_feedback);
		versionLayout = (RelativeLayout) findViewById(R.id.layout_version);
		aboutLayout = (RelativeLayout) findViewById(R.id.layout_about);
		wifiSwitch = (ImageView) findViewById(R.id.iv_wifi);
		uninstallLayout = (RelativeLayout) findViewById(R.id.layout_uninstall);
		findPwdLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		versionLayout.setOnClickListener(this);
		wifiSwitch.setOnClickListener(this);
		uninstallLayout.setOnClickListener(this);
		// Preferences file "user", holding the keys "userName" (default "") and "wifi" (default
		// true).
		preferences = new PreferenceStore(this, "user");
		userName = preferences.getString("userName", "");
		wifiOn = preferences.getBoolean("wifi", true);
		userNameView.setText(userName);
		if (wifiOn) {
			wifiSwitch.setImageResource(R.mipmap.switch_on);
		} else {
			wifiSwitch.setImageResource(R.mipmap.switch_off);
		}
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.removeActivity(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_feedback:
			Intent feedback = new Intent(this, FeedbackActivity.class);
			startActivity(feedback);
			break;
		case R.id.layout_find_pwd:
			Intent find = new Intent(this, ForgetPwdActivity.class);
			startActivity(find);
			break;
		case R.id.layout_version:
			checkVersion();
			break;
		case R.id.layout_about:
			Intent about = new Intent(this, AboutActivity.class);
			startActivity(about);
			break;
		case R.id.iv_wifi:
			// Only the stored flag and the icon change here; no WifiManager call is made. The put
			// goes between beginEdit and commitEdit.
			preferences.beginEdit();
			if (wifiOn) {
				wifiOn = false;
				wifiSwitch.setImageResource(R.mipmap.switch_off);
				preferences.putBoolean("wifi", false);
			} else {
				wifiOn = true;
				wifiSwitch.setImageResource(R.mipmap.switch_on);
				preferences.putBoolean("wifi", true);
			}
			preferences.commitEdit();
			break;
		case R.id.layout_uninstall:
			Intent intent = new Intent(this, DeleteActivity.class);
			startActivity(intent);
			break;
		}

	}

	/**
	 * 检查版本更新
	 */
	private void checkVersion() {
		// No query parameters are sent; the response goes to UserCenterUpdateCallback.
		RequestManager.get("http://203.0.113.10:8081/index.php/home/cartgory/getVersion?", null, new UserCenterUpdateCallback(this), null);
	}

	/**
	 * 展示版本升级dialog
	 *
	 * @param content
	 *            升级提示
	 * @param url
	 *            apk下载地址
	 */
	final void showUpdateDialog(String content, final String url) {
		// Package-private, so other classes in this package can open the prompt; content is the
		// upgrade text, and url is given to the confirm listener with the dialog so it can act on
		// it.
		final Dialog mDialog = new Dialog(this, R.style.MyDialogTheme);
		View view = LayoutInflater.from(this).inflate(R.layout.umeng_update_dialog, null);
		TextView updateContent = (TextView) view.findViewById(R.id.update_content);
		RelativeLayout cancel = (RelativeLayout) view.findViewById(R.id.layout_Cancel);
		RelativeLayout confirm = (RelativeLayout) view.findViewById(R.id.layout_Confirm);
		updateContent.setText(content);
		cancel.setOnClickListener(new UserCenterCancelClickListener(this,mDialog));
		confirm.setOnClickListener(new UserCenterShareClickListener(this, url, mDialog));
		// Back dismisses the dialog, but a touch outside does not.
		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setContentView(view);
		mDialog.show();
	}

}
