/*
 * Registration screen: the user types a phone number, asks for a verification code, then enters a
 * password and the code and taps the register layout to submit. Tapping the code button validates
 * the number, sends a GET request through RequestManager with a RegisterCodeCallback, and starts a
 * 60-second CodeCountDownTimer that relabels and disables the button each second. Submitting
 * compares the typed code with sentVerifyCode, then shows a LoadingDialog and posts the username
 * and password with a RegisterCallback. onDestroy cancels the timer and dismisses the dialog so
 * neither outlives the activity.
 */
package com.rallelio.childLauncher.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallelio.childLauncher.R;
import com.rallelio.childLauncher.net.RequestManager;
import com.rallelio.childLauncher.ui.view.LoadingDialog;
import com.rallelio.childLauncher.ui.view.ToastUtil;
import com.rallelio.childLauncher.util.PhoneValidator;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册界面
 * 
 */
public class RegisterActivity extends Activity implements OnClickListener {
	/**
	 * 登陆按钮
	 */
	private TextView loginButton;
	/**
	 * 注册布局
	 */
	private RelativeLayout registerLayout;
	private EditText usernameInput;
	private EditText passwordInput;
	private EditText codeInput;
	/**
	 * 获取验证码
	 */
	private TextView codeButton;
	/**
	 * 更新验证码 定时器
	 */
	private CodeCountDownTimer codeTimer;
	/**
	 * Filled from the inputs on each click and then read by requestCode and register, so those
	 * methods must run only after the matching field has been set.
	 */
	private String username;
	private String password;
	private String verifyCode;
	LoadingDialog loadingDialog;
	/** 发送到手机上的验证码 */
	String sentVerifyCode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// The translucent status flag exists only from API 19 (KitKat) on, so older devices skip
		// it.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		initViews();
	}

	/**
	 * 初始化控件
	 * 
	 */
	private void initViews() {
		usernameInput = (EditText) findViewById(R.id.et_username);
		passwordInput = (EditText) findViewById(R.id.et_password);
		codeInput = (EditText) findViewById(R.id.et_code);

		loginButton = (TextView) findViewById(R.id.tv_login);
		codeButton = (TextView) findViewById(R.id.tv_get_code);
		registerLayout = (RelativeLayout) findViewById(R.id.layout_register);
		codeButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		registerLayout.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_get_code: // 获取验证码
			username = usernameInput.getText().toString();
			// An empty number gets its own prompt before the format check runs.
			if ("".equals(username)) {
				ToastUtil.show(this, "请输入手机号码");
			} else {
				if (!PhoneValidator.isValidPhone(username)) {
					ToastUtil.show(this, "手机号码格式不正确,请重新输入");
				} else {// 格式正确
					requestCode();
					// 60秒后可以重新获取验证码
					codeTimer = new CodeCountDownTimer(60 * 1000, 1000);
					codeTimer.start();
				}
			}
			break;
		case R.id.tv_login:// 已有账号，登陆
			finish();
			break;
		case R.id.layout_register:
			// 注册
			validateAndRegister();
			break;
		}
	}

	/**
	 * 验证数据格式并注册
	 * 
	 */
	private void validateAndRegister() {
		username = usernameInput.getText().toString();
		password = passwordInput.getText().toString();
		verifyCode = codeInput.getText().toString();
		// Checks run in a fixed order (number, password, code), so only the first missing field is
		// reported; the number's format is not checked again here.
		if ("".equals(username)) {
			Toast.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();

		} else if ("".equals(password)) {
			Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
		} else if ("".equals(verifyCode)) {
			Toast.makeText(this, "请输入验证码", Toast.LENGTH_LONG).show();
		} else if (!"".equals(sentVerifyCode)
				&& verifyCode.equals(sentVerifyCode)) {

			register(); // 进行后台注册
		} else {
			Toast.makeText(this, "验证码错误", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 
	 * 注册
	 * 
	 */
	private void register() {
		// A new dialog is created on every call, and onDestroy dismisses only the latest one, and
		// only if it is still showing.
		loadingDialog = new LoadingDialog(this, R.style.loading_dialog);
		loadingDialog.setMessage(getResources().getString(R.string.loading));
		loadingDialog.show();
		Map<String, String> map = new HashMap<String, String>();
		map.put("username", username);
		map.put("password", password);

		RequestManager.post("http://203.0.113.10:8081/index.php/home/user/register", map,
				new RegisterCallback(this), null);
	}

	/**
	 * HTTP -GET 请求获取验证码
	 */
	private void requestCode() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("username", username);
		RequestManager.get("http://203.0.113.10:8081/index.php/home/user/getCode?", map,
				new RegisterCodeCallback(this), null);
	}

	/**
	 * 验证码倒计时确定时器
	 * 
	 * 
	 */
	private class CodeCountDownTimer extends CountDownTimer {

		public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {

			codeButton.setClickable(true);
			codeButton.setText("获取验证码");
			codeButton.setBackgroundResource(R.drawable.register_code_bg);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			codeButton.setClickable(false);
			// Integer division shows whole seconds left; for example, 42500 ms left shows 42.
			codeButton.setText((millisUntilFinished / 1000) + "");
			codeButton.setBackgroundResource(R.drawable.register_coding_bg);
		}

	}

	@Override
	protected void onDestroy() {
		// The timer is null until a code has been requested at least once.
		if (codeTimer != null) {
			codeTimer.cancel();
		}
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		super.onDestroy();
	}
}
