/*
 * Handles password recovery by phone number and verification code. "Get code" checks that the
 * number is present and valid, then sends a GET with the phone as username. It also starts a
 * 60-second countdown that disables the button and shows the seconds left. Confirm compares the
 * typed code with expectedCode and calls resetPassword only on a non-empty match.
 * CodeResponseListener and PasswordResetListener handle the two replies, and onDestroy cancels any
 * running timer.
 */
package com.rallelio.childLauncher.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallelio.childLauncher.R;
import com.rallelio.childLauncher.net.RequestManager;
import com.rallelio.childLauncher.util.AppUtils;
import com.rallelio.childLauncher.util.PhoneValidator;

import java.util.HashMap;
import java.util.Map;

/***
 * 忘记密码：请求获取验证码
 ***/
public class ForgetPwdActivity extends ToolbarActivity implements
		View.OnClickListener {
	private EditText phoneEdit; // 手机号码
	private EditText codeEdit; // 验证码
	private TextView codeButton; // 验证码按钮
	private RelativeLayout confirmLayout; // 确定布局
	private CodeCountDownTimer timer; // 验证码倒计时
	private String phone, code; // 电话，验证码
	/**
	 * Starts empty; the confirm check refuses every code while it is still empty, so confirming
	 * before a code value is stored always shows the error toast.
	 */
	String expectedCode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpwd); // 添加忘记密码界面
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		setToolbarTitle(getResources().getString(R.string.find_pwd)); //设置标头

		initViews(); // 初始化控件
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isOk; // 是否进行
		switch (item.getItemId()) {
		case android.R.id.home:
			isOk = true;
			finish();
			break;
		default:
			isOk = super.onOptionsItemSelected(item);
			break;
		}
		return isOk;
	}

	private void initViews() {
		phoneEdit = (EditText) findViewById(R.id.et_telphone);  // 电话号码输入框
		codeEdit = (EditText) findViewById(R.id.et_code); // 验证码
		codeButton = (TextView) findViewById(R.id.tv_get_code);  //获取验证码
		confirmLayout = (RelativeLayout) findViewById(R.id.layout_confirm);
		codeButton.setOnClickListener(this);
		confirmLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Hidden first, so the keyboard does not cover the toast for either button.
		AppUtils.hideKeyboard(this);
		switch (v.getId()) {
		case R.id.tv_get_code:
			phone = phoneEdit.getText().toString(); // 获取当前号码
			// Only an exactly empty string counts here; spaces fall through to PhoneValidator.
			if ("".equals(phone)) { //为空 
				Toast.makeText(ForgetPwdActivity.this, "请输入手机号码",
						Toast.LENGTH_LONG).show(); // 提示信息
			} else if (!PhoneValidator.isValidPhone(phone)) {

				Toast.makeText(ForgetPwdActivity.this, "手机号码格式不正确,请重新输入",
						Toast.LENGTH_LONG).show();

			} else {
				requestCode(); // 发送请求
				// 60000 ms in 1000 ms steps gives one tick about every second for a minute, with
				// the button disabled for that whole time.
				timer = new CodeCountDownTimer(60000, 1000);
				timer.start();// 开始时间
			}
			break;
		case R.id.layout_confirm: // 点击确定
			phone = phoneEdit.getText().toString();
			code = codeEdit.getText().toString();
			if ("".equals(phone)) { // 判断输入内容
				Toast.makeText(ForgetPwdActivity.this, "请输入手机号码",
						Toast.LENGTH_LONG).show();// 显示对用消息
			} else if ("".equals(code)) {
				Toast.makeText(ForgetPwdActivity.this, "请输入验证码", Toast.LENGTH_LONG)
						.show();
			} else if (!"".equals(expectedCode) && code.equals(expectedCode)) {
				resetPassword(); // 重置密码
			} else {
				Toast.makeText(ForgetPwdActivity.this, "验证码错误",
						Toast.LENGTH_LONG).show();// 输出验证码错误
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 验证码倒计时
	 */
	private class CodeCountDownTimer extends CountDownTimer {

		/**
		 * @param millisInFuture
		 *            倒计时总时长
		 * @param countDownInterval
		 *            时间间隔
		 */
		public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the remainder, so 45300 ms left shows "45".
			codeButton.setClickable(false);
			codeButton.setText(millisUntilFinished / 1000 + "");
			codeButton.setBackgroundResource(R.drawable.register_coding_bg);
		}

		@Override
		public void onFinish() {
			// Re-enables the button so a new code can be requested after the minute ends.
			codeButton.setClickable(true);
			codeButton.setText("获取验证码");
			codeButton.setBackgroundResource(R.drawable.register_code_bg);
		}
	}

	/**
	 * Sent as GET parameters with the phone number in the username field; the endpoint string
	 * already ends in "?".
	 */
	private void requestCode() {
		Map<String, String> parameterValues = new HashMap<String, String>(); // 哈希表参数
		parameterValues.put("username", phone);
		// 连接网络
		RequestManager.get("http://203.0.113.10:8081/index.php/home/user/getCode?", parameterValues, new CodeResponseListener(
				this), null);
	}

	private void resetPassword() {
		Map<String, String> parameterValues = new HashMap<String, String>(); //设定一个网络请求参数
		// Only the phone number is sent; the verified code itself is not included in this request.
		parameterValues.put("username", phone); 
		// 连接网络
		RequestManager.get("http://203.0.113.10:8081/lszm/getPwd", parameterValues, new PasswordResetListener(this), null);
	}

	@Override
	protected void onDestroy() {
		// Stops further ticks that would keep changing codeButton after this screen is destroyed.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}
}
