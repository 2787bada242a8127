/*
 * Decides between skipping and showing a login form, then submits credentials. On creation it
 * reads a saved user name from the "user" preference store; if one is present it opens
 * HomeActivity and finishes, otherwise it shows the form. A tap on the login area must pass the
 * field and network checks before login() shows a loading dialog and posts the credentials with a
 * LoginCallback built on this activity. The loadingDialog field links that request path to
 * onDestroy, which dismisses the dialog if it is still showing.
 */
package com.rallelio.childLauncher.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallelio.childLauncher.R;
import com.rallelio.childLauncher.net.RequestManager;
import com.rallelio.childLauncher.ui.view.LoadingDialog;
import com.rallelio.childLauncher.util.AppUtils;
import com.rallelio.childLauncher.util.PreferenceStore;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener{
	EditText usernameInput;
	private EditText passwordInput;
	private RelativeLayout loginLayout;
	private TextView forgotPasswordView;
	private TextView registerView;
	private String userName;
	private String password;
	LoadingDialog loadingDialog;
	PreferenceStore preferences;

	@Override 
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		// An empty default means a missing key and a blank saved name both count as not logged in.
		preferences = new PreferenceStore(this, "user");
	    userName = preferences.getString("userName", "");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		// Views are inflated only on this branch; on the other the view fields stay null while the
		// activity finishes.
		if("".equals(userName)){
	        setContentView(R.layout.activity_login);
	        initViews();
		}else{
			startActivity(new Intent(this,HomeActivity.class));
			finish();
		}
        
	}
	private void initViews() {
		usernameInput = (EditText) findViewById(R.id.et_username);
		passwordInput = (EditText) findViewById(R.id.et_password);
		loginLayout = (RelativeLayout) findViewById(R.id.layout_login);
		forgotPasswordView = (TextView) findViewById(R.id.tv_frogetpwd);
		registerView = (TextView) findViewById(R.id.tv_register);
		loginLayout.setOnClickListener(this);
		forgotPasswordView.setOnClickListener(this);
		registerView.setOnClickListener(this);
		// The link gets a listener but is hidden at once, so its onClick case is not reached while
		// it stays GONE.
		forgotPasswordView.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_login:
			AppUtils.hideKeyboard(this);
			userName = usernameInput.getText().toString();
			password = passwordInput.getText().toString();
			// Checks run in order: user name, then password, then network. The first failure shows
			// a toast and returns, so login() only runs with both fields non-empty. A single space
			// still passes.
			if("".equals(userName)){
				Toast.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();
				return;
			}if("".equals(password)){
				Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
				return;
			}
			if (!AppUtils.isNetworkAvailable(LoginActivity.this)) {
				Toast.makeText(this, "网络不可用，请检查网路连接", Toast.LENGTH_LONG).show();
				return;
			}
			login();
			break;

		case R.id.tv_register://注册
			startActivity(new Intent(this,RegisterActivity.class));
			break;
			
		case R.id.tv_frogetpwd://忘记密码
			startActivity(new Intent(this,ForgetPwdActivity.class));
			break;
		}
	}

	private void login() {
		// 弹出对话框提示正在登录
		loadingDialog = new LoadingDialog(this, R.style.loading_dialog);
		loadingDialog.setMessage(getResources().getString(R.string.loading));
		loadingDialog.show();

		// 登录请求
		Map<String,String> body = new HashMap<String, String>();
		body.put("username", userName);
		body.put("password", password);
		RequestManager.post("http://203.0.113.10:8081/index.php/home/user/login",body, new LoginCallback(this),null);
	}

	@Override
	protected void onDestroy() {
		// Null when no login was attempted, as when a saved user name sent the user straight on.
		if (loadingDialog != null) {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
		super.onDestroy();
	}
}
