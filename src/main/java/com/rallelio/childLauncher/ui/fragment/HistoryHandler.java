/*
 * Redraws the history or bookmark list after HistoryLoadRunnable has refilled it. Message 1 only
 * notifies the adapter, because the runnable has already changed historyList itself.
 */
package com.rallelio.childLauncher.ui.fragment;

import android.os.Handler;
import android.os.Message;

/**
     * Handler，用于处理浏览记录加载完成的通知
     */
    class HistoryHandler extends Handler {
        final HistoryMarkFragment fragment;

        HistoryHandler(HistoryMarkFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    fragment.adapter.notifyDataSetChanged();
                    break;
            }
            super.handleMessage(msg);
        }
    }
