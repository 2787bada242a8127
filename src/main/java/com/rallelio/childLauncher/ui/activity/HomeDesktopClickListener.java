package com.rallelio.childLauncher.ui.activity;

import android.app.Dialog;
import android.view.View;

import com.rallelio.childLauncher.util.ApkDownloader;

class HomeDesktopClickListener implements View.OnClickListener {
    final Dialog dialog;
    final String desktopName;
    final HomeActivity activity;

    HomeDesktopClickListener(HomeActivity homeActivity, String name, Dialog d) {
        this.activity = homeActivity;
        this.desktopName = name;
        this.dialog = d;
    }

    @Override
    public void onClick(View v) {
        // Starts the download under a fixed display title and the chosen name, then closes the
        // dialog.
        ApkDownloader.startDownload(activity, "绿色儿童桌面", desktopName);
        dialog.dismiss();
    }
}
