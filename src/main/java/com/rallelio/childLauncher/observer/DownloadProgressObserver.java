package com.rallelio.childLauncher.observer;

import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Message;

import com.rallelio.childLauncher.util.DownloadStatusHelper;

/**
 * On each change of the downloads it sends the handler what 0, arg1 the
 * bytes so far, arg2 the total and obj the DownloadManager status (Integer) of one download.
 */
public class DownloadProgressObserver extends ContentObserver {
    private Handler handler;
    private DownloadStatusHelper statusHelper;
    private long downloadId;

    public DownloadProgressObserver(Handler handler, Context context, long downloadId) {
        super(handler);
        this.handler = handler;
        this.downloadId = downloadId;
        this.statusHelper = new DownloadStatusHelper((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    @Override
    public void onChange(boolean selfChange) {
        int[] bytesAndStatus = statusHelper.getDownloadProgress(downloadId);
        handler.sendMessage(Message.obtain(handler, 0, bytesAndStatus[0], bytesAndStatus[1], bytesAndStatus[2]));
    }
}
