/*
 * Response listener for the registration request; every response and network error first dismisses
 * the loading dialog. Status 200 logs a register analytics event, shows the success toast and
 * closes the screen. Status 400 shows the user-exists toast and leaves the form open. Any other
 * status or an unparsable reply shows the registration failure toast.
 */
package com.rallelio.childLauncher.ui.activity;

import com.umeng.analytics.MobclickAgent;

import com.android.volley.VolleyError;
import com.rallelio.childLauncher.R;
import com.rallelio.childLauncher.net.RequestManager;
import com.rallelio.childLauncher.net.ResultListener;
import com.rallelio.childLauncher.ui.view.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterCallback implements ResultListener {

	final RegisterActivity activity;

	RegisterCallback(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String response) {
		this.activity.loadingDialog.dismiss();

		try {
			JSONObject json = new JSONObject(response);
			int status = json.getInt("status");
			if (status == 200) {
				MobclickAgent.onEvent(this.activity, "register");
				ToastUtil.show(
						this.activity,
						this.activity.getResources().getString(
								R.string.register_success));
				this.activity.finish();
			} else if (status == 400) {
				ToastUtil.show(
						this.activity,
						this.activity.getResources().getString(
								R.string.user_exist));
			} else {
				ToastUtil.show(
						this.activity,
						this.activity.getResources().getString(
								R.string.register_fail));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtil.show(
					this.activity,
					this.activity.getResources().getString(
							R.string.register_fail));
		}

	}

	@Override
	public void onError(VolleyError error) {
		this.activity.loadingDialog.dismiss();
		// A network error also resets the code stored by RegisterCodeCallback to empty, the same
		// value that callback sets after a failed code request.
		this.activity.sentVerifyCode = "";
		RequestManager.showError(error);
	}
}
