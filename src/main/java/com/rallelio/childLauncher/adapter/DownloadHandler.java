/*
 * Receives progress messages for one DownloadManager download and reflects them in one list row. A
 * message with what 0 carries the download status in obj, and the current and total sizes in arg1
 * and arg2, which go to formatProgress. The handler maps in-progress, failed and successful states
 * onto both the item's status in the adapter's list and the row's TextView.
 */
package com.rallelio.childLauncher.adapter;

import android.app.DownloadManager;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.rallelio.childLauncher.R;
import com.rallelio.childLauncher.ui.view.ToastUtil;

class DownloadHandler extends Handler {
    final ApkListAdapter adapter;
    final int position;
    final TextView textView;
    final String url;
    final long downloadId;

    DownloadHandler(ApkListAdapter adapter, int position, TextView textView, String url, long downloadId) {
        this.adapter = adapter;
        this.position = position;
        this.textView = textView;
        this.url = url;
        this.downloadId = downloadId;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // Only what 0 is handled; any other message code is ignored.
                int status = (Integer) msg.obj;
                if (ApkListAdapter.isDownloadInProgress(status)) {
                    adapter.apkInfos.get(position).setStatus(ApkListAdapter.DL_STATUS_DOWNLOADING);
                    // A negative total shows "0%" instead of calling formatProgress.
                    if (msg.arg2 < 0) {
                        // The tag check skips the text update when the recycled TextView now holds
                        // another item's URL, but the item status at the stored position is still
                        // updated.
                        if (textView.getTag().equals(url)) {
                            textView.setText("0%");
                        }
                    } else {
                        if (textView.getTag().equals(url)) {
                            textView.setText(ApkListAdapter.formatProgress(msg.arg1, msg.arg2));
                        }
                    }
                } else if (status == DownloadManager.STATUS_FAILED) {
                    ToastUtil.show(adapter.context, "下载失败");
                    // The failed entry is removed from DownloadManager and the item returns to
                    // default, so the next tap starts a new download.
                    adapter.downloadManager.remove(downloadId);
                    if (textView.getTag().equals(url)) {
                        textView.setText(R.string.download);
                    }
                    adapter.apkInfos.get(position).setStatus(ApkListAdapter.DL_STATUS_DEFAULT);
                } else if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    // Setting finished makes the next tap take the install branch in
                    // ApkClickListener.
                    if (textView.getTag().equals(url)) {
                        textView.setText(R.string.install);
                    }
                    adapter.apkInfos.get(position).setStatus(ApkListAdapter.DL_STATUS_FINISHED);
                }
        }
    }
}
