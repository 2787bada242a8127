/*
 * Response listener for the version check started from the user center. On status 200 it compares
 * the installed version name with the server's versioncode: a mismatch shows the update dialog and
 * a match shows the latest-version toast. Other statuses produce no message. Parse errors and
 * network errors both go to the shared error display.
 */
package com.rallelio.childLauncher.ui.activity;

import com.android.volley.VolleyError;
import com.rallelio.childLauncher.R;
import com.rallelio.childLauncher.net.RequestManager;
import com.rallelio.childLauncher.net.ResultListener;
import com.rallelio.childLauncher.ui.view.ToastUtil;
import com.rallelio.childLauncher.util.AppInfoLoader;

import org.json.JSONException;
import org.json.JSONObject;

class UserCenterUpdateCallback implements ResultListener {

	final UserCenterActivity activity;

	UserCenterUpdateCallback(UserCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String response) {
		try {
			JSONObject json = new JSONObject(response);
			int status = json.getInt("status");
			if (status == 200) {
				JSONObject data = json.optJSONObject("data");
				String latestVersion = data.getString("versioncode");
				String currentVersion = AppInfoLoader.getVersionName(this.activity);
				String content = data.getString("content");
				String url = data.getString("url");
				if (!currentVersion.equals(latestVersion)) {
					// The dialog is skipped if the activity is already finishing, since the reply
					// can arrive after the user has left the screen.
					if (!this.activity.isFinishing()) {
						this.activity.showUpdateDialog(content, url);
					}
				} else {
					ToastUtil.show(
							this.activity,
							this.activity.getResources().getString(
									R.string.lastest_version));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// The JSON exception is wrapped in a VolleyError so the same error display handles it.
			RequestManager.showError(new VolleyError(e));
		}

	}

	@Override
	public void onError(VolleyError error) {
		RequestManager.showError(error);
	}
}
