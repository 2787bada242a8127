package com.rallelio.childLauncher.ui.activity;

import android.app.Dialog;
import android.view.View;

import com.rallelio.childLauncher.util.ApkDownloader;

class HomeDesktopClickListener implements View.OnClickListener {
    final Dialog dialog;
    final String url;
    final HomeActivity activity;

    HomeDesktopClickListener(HomeActivity homeActivity, String url, Dialog dialog) {
        this.activity = homeActivity;
        this.url = url;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Starts the download of url under a fixed display title, then closes the
        // dialog.
        ApkDownloader.startDownload(activity, "绿色儿童桌面", url);
        dialog.dismiss();
    }
}
