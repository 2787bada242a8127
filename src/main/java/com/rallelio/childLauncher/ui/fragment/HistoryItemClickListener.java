/*
 * Sends the tapped history or bookmark URL as a local broadcast with action search, then finishes
 * the hosting activity.
 */
package com.rallelio.childLauncher.ui.fragment;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;

import com.rallelio.childLauncher.model.WebUrlInfo;

/**
     * 列表点击事件
     */
    class HistoryItemClickListener implements AdapterView.OnItemClickListener {

        final HistoryMarkFragment fragment;

        HistoryItemClickListener(HistoryMarkFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            Intent intent = new Intent();
            // The list is read by the same position the adapter shows, and each element is cast to
            // WebUrlInfo.
            intent.putExtra("url", ((WebUrlInfo) fragment.historyList.get(position)).getUrl());
            intent.setAction("search");
            // A local broadcast stays inside this app's process, and a receiver registered for the
            // search action reads the url extra.
            LocalBroadcastManager.getInstance(fragment.getActivity()).sendBroadcast(intent);
            fragment.getActivity().finish();
        }
    }
