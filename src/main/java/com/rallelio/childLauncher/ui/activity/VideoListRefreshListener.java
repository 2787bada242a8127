/*
 * Pull-to-refresh listener for the video list: pulling down does nothing, and pulling up calls
 * loadVideos to fetch more.
 */
package com.rallelio.childLauncher.ui.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class VideoListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final VideoListActivity activity;

    VideoListRefreshListener(VideoListActivity videoListActivity) {
        this.activity = videoListActivity;
    }

    @Override // com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
    }

    @Override // com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // No network check is made before loading, unlike the class detail list.
        this.activity.loadVideos();
    }
}
