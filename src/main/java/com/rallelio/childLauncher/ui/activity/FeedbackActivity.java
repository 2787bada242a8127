/*
 * Collects free-text feedback and posts it to the server together with the saved user name. The
 * send menu action checks that the text is not empty, hides the keyboard and calls sendFeedback.
 * sendFeedback builds the form fields and posts them, and FeedbackResponseCallback handles the
 * reply. The up arrow finishes the screen.
 */
package com.rallelio.childLauncher.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.rallelio.childLauncher.R;
import com.rallelio.childLauncher.net.RequestManager;
import com.rallelio.childLauncher.ui.view.ToastUtil;
import com.rallelio.childLauncher.util.AppUtils;
import com.rallelio.childLauncher.util.PreferenceStore;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/***
 * 意见反馈
 ***/

public class FeedbackActivity extends ToolbarActivity {
	private EditText contentEdit; // 内容
	private String userName, content; // 用户名，内容
	private PreferenceStore userPrefs; // 存储
	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");; // 时间
																				// 格式

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback); // 加载布局
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		setToolbarTitle(getResources().getString(R.string.feedback)); // 标头

		userPrefs = new PreferenceStore(this, "user");
		// 获取对应内容：值
		userName = userPrefs.getString("userName", "");

		contentEdit = (EditText) findViewById(R.id.et_feedback); // 获取内容
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_feedback, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isOk;
		switch (item.getItemId()) {
		case R.id.action_send:
			// Unlike the password screen, the text is not trimmed, so input made only of spaces
			// passes the empty check and is sent.
			content = contentEdit.getText().toString(); // 获取输入内容
			if (TextUtils.isEmpty(content)) { // 为空显示提示语
				ToastUtil.show(FeedbackActivity.this, getResources()
						.getString(R.string.feedback_hint));
			} else {
				AppUtils.hideKeyboard(FeedbackActivity.this); // 隐藏键盘
				sendFeedback();
			}
			// Send is reported as handled whether the text was empty or the request went out.
			isOk = true;
			break;
		case android.R.id.home: // 关闭当前Activity，返回到主页
			finish();
			isOk = true;
			break;
		default:
			isOk = super.onOptionsItemSelected(item);
			break;
		}
		return isOk;
	}

	private void sendFeedback() {
		Map<String, String> parameterValues = new HashMap<String, String>();
		parameterValues.put("username", userName);
		// content is the value captured in onOptionsItemSelected just before this call, not a
		// fresh read of the edit box.
		parameterValues.put("content", content);

		RequestManager.post("http://203.0.113.10:8081/index.php/home/user/feedback", parameterValues, // 连接网络
				new FeedbackResponseCallback(this),
				null);
	}
}
