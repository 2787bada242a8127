/*
 * Reports the result of sending feedback. A status of 200 shows a success toast and closes the
 * feedback screen; any other status shows a failure toast and keeps it open.
 */
package com.rallelio.childLauncher.ui.activity;

import com.android.volley.VolleyError;
import com.rallelio.childLauncher.net.RequestManager;
import com.rallelio.childLauncher.net.ResultListener;
import com.rallelio.childLauncher.ui.view.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class FeedbackResponseCallback implements ResultListener {
    final FeedbackActivity activity;

    FeedbackResponseCallback(FeedbackActivity feedbackActivity) {
        this.activity = feedbackActivity;
    }

    @Override // com.rallelio.childLauncher.net.ResultListener
    public void onSuccess(String response) {
        try {
            // A reply that fails to parse or lacks status is only logged, with no toast.
            if (200 == new JSONObject(response).getInt("status")) {
                ToastUtil.show(this.activity, "反馈成功");
                this.activity.finish();
                return;
            }
            ToastUtil.show(this.activity, "反馈失败");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override // com.rallelio.childLauncher.net.ResultListener
    public void onError(VolleyError volleyError) {
        // Transport errors go to RequestManager.showError and leave the screen open.
        RequestManager.showError(volleyError);
    }
}
