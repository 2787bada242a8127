/*
 * Queries MediaStore for JPEG and PNG images and builds one ImageFloder per parent folder,
 * appending each to activity.folders. A folder already in activity.scannedDirs is skipped, so each
 * directory is added once, and its first row becomes the cover path. scannedDirs must be non-null
 * when run starts, because rows are checked against it. After the scan it is cleared, and message
 * 1 is posted to activity.handler to report that the folder list is complete.
 */
package com.rallelio.childLauncher.ui.activity;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.rallelio.childLauncher.model.ImageFloder;

import java.io.File;

class GalleryScanTask implements Runnable{
    final GalleryActivity activity;
    GalleryScanTask(GalleryActivity galleryActivity) {
        this.activity=galleryActivity;
    }

    @Override
    public void run() {
        Uri mImgUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = activity.getContentResolver();
        // The selection matches either MIME type. Rows are ordered by DATE_MODIFIED, which is
        // ascending by SQL default, so the first row seen for a folder is its least recently
        // modified image.
        Cursor cursor = mContentResolver.query(mImgUri, null, MediaStore.Images.Media.MIME_TYPE +
                        "=?" + " or " +
                        MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED);
        if (null != cursor) {
            String firstImage = null;
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)); //获取图片路径。
                Log.e("TAG", path);
                if (firstImage == null)
                    firstImage = path;

                //获取该图片的父路径名
                File parentFile = new File(path).getParentFile();
                // getParentFile returns null for a path with no parent, and such rows add no
                // folder.
                if (null != parentFile) {
                    String dirPath = parentFile.getAbsolutePath();
                    //防止多次扫描同一个文件夹,判断该路径是否遍历过
                    if (activity.scannedDirs.contains(dirPath)) {
                        continue;
                    } else {
                        activity.scannedDirs.add(dirPath);
                    }
                    // Only the first row of a folder reaches here, so later images in the same
                    // folder never change its cover path.
                    ImageFloder imageFloder = new ImageFloder();
                    imageFloder.setDir(dirPath);
                    imageFloder.setFirstImagePath(path);

                    // The count comes from listing the folder through ImageFileFilter, not from
                    // the number of MediaStore rows; a folder gone or unreadable counts 0.
                    String[] names = parentFile.list(new ImageFileFilter());
                    int picSize = names == null ? 0 : names.length;
                    imageFloder.setCount(picSize);
                    activity.folders.add(imageFloder);
                }

            }
            cursor.close();
        }
        // scannedDirs is dropped after the scan. Message 1 is sent even when the query returns
        // no cursor.
        activity.scannedDirs = null;
        activity.handler.sendEmptyMessage(1);
    }
}
