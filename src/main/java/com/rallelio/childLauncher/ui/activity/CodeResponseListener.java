/*
 * Handles the reply to a verification-code request for ForgetPwdActivity. When status is 200 it
 * stores the server's code in activity.expectedCode, and otherwise it blanks that field.
 */
package com.rallelio.childLauncher.ui.activity;

import com.android.volley.VolleyError;
import com.rallelio.childLauncher.net.RequestManager;
import com.rallelio.childLauncher.net.ResultListener;

import org.json.JSONException;
import org.json.JSONObject;

class CodeResponseListener implements ResultListener {
    final ForgetPwdActivity activity;

    CodeResponseListener(ForgetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A reply that isn't valid JSON, or that lacks status or code, throws here and leaves
            // expectedCode as it was.
            if (jsonObject.getInt("status")==200){
                activity.expectedCode = jsonObject.getString("code");
            }
            else activity.expectedCode = "";
            } catch(JSONException e){
                e.printStackTrace();
            }
        }

    @Override
    public void onError(VolleyError error) {
        RequestManager.showError(error);
    }
}
