/*
 * Handles the password-reset reply for ForgetPwdActivity. A JSON code of 200 shows a success toast
 * and closes the activity, and anything else shows a failure toast.
 */
package com.rallelio.childLauncher.ui.activity;

import com.android.volley.VolleyError;
import com.rallelio.childLauncher.net.RequestManager;
import com.rallelio.childLauncher.net.ResultListener;
import com.rallelio.childLauncher.ui.view.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class PasswordResetListener implements ResultListener {
    final ForgetPwdActivity activity;

    PasswordResetListener(ForgetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Success is read from the code key, not status. A missing key throws and lands in the
            // catch, which shows the same failure toast.
            if (jsonObject.getInt("code")==200){
                ToastUtil.show(activity,"密码重置成功");
                activity.finish();
            }
            else ToastUtil.show(activity,"密码重置失败");

        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.show(activity,"密码重置失败");
        }
    }

    @Override
    public void onError(VolleyError error) {
        RequestManager.showError(error);
    }
}
