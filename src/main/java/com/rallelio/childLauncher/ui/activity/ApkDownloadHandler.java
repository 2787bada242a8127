/*
 * Turns download-status messages into the install button's text and the APK record's status code
 * for one DownloadManager download. Only messages with what 0 are handled. In those, obj carries
 * the DownloadManager status, and arg1 and arg2 carry the two progress values.
 */
package com.rallelio.childLauncher.ui.activity;

import android.app.DownloadManager;
import android.os.Handler;
import android.os.Message;

import com.rallelio.childLauncher.R;

class ApkDownloadHandler extends Handler {
    final long downloadId;
    final ApkInfoActivity activity;

    ApkDownloadHandler(ApkInfoActivity apkInfoActivity, long downloadId) {
        this.activity = apkInfoActivity;
        this.downloadId = downloadId;
    }

    @Override // android.os.Handler
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 0:
                // obj must be a boxed Integer; any other type throws ClassCastException here.
                int status = (Integer) message.obj;
                if (ApkInfoActivity.isDownloadInProgress(status)) {
                    this.activity.apkInfo.setStatus(1);
                    // A negative arg2 skips formatProgress and shows a fixed 0%.
                    if (message.arg2 < 0) {
                        this.activity.installButton.setText("0%");
                        return;
                    } else {
                        this.activity.installButton.setText(ApkInfoActivity.formatProgress(message.arg1, message.arg2));
                        return;
                    }
                } else if (status == DownloadManager.STATUS_FAILED) {
                    // The failed download is removed from DownloadManager and the status code
                    // returns to 0, so the button offers a fresh download.
                    this.activity.downloadManager.remove(this.downloadId);
                    this.activity.installButton.setText(R.string.download);
                    this.activity.apkInfo.setStatus(0);
                    return;
                } else if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    this.activity.installButton.setText(R.string.install);
                    this.activity.apkInfo.setStatus(2);
                    return;
                } else {
                    // Statuses that match none of the three branches change neither the button nor
                    // the status code.
                    return;
                }
            default:
                return;
        }
    }
}
