package com.rallelio.childLauncher.ui.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * Handles messages on the looper it was created on.
 */
class AppManagerHandler extends Handler{
    final AppManagerFragment fragment;

    AppManagerHandler(AppManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Sent by AppLoadRunnable after appList is filled.
            case 2:
                fragment.adapter.notifyDataSetChanged();
                break;
        }
        super.handleMessage(msg);
    }
}
