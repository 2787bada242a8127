/*
 * Asks for a password before the settings can be reached, checking it against the server.
 * bindViews reads the saved user name from the "user" preference store. Pressing OK with non-blank
 * input posts the user name and password, and EnterSettingPwdResponseCallback handles the reply.
 * Cancel and back both start HomeActivity. onStop finishes the activity, so once this screen
 * leaves the foreground it is gone from the back stack.
 */
package com.rallelio.childLauncher.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rallelio.childLauncher.R;
import com.rallelio.childLauncher.net.RequestManager;
import com.rallelio.childLauncher.util.PreferenceStore;

import java.util.HashMap;
import java.util.Map;

/***
 * 输入密码页面
 ***/

public class EnterSettingPwdActivity extends Activity implements
		View.OnClickListener {
	private EditText passwordEdit; // 密码
	private TextView okButton, cancelButton; // 确定、取消
	private TextView hintView; // 提示语
	private String userName, password; // 用户
	PreferenceStore userPrefs; // 存储
	LocalBroadcastManager broadcastManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enter_pwd);// 加载密码输入页面
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		broadcastManager = LocalBroadcastManager.getInstance(this);// 广播
		bindViews();
	}

	private void bindViews() {
		passwordEdit = (EditText) findViewById(R.id.et_password);// 输入框
		okButton = (TextView) findViewById(R.id.ok);// 确认
		cancelButton = (TextView) findViewById(R.id.cancel);// 取消
		okButton.setOnClickListener(this);// 添加点击事件
		cancelButton.setOnClickListener(this);// 添加点击事件
		hintView = (TextView) findViewById(R.id.tv_hint);// 提示信息
		hintView.setText(R.string.enter_setting_hint);// 显示提示信息
		// The user name is read once here; if none was ever saved, it is the empty default and the
		// login request still carries it.
		userPrefs = new PreferenceStore(this, "user");
		// 获取对应内容:值
		userName = userPrefs.getString("userName", "");
	}

	@Override
	public void onBackPressed() {
		// super is not called, so back does not finish this screen itself; it starts HomeActivity,
		// and onStop then finishes this one.
		startActivity(new Intent(this, HomeActivity.class));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok: // 点击确认时
			// Trimming makes whitespace-only input count as empty: "   " becomes "", and the
			// empty-password toast is shown with no request sent.
			password = passwordEdit.getText().toString().trim();
			if (TextUtils.isEmpty(password)) { // 为空：显示提示信息

				Toast.makeText(this, "密码不能为空", Toast.LENGTH_LONG).show();
			}

			else
				login(); // 登录

			break;
		case R.id.cancel: // 点击取消进入应用界面
			onBackPressed();// 跳转到应用界面
			break;
		default:
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Finishing on every stop means the password is asked again each time this screen is
		// opened.
		finish(); // 结束
	}

	/**
	 * 登录
	 */
	private void login() {
		// 输入的用户名传给服务器
		Map<String, String> parameterValues = new HashMap<String, String>();
		// Both values go as form fields; userName comes from bindViews and password from the click
		// that just passed the empty check.
		parameterValues.put("username", userName);
		parameterValues.put("password", password);

		RequestManager.post("http://203.0.113.10:8081/index.php/home/user/login", parameterValues, // 连接网络
				new EnterSettingPwdResponseCallback(this), null);
	}

}
