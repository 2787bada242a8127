/*
 * Handles one page of the video list request. Both outcomes dismiss the loading dialog and end the
 * list's refresh indicator. On status 200, each item in data is parsed with Gson into a VideoInfo
 * and appended to videos, and the adapter is told to redraw.
 */
package com.rallelio.childLauncher.ui.activity;

import com.android.volley.VolleyError;
import com.rallelio.childLauncher.model.VideoInfo;
import com.rallelio.childLauncher.net.RequestManager;
import com.rallelio.childLauncher.net.ResultListener;
import com.rallelio.childLauncher.ui.view.LoadingDialog;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class VideoListRequestCallback implements ResultListener {
    final LoadingDialog loadingDialog;
    final VideoListActivity activity;

    VideoListRequestCallback(VideoListActivity videoListActivity, LoadingDialog loadingDialog) {
        this.activity = videoListActivity;
        this.loadingDialog = loadingDialog;
    }

    @Override // com.rallelio.childLauncher.net.ResultListener
    public void onSuccess(String response) {
        this.loadingDialog.dismiss();
        // These run before parsing, so the dialog and the refresh indicator stop even when the
        // reply is malformed.
        this.activity.videoList.onRefreshComplete();
        try {
            JSONObject json = new JSONObject(response);
            if (200 == json.getInt("status")) {
                // page advances only on status 200, so it counts only pages that loaded.
                this.activity.page++;
                JSONArray data = json.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    VideoInfo videoInfo = new Gson().fromJson(data.optJSONObject(i).toString(), VideoInfo.class);
                    // Items are appended, so entries from earlier pages stay in videos.
                    this.activity.videos.add(videoInfo);
                }
                this.activity.adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override // com.rallelio.childLauncher.net.ResultListener
    public void onError(VolleyError volleyError) {
        this.activity.videoList.onRefreshComplete();
        this.loadingDialog.dismiss();
        RequestManager.showError(volleyError);
    }
}
