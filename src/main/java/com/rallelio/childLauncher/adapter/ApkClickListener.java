/*
 * Handles a tap on a row's download area by reading that row's status from the adapter's list. A
 * finished row opens the app if the archive's package is already installed, and otherwise starts
 * the installer. A default row starts a download. The adapter, position and holder are fixed when
 * the row is bound, so the tap acts on whatever item sits at that position when it happens.
 */
package com.rallelio.childLauncher.adapter;

import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.Toast;

import com.rallelio.childLauncher.R;

import java.io.File;

class ApkClickListener implements View.OnClickListener {
    final ApkListAdapter adapter;
    final int position;
    final ApkListAdapter.ApkViewHolder holder;

    ApkClickListener(ApkListAdapter adapter, int position, ApkListAdapter.ApkViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Rows with the downloading status match no case, so a tap during a download does nothing.
        int status = adapter.apkInfos.get(position).getStatus();
        switch (status) {
            case ApkListAdapter.DL_STATUS_FINISHED: {//安装的逻辑
                String fileName = ApkListAdapter.downloadDir + adapter.apkInfos.get(position).getName() + ".apk";
                File file = new File(fileName);
                // The status may say finished while the file is gone, for example if it was
                // deleted after getView ran. In that case a toast is shown and the download starts
                // again.
                if (file.exists()) {
                    PackageInfo packageInfo = adapter.getApkPackageInfo(fileName);
                    if (packageInfo != null) {
                        //如果包名一样，则表示已经安装则打开
                        boolean isInstalled = adapter.isPackageInstalled(packageInfo.packageName);
                        if (isInstalled) {
                            adapter.openApp(packageInfo.packageName);
                        } else {
                            ApkListAdapter.installApk(adapter.context, file);
                        }
                    } else {
                        // An archive whose package info cannot be read still goes to the installer
                        // rather than being treated as installed.
                        ApkListAdapter.installApk(adapter.context, file);
                    }
                } else {
                    Toast.makeText(adapter.context, adapter.context.getString(R.string.install_fail_file_not_exist), Toast.LENGTH_SHORT).show();
                    adapter.startDownload(position, holder.download);
                }
                break;
            }
            case ApkListAdapter.DL_STATUS_DEFAULT: {//下载的逻辑
                adapter.startDownload(position, holder.download);
                break;
            }
        }
    }
}
