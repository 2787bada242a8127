/*
 * Handles a click on an app entry by branching on the status of activity.apkInfo. Status 0 starts
 * a download, and status 2 checks the downloaded file and then launches the app, installs it or
 * downloads it again. Any other status does nothing. The work itself is done by ApkInfoActivity
 * methods; the listener only chooses which one to call.
 */
package com.rallelio.childLauncher.ui.activity;

import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.Toast;

import com.rallelio.childLauncher.R;

import java.io.File;

class ApkInfoClickListener implements View.OnClickListener {
    final ApkInfoActivity activity;

    ApkInfoClickListener(ApkInfoActivity apkInfoActivity) {
        this.activity=apkInfoActivity;
    }

    @Override
    public void onClick(View v) {
        switch (activity.apkInfo.getStatus()) {
            case 0: // 未下载
                activity.startDownload();
                break;
            case 2: // 下载完成
                // No separator is added between DOWNLOAD_DIR and the name, so a name of "abc"
                // gives DOWNLOAD_DIR + "abc.apk".
                String fileName = activity.DOWNLOAD_DIR + activity.apkInfo.getName() + ".apk";
                File file = new File(fileName);
                if (file.exists()) {
                    PackageInfo packageInfo = activity.getArchiveInfo(fileName);
                    // If the archive yields no package info, the file is installed anyway.
                    // Non-null info lets an installed package be launched rather than installed
                    // again.
                    if (packageInfo != null) {
                        if (activity.isPackageInstalled(packageInfo.packageName)) {
                            activity.launchApp(packageInfo.packageName);
                        } else {
                            activity.installApk(file);
                        }
                    } else {
                        activity.installApk(file);
                    }
                } else {
                    // A status of 2 whose file is gone shows a toast and then restarts the
                    // download.
                    Toast.makeText(activity, activity.getString(R.string.install_fail_file_not_exist), Toast
                            .LENGTH_SHORT).show();
                    activity.startDownload();
                }
                break;
            default:
                break;
        }
    }
}
