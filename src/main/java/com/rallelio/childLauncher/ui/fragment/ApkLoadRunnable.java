/*
 * Converts the apk rows of a media store query into FileInfo objects and leaves every change to
 * the shown list to the fragment's handler. As a side effect, each run replaces the fragment's
 * FileCategoryHelper with a new one.
 */
package com.rallelio.childLauncher.ui.fragment;

import android.database.Cursor;
import android.provider.MediaStore;

import com.rallelio.childLauncher.model.FileInfo;
import com.rallelio.childLauncher.util.FileCategoryHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads apk entries from the media store, then sends them in message 1 so the handler adds them to
 * fragment.apkFiles and refreshes the list.
 */
class ApkLoadRunnable implements Runnable {
    final ApKManagerFragment fragment;

    ApkLoadRunnable(ApKManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // A new helper is stored on every run, so the fragment always holds the helper from the
        // latest load.
        fragment.fileCategoryHelper = new FileCategoryHelper(fragment.getActivity());
        Cursor cursor = fragment.fileCategoryHelper.query(FileCategoryHelper.FileCategory.Apk);
        // A null cursor sends no message, so the shown list stays as it was.
        if (cursor != null) {
            List<FileInfo> files = new ArrayList<>();
            // Column indexes are looked up once, before the loop, and then reused for every row.
            int idIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns._ID);
            int pathIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
            int sizeIndex = cursor
                    .getColumnIndex(MediaStore.Files.FileColumns.SIZE);
            int nameIndex = cursor
                    .getColumnIndex(MediaStore.Files.FileColumns.TITLE);
            while (cursor.moveToNext()) {
                FileInfo fileInfo = new FileInfo();
                //获取apk在手机存储中的内容提供者id
                String id = cursor.getString(idIndex);
                //获取apk在手机存储中的绝对路径
                String path = cursor.getString(pathIndex);
                String size = cursor.getString(sizeIndex);
                String name = cursor.getString(nameIndex);
                fileInfo.setId(id);
                fileInfo.setPath(path);
                fileInfo.setSize(size);
                fileInfo.setName(name);
                // New entries start unchecked, matching a selection that holds none of them yet.
                fileInfo.setIsChecked(false);
                files.add(fileInfo);
            }
            // The cursor is closed before posting because only the built FileInfo list leaves this
            // method.
            cursor.close();
            fragment.handler.obtainMessage(1, files).sendToTarget();
        }

    }
}
