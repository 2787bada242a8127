/*
 * Gathers the home screen's data into fields of HomeActivity: screen width and height, system
 * apps, user apps, and the package names saved in LauncherAppDao along with their count. It then
 * sends message 2 to uiHandler.
 */
package com.rallelio.childLauncher.ui.activity;

import com.rallelio.childLauncher.storage.LauncherAppDao;
import com.rallelio.childLauncher.util.AppInfoLoader;
import com.rallelio.childLauncher.util.DeviceStats;

class HomeLoadTask implements Runnable{
    final HomeActivity activity;

    HomeLoadTask(HomeActivity homeActivity) {
        this.activity=homeActivity;
    }

    @Override
    public void run() {
        activity.screenWidth = DeviceStats.getScreenWidth(activity);
        activity.screenHeight = DeviceStats.getScreenHeight(activity);
        activity.systemApps = AppInfoLoader.getSystemApps(activity);
        activity.userApps = AppInfoLoader.getUserApps(activity);
        LauncherAppDao dao = LauncherAppDao.getInstance(activity);
        activity.homePackages = dao.getPackageNames();
        activity.installedCount = activity.homePackages.size();
        // The message is sent last, so every field above is already set when the handler builds
        // the pages.
        activity.uiHandler.sendEmptyMessage(2);
    }

}
