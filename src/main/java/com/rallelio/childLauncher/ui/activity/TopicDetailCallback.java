/*
 * Response listener for the topic detail request: a successful reply string goes unchanged to the
 * activity for parsing, and errors go to the shared error display.
 */
package com.rallelio.childLauncher.ui.activity;

import com.android.volley.VolleyError;
import com.rallelio.childLauncher.net.RequestManager;
import com.rallelio.childLauncher.net.ResultListener;

class TopicDetailCallback implements ResultListener {

	final TopicDetailActivity activity;

	TopicDetailCallback(TopicDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String response) {
		this.activity.parseApps(response);
	}

	@Override
	public void onError(VolleyError error) {
		RequestManager.showError(error);
	}
}
