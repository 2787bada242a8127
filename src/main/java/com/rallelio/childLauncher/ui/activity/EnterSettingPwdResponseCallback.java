/*
 * Handles the server reply after a password is entered to reach settings. A status of 200
 * broadcasts the action string, clears interceptFlag in userPrefs and closes the activity. Any
 * other status shows the password-error toast and keeps the screen open.
 */
package com.rallelio.childLauncher.ui.activity;

import android.content.Intent;

import com.android.volley.VolleyError;
import com.rallelio.childLauncher.R;
import com.rallelio.childLauncher.net.RequestManager;
import com.rallelio.childLauncher.net.ResultListener;
import com.rallelio.childLauncher.ui.view.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class EnterSettingPwdResponseCallback implements ResultListener {
    final EnterSettingPwdActivity activity;

    EnterSettingPwdResponseCallback(EnterSettingPwdActivity enterSettingPwdActivity) {
        this.activity = enterSettingPwdActivity;
    }

    @Override // com.rallelio.childLauncher.net.ResultListener
    public void onSuccess(String response) {
        try {
            // Malformed JSON or a missing status field throws JSONException, which is only logged,
            // so neither branch runs.
            if (200 == new JSONObject(response).getInt("status")) {
                Intent intent = new Intent();
                intent.setAction("com.itheima.mobilesafe.tempstop");
                this.activity.broadcastManager.sendBroadcast(intent);
                this.activity.userPrefs.beginEdit();
                this.activity.userPrefs.putBoolean("interceptFlag", false);
                this.activity.userPrefs.commitEdit();
                this.activity.finish();
                return;
            }
            ToastUtil.show(this.activity, this.activity.getResources().getString(R.string.pwd_error));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override // com.rallelio.childLauncher.net.ResultListener
    public void onError(VolleyError volleyError) {
        // Network and HTTP failures go to RequestManager.showError, and the activity stays open.
        RequestManager.showError(volleyError);
    }
}
