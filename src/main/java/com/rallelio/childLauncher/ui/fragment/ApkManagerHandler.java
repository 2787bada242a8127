/*
 * Applies ApkLoadRunnable's result on the handler's thread. Message 1 appends the loaded entries
 * to apkFiles and then notifies the adapter, and any other code goes only to the base Handler.
 */
package com.rallelio.childLauncher.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.rallelio.childLauncher.model.FileInfo;

import java.util.List;

class ApkManagerHandler extends Handler {
    final ApKManagerFragment fragment;

    ApkManagerHandler(ApKManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Sent by ApkLoadRunnable with the entries it read; they are appended to apkFiles.
            case 1:
                // This appends rather than replaces, so a second load adds its entries after the
                // existing ones.
                fragment.apkFiles.addAll((List<FileInfo>) msg.obj);
                fragment.adapter.notifyDataSetChanged();
                break;
        }
        super.handleMessage(msg);
    }
}
