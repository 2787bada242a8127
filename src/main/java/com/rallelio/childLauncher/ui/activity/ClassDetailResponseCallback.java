package com.rallelio.childLauncher.ui.activity;

import com.android.volley.VolleyError;
import com.rallelio.childLauncher.net.RequestManager;
import com.rallelio.childLauncher.net.ResultListener;

class ClassDetailResponseCallback implements ResultListener {
    final ClassDetailActivity activity;

    ClassDetailResponseCallback(ClassDetailActivity classDetailActivity) {
        this.activity = classDetailActivity;
    }

    @Override // com.rallelio.childLauncher.net.ResultListener
    public void onSuccess(String response) {
        this.activity.loadingDialog.dismiss();
        // The dialog is dismissed on both outcomes and parsing is left to the activity, which
        // completes the list's refresh indicator.
        this.activity.parseResponse(response);
    }

    @Override // com.rallelio.childLauncher.net.ResultListener
    public void onError(VolleyError volleyError) {
        this.activity.loadingDialog.dismiss();
        this.activity.listView.onRefreshComplete();
        RequestManager.showError(volleyError);
    }
}
