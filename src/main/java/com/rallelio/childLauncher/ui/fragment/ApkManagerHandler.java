package com.rallelio.childLauncher.ui.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * Handles messages on the looper it was created on.
 */
class ApkManagerHandler extends Handler {
    final ApKManagerFragment fragment;

    ApkManagerHandler(ApKManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Sent by ApkLoadRunnable once apkFiles has been filled.
            case 1:
                fragment.adapter.notifyDataSetChanged();
                break;
        }
        super.handleMessage(msg);
    }
}
