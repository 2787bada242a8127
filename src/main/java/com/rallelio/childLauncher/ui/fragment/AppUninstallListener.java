/*
 * Bound to one app row, it passes that row's package name to the fragment's uninstallApp on click.
 * The AppInfo is captured when the listener is created.
 */
package com.rallelio.childLauncher.ui.fragment;

import android.view.View;

import com.rallelio.childLauncher.model.AppInfo;

class AppUninstallListener implements View.OnClickListener {

    final AppManagerFragment.AppListAdapter adapter;
    final AppInfo appInfo;

    AppUninstallListener(AppManagerFragment.AppListAdapter adapter, AppInfo appInfo) {
        this.adapter = adapter;
        this.appInfo = appInfo;
    }

    @Override
    public void onClick(View view) {
        adapter.fragment.uninstallApp(appInfo.getPackname());
    }
}
