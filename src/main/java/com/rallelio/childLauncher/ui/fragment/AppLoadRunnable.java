/*
 * Loads the user-installed apps, drops this launcher's own package from that list, and posts the
 * rest to the fragment's handler as message 2.
 */
package com.rallelio.childLauncher.ui.fragment;

import com.rallelio.childLauncher.model.AppInfo;
import com.rallelio.childLauncher.util.AppInfoLoader;

import java.util.List;

class AppLoadRunnable implements Runnable {
    final AppManagerFragment fragment;

    AppLoadRunnable(AppManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        List<AppInfo> apps = AppInfoLoader.getUserApps(fragment.getActivity());
        for (AppInfo appInfo : apps) {
            // The break ends the for-each right after the removal, so the iterator never steps
            // over the changed list. Only the first matching entry is removed.
            if (fragment.getActivity().getPackageName().equals(appInfo.getPackname())) {//去除本应用
                apps.remove(appInfo);
                break;
            }
        }
        fragment.handler.obtainMessage(2, apps).sendToTarget();

    }
}
