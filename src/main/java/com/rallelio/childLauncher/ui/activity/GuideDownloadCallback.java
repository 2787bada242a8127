/*
 * Holds a GuideActivity for a network ResultListener whose success and error callbacks are both
 * empty, so any response or VolleyError is ignored.
 */
package com.rallelio.childLauncher.ui.activity;

import com.android.volley.VolleyError;
import com.rallelio.childLauncher.net.ResultListener;

class GuideDownloadCallback implements ResultListener{
    final GuideActivity activity;

    GuideDownloadCallback(GuideActivity guideActivity) {
        this.activity=guideActivity;
    }

    @Override
    public void onSuccess(String response) {
    }

    @Override
    public void onError(VolleyError error) {
    }
}
