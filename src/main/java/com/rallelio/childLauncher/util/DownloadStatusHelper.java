/*
 * Reads the progress of one DownloadManager task by querying its row for bytes downloaded, total
 * bytes and status.
 */
package com.rallelio.childLauncher.util;

import android.app.DownloadManager;
import android.database.Cursor;
import android.net.Uri;

import java.lang.reflect.Method;

public class DownloadStatusHelper {

    public static final Uri MY_DOWNLOADS_URI = Uri.parse("content://downloads/my_downloads");

    private static boolean reflectionResolved = false;
    private static boolean reflectionAvailable = false;
    private static Method primaryHiddenMethod = null;
    private static Method secondaryHiddenMethod = null;

    private DownloadManager downloadManager;

    public DownloadStatusHelper(DownloadManager dManager) {
        downloadManager = dManager;
    }

    /**
     * Query the download progress of the specified file downloaded by the
     * system downloader
     *
     * @param downloadId System downloader task ID
     * @return int[]: current downloaded amount, total amount, status
     */
    public int[] getDownloadProgress(long downloadId) {
        // These defaults are returned when no row matches the id: -1 for both byte counts and 0
        // for status.
        int[] bytesAndStatus = new int[]{-1, -1, 0};
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = null;
        try {
            c = downloadManager.query(query);
            // moveToFirst is false for an empty cursor, which leaves the defaults; otherwise only
            // the first row is read.
            if (c != null && c.moveToFirst()) {
                bytesAndStatus[0] = c.getInt(c
                        .getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                bytesAndStatus[1] = c.getInt(c
                        .getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                // Example: a 2,000,000-byte file that is halfway done gives {1000000, 2000000,
                // status}.
                bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            // The cursor is closed in finally, so it is released even when getColumnIndexOrThrow
            // throws for a missing column.
            if (c != null) {
                c.close();
            }
        }
        return bytesAndStatus;
    }

}
