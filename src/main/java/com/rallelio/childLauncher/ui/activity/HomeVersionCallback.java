/*
 * Response listener for the home screen's version check. A status 200 reply is parsed for the
 * server's version, release notes and download url. The update dialog appears when that version
 * differs from the installed version name.
 */
package com.rallelio.childLauncher.ui.activity;

import com.android.volley.VolleyError;
import com.rallelio.childLauncher.net.ResultListener;
import com.rallelio.childLauncher.util.AppInfoLoader;

import org.json.JSONException;
import org.json.JSONObject;

class HomeVersionCallback implements ResultListener {

	final HomeActivity activity;

	HomeVersionCallback(HomeActivity activity) {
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
				// The versions are compared as plain strings, so 1.2 against 1.10 counts as
				// different, whichever is newer.
				String currentVersion = AppInfoLoader.getVersionName(this.activity);
				String content = data.getString("content");
				String url = data.getString("url");
				// Only prompt when the server reports a different version
				if (!currentVersion.equals(latestVersion)) {
					this.activity.showUpdateDialog(content, url);
				}
			}
		} catch (JSONException e) {
			// A parse error or a missing required field is only logged and no dialog appears;
			// network errors are ignored in onError.
			e.printStackTrace();
		}

	}

	@Override
	public void onError(VolleyError error) {
	}
}
