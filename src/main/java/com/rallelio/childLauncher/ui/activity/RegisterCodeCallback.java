/*
 * Stores the verification code returned by the server on the activity for the registration step.
 */
package com.rallelio.childLauncher.ui.activity;

import com.android.volley.VolleyError;
import com.rallelio.childLauncher.net.RequestManager;
import com.rallelio.childLauncher.net.ResultListener;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterCodeCallback implements ResultListener {

	final RegisterActivity activity;

	RegisterCodeCallback(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String response) {
		try {
			JSONObject json = new JSONObject(response);
			int status = json.getInt("status");
			if (status == 200) {
				// Status 200 keeps the code from the reply; any other status resets it to empty.
				this.activity.sentVerifyCode = json.getString("code");
			} else {
				this.activity.sentVerifyCode = "";
			}
		} catch (JSONException e) {
			// On a parse error the previously stored code is left unchanged.
			e.printStackTrace();
		}

	}

	@Override
	public void onError(VolleyError error) {
		RequestManager.showError(error);
	}
}
