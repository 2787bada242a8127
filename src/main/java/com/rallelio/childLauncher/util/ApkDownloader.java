/*
 * Queues an APK download with the system DownloadManager after showing a start toast; the file is
 * saved in the public Downloads folder as the title plus ".apk".
 */
package com.rallelio.childLauncher.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.rallelio.childLauncher.R;
import com.rallelio.childLauncher.ui.view.ToastUtil;

public class ApkDownloader {

    public static void startDownload(Context context, String title,
                                     String url) {
        ToastUtil.show(context,
                context.getResources().getString(R.string.download_begin));

        DownloadManager downloadManager = (DownloadManager) context
                .getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // Wi-Fi only: on mobile data the request waits in the queue until Wi-Fi is available.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        request.setVisibleInDownloadsUi(true);
        request.setTitle(title);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);

        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, title + ".apk");

        // The id returned by enqueue is neither kept nor returned, so callers cannot look this
        // download up by id.
        downloadManager.enqueue(request);
    }
}
