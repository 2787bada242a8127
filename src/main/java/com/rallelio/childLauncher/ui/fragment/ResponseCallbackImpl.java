/*
 * Connects a network request's outcome to its BaseFragment. A successful response string goes
 * straight to onDataLoaded for parsing and display, while errors are handled as onError describes.
 */
package com.rallelio.childLauncher.ui.fragment;

import com.android.volley.VolleyError;
import com.rallelio.childLauncher.net.RequestManager;
import com.rallelio.childLauncher.net.ResultListener;

/**
 * 实际访问网络返回的结果
 */
class ResponseCallbackImpl implements ResultListener {
    final BaseFragment fragment;

    ResponseCallbackImpl(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String response) {
        // The raw response text is passed on unparsed, so the fragment decides how to read it.
        fragment.onDataLoaded(response);
    }

    /**
     * Stops the refresh spinner and tells what failed; the list stays unchanged.
     */
    @Override
    public void onError(final VolleyError error) {
        fragment.listView.onRefreshComplete();
        RequestManager.showError(error);
    }
}
