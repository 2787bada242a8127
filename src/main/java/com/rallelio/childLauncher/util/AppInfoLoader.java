/*
 * Builds AppInfo records (package name, icon, label) from the PackageManager. getSystemApps and
 * getUserApps scan the same installed-package list and split it on the FLAG_SYSTEM bit, so
 * together they cover each package once. getAppInfo looks up a single package, and getVersionName
 * reads this app's own version. Lookups of a missing package print the stack trace and return null
 * or an empty string instead of throwing.
 */
package com.rallelio.childLauncher.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.rallelio.childLauncher.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class AppInfoLoader {
    /**
     * Get the list of system Apps
     *
     * @param context
     * @return a List of AppInfo
     */
    public static List<AppInfo> getSystemApps(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // Flags 0 requests only the basic package fields used here; each call rescans the whole
        // list.
        List<PackageInfo> packageInfos = packageManager
                .getInstalledPackages(0);
        List<AppInfo> appInfos = new ArrayList<AppInfo>();

        for (PackageInfo packageInfo : packageInfos) {
            AppInfo tmpInfo = new AppInfo();
            String packageName = packageInfo.packageName;
            // The icon and label are loaded for every package before the filter below, including
            // packages that are then skipped.
            Drawable icon = packageInfo.applicationInfo.loadIcon(packageManager);

            String name = packageInfo.applicationInfo.loadLabel(packageManager)
                    .toString();
            // FLAG_SYSTEM_APP:mark as system app
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                tmpInfo.setPackname(packageName);
                tmpInfo.setIcon(icon);
                tmpInfo.setName(name);
                appInfos.add(tmpInfo);
            }
        }
        return appInfos;
    }

    /**
     * Get the list of user Apps
     *
     * @param context
     * @return a List of AppInfo
     */
    public static List<AppInfo> getUserApps(Context context) {
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfos = packageManager
                .getInstalledPackages(0);
        List<AppInfo> appInfos = new ArrayList<AppInfo>();
        for (PackageInfo packageInfo : packageInfos) {
            AppInfo tmpInfo = new AppInfo();
            String packageName = packageInfo.packageName;
            Drawable icon = packageInfo.applicationInfo.loadIcon(packageManager);
            String name = packageInfo.applicationInfo.loadLabel(packageManager)
                    .toString();
            // This is the inverse of the test in getSystemApps: only packages without FLAG_SYSTEM
            // are kept.
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                tmpInfo.setPackname(packageName);
                tmpInfo.setIcon(icon);
                tmpInfo.setName(name);
                appInfos.add(tmpInfo);
            }
        }
        return appInfos;
    }

    /**
     * get the current version name
     *
     * @param context
     * @return versionName
     */
    public static String getVersionName(Context context) {
        PackageInfo pkg = null;
        try {
            pkg = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (pkg != null) {
            return pkg.versionName;
        }
        // Returns an empty string when this app's own package cannot be found.
        return "";
    }

    /**
     * @param context
     * @param packageName
     * @return AppInfo
     */
    public static AppInfo getAppInfo(Context context, String packageName) {
        // Stays null if the lookup throws, so callers must check for null when packageName is not
        // installed.
        AppInfo appInfo = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName,
                    0);
            appInfo = new AppInfo();
            String packname = packageInfo.packageName;
            Drawable icon = packageInfo.applicationInfo.loadIcon(packageManager);
            String name = packageInfo.applicationInfo.loadLabel(packageManager)
                    .toString();

            appInfo.setPackname(packname);
            appInfo.setIcon(icon);
            appInfo.setName(name);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appInfo;
    }
}
