/*
 * Response listener for the login request; every response and network error first dismisses the
 * activity's loading dialog. Status 200 saves the typed user name, logs a login analytics event,
 * opens the home screen and finishes login. Any other status or an unparsable reply shows the
 * login failure toast. Network errors go to the shared error display.
 */
package com.rallelio.childLauncher.ui.activity;

import com.umeng.analytics.MobclickAgent;

import android.content.Intent;

import com.android.volley.VolleyError;
import com.rallelio.childLauncher.R;
import com.rallelio.childLauncher.net.RequestManager;
import com.rallelio.childLauncher.net.ResultListener;
import com.rallelio.childLauncher.ui.view.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class LoginCallback implements ResultListener {

	final LoginActivity activity;

	LoginCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String response) {
		this.activity.loadingDialog.dismiss();

		try {
			JSONObject json = new JSONObject(response);
			int status = json.getInt("status");
			if (status == 200) {
				// Remember the user name of the successful login
				this.activity.preferences.beginEdit();
				// The name is read from the input field when the reply arrives, not when the
				// request was sent.
				this.activity.preferences.putString("userName", this.activity.usernameInput
						.getText().toString());
				// The edit is committed before the activity finishes, so the name is kept.
				this.activity.preferences.commitEdit();
				MobclickAgent.onEvent(this.activity, "login");
				Intent intent = new Intent(this.activity, HomeActivity.class);
				this.activity.startActivity(intent);
				// Finishing removes login from the back stack, so going back from home does not
				// return to the form.
				this.activity.finish();
			} else {
				ToastUtil.show(
						this.activity,
						this.activity.getResources().getString(
								R.string.login_fail));
			}
		} catch (JSONException e) {
			// An unparsable reply is treated the same as a non-200 status.
			e.printStackTrace();
			ToastUtil.show(
					this.activity,
					this.activity.getResources().getString(
							R.string.login_fail));
		}

	}

	@Override
	public void onError(VolleyError error) {
		this.activity.loadingDialog.dismiss();
		RequestManager.showError(error);
	}
}
