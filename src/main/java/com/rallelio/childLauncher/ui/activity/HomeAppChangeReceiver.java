/*
 * Keeps the launcher's stored app list in step with system broadcasts for installed and removed
 * packages. An added package is saved through LauncherAppDao, installedCount is refreshed, and the
 * package is placed on the default page unless some page already lists it. A removed package is
 * only deleted from the DAO; the pages are not changed. Broadcasts for one fixed package name are
 * ignored.
 */
package com.rallelio.childLauncher.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rallelio.childLauncher.storage.LauncherAppDao;
import com.rallelio.childLauncher.model.AppInfo;

import java.util.List;

class HomeAppChangeReceiver extends BroadcastReceiver{
    final HomeActivity activity;

    HomeAppChangeReceiver(HomeActivity homeActivity) {
        this.activity=homeActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The package name is the scheme-specific part of the data URI, so
        // "package:com.example.app" gives "com.example.app".
        String pkg = intent.getData().getSchemeSpecificPart();

        if (!"com.hujiang.hjclass".equals(pkg)) {
            LauncherAppDao dao = LauncherAppDao.getInstance(activity);
            if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                dao.addApp(pkg);
                activity.installedCount = dao.getPackageNames().size();
                boolean alreadyPlaced = false;
                // Each page list is looked up by pageKeys[i], so pageKeys needs at least
                // pageLists.size() entries. The break leaves only the inner loop.
                for (int i = 0; i < activity.pageLists.size(); i++) {
                    List<AppInfo> apps = activity.pageLists.get(activity.pageKeys[i]);
                    for (AppInfo item : apps) {
                        if (pkg.equals(item.getPackname())) {
                            alreadyPlaced = true;
                            break;
                        }
                    }
                }
                //如果此App信息未保存
                if (!alreadyPlaced) {
                    activity.addToDefaultPageList(pkg);
                }
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                dao.removeApp(pkg);
            }
        }
    }
}
