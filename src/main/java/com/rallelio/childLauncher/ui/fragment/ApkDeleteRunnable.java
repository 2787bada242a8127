/*
 * Deletes each selected apk in two places, walking the fragment's selectedPaths. First it removes
 * the path's row from the external media store files table by matching the data column, then it
 * deletes the file on disk if the file still exists.
 */
package com.rallelio.childLauncher.ui.fragment;

import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

class ApkDeleteRunnable implements Runnable {
    final ApKManagerFragment fragment;

    ApkDeleteRunnable(ApKManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Uri contentUri = MediaStore.Files.getContentUri("external");
        for (String path : fragment.selectedPaths) {
            fragment.getActivity().getContentResolver().delete(contentUri,
                    MediaStore.MediaColumns.DATA + "=?",
                    new String[]{path});
            File file = new File(path);
            if (file.exists()) {
                //从文件系统中删除文件
                file.delete();
            }
        }
    }
}
