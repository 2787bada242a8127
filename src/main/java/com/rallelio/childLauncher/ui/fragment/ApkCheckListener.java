/*
 * Keeps the fragment's apk selection in step with one row's check box. Each click reads the box's
 * new state and copies it into the row's FileInfo and into the fragment's selectedPaths and
 * selectedFiles, which ApkDeleteRunnable later walks.
 */
package com.rallelio.childLauncher.ui.fragment;

import android.view.View;
import android.widget.CheckBox;

import com.rallelio.childLauncher.model.FileInfo;

class ApkCheckListener implements View.OnClickListener {
    final String path;
    final FileInfo fileInfo;
    final CheckBox checkBox;
    final ApKManagerFragment.ApkFileAdapter adapter;

    ApkCheckListener(ApKManagerFragment.ApkFileAdapter adapter, CheckBox checkBox, FileInfo fileInfo, String path) {
        this.adapter = adapter;
        this.checkBox = checkBox;
        this.fileInfo = fileInfo;
        this.path = path;
    }

    @Override
    public void onClick(View view) {
        // A check box toggles itself before the click listener runs, so checked here means the row
        // was just selected and unchecked means it was just cleared.
        if (checkBox.isChecked()) {
            fileInfo.setIsChecked(true);
            adapter.fragment.selectedPaths.add(path);
            adapter.fragment.selectedFiles.add(fileInfo);
        } else {
            fileInfo.setIsChecked(false);
            adapter.fragment.selectedPaths.remove(path);
            adapter.fragment.selectedFiles.remove(fileInfo);
        }
    }
}
