/*
 * Handles the server reply to a delete request. A status of 200 logs the event to analytics and
 * StatisticsUtil, broadcasts the action string and clears interceptFlag. It then clears preferred
 * activities, finishes every activity and exits the process. Any other status shows the
 * password-error toast.
 */
package com.rallelio.childLauncher.ui.activity;

import com.umeng.analytics.MobclickAgent;

import android.content.Intent;

import com.android.volley.VolleyError;
import com.rallelio.childLauncher.R;
import com.rallelio.childLauncher.net.RequestManager;
import com.rallelio.childLauncher.net.ResultListener;
import com.rallelio.childLauncher.ui.view.ToastUtil;
import com.rallelio.childLauncher.util.ActivityStack;
import com.rallelio.childLauncher.util.StatisticsUtil;

import org.json.JSONObject;

class DeleteResponseCallback implements ResultListener {
    final DeleteActivity activity;

    DeleteResponseCallback(DeleteActivity deleteActivity) {
        this.activity = deleteActivity;
    }

    @Override // com.rallelio.childLauncher.net.ResultListener
    public void onSuccess(String response) {
        try {
            // A reply that is not JSON or lacks an int status throws here and is only logged by
            // the catch, with no toast.
            if (200 == new JSONObject(response).getInt("status")) {
                MobclickAgent.onEvent(this.activity, "delete");
                StatisticsUtil.record("uninstall");
                Intent intent = new Intent();
                intent.setAction("com.itheima.mobilesafe.tempstop");
                this.activity.broadcastManager.sendBroadcast(intent);
                this.activity.userPrefs.beginEdit();
                this.activity.userPrefs.putBoolean("interceptFlag", false);
                this.activity.userPrefs.commitEdit();
                this.activity.clearPreferredActivities();
                ActivityStack.finishAll();
                this.activity.finish();
                // System.exit ends the process, so every step above must run before it; nothing
                // after this line executes.
                System.exit(0);
                return;
            }
            ToastUtil.show(this.activity, this.activity.getResources().getString(R.string.pwd_error));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // com.rallelio.childLauncher.net.ResultListener
    public void onError(VolleyError volleyError) {
        RequestManager.showError(volleyError);
    }
}
