/*
 * Applies AppLoadRunnable's result on the handler's thread and notifies the adapter. Any message
 * code other than 2 is passed only to the base Handler.
 */
package com.rallelio.childLauncher.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.rallelio.childLauncher.model.AppInfo;

import java.util.List;

class AppManagerHandler extends Handler{
    final AppManagerFragment fragment;

    AppManagerHandler(AppManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Sent by AppLoadRunnable with the loaded apps, which join appList here.
            case 2:
                fragment.appList.addAll((List<AppInfo>) msg.obj);
                // The adapter must be told after the list grows, or the view keeps drawing the old
                // row count.
                fragment.adapter.notifyDataSetChanged();
                break;
        }
        super.handleMessage(msg);
    }
}
