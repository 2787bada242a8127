/*
 * Handles both pull directions of the fragment's pull-to-refresh list. Pulling down loads data
 * only while the fragment is not yet marked loaded, and otherwise just ends the spinner one second
 * later. Pulling up always asks for more data.
 */
package com.rallelio.childLauncher.ui.fragment;

import android.os.Handler;
import android.widget.ListView;

import com.rallelio.childLauncher.util.AppUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 下拉刷新mListener
 */
class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final BaseFragment fragment;

    PullRefreshListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        boolean isAvailable = AppUtils.isNetworkAvailable(fragment.getActivity());
        // With no network the spinner is stopped at once, yet the load below still runs.
        if (!isAvailable) {
            fragment.listView.onRefreshComplete();
        }
        if (!fragment.loaded) {
            fragment.loadData();
        } else {
            Handler handler = new Handler();
            // This Handler is bound to the calling thread's looper. After 1000 ms,
            // RefreshCompleteRunnable ends the refresh state.
            handler.postDelayed(new RefreshCompleteRunnable(this),1000L);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        boolean isAvailable = AppUtils.isNetworkAvailable(fragment.getActivity());
        if (!isAvailable) {
            fragment.listView.onRefreshComplete();
        }
        fragment.loadData();
    }
}
