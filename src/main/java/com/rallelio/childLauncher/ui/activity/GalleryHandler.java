/*
 * Runs on the looper of the thread that creates it: message what 1 dismisses GalleryActivity's
 * progress dialog and refreshes its folder list, and any other what is ignored.
 */
package com.rallelio.childLauncher.ui.activity;

import android.os.Handler;
import android.os.Message;

class GalleryHandler extends Handler {
    final GalleryActivity activity;

    GalleryHandler(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.progressDialog.dismiss();
                activity.folderAdapter.notifyDataSetChanged();
                break;
        }
    }
}
