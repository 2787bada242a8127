/*
 * Pull-to-refresh listener for the class detail list: pulling down does nothing, while pulling up
 * asks the activity to load more data.
 */
package com.rallelio.childLauncher.ui.activity;

import android.widget.ListView;

import com.rallelio.childLauncher.util.AppUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ClassDetailRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final ClassDetailActivity activity;

    ClassDetailRefreshListener(ClassDetailActivity classDetailActivity) {
        this.activity = classDetailActivity;
    }

    @Override // com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
    }

    @Override // com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // When offline, the refresh indicator is completed at once; loadData is still called
        // afterwards in both cases.
        if (!AppUtils.isNetworkAvailable(this.activity)) {
            this.activity.listView.onRefreshComplete();
        }
        this.activity.loadData();
    }
}
