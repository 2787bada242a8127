/*
 * On each alarm broadcast, reads the stored user name from the "user" preferences and starts
 * WatchDogService only when a name is saved and the service is not already running.
 */
package com.rallelio.childLauncher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rallelio.childLauncher.service.WatchDogService;
import com.rallelio.childLauncher.util.AppUtils;
import com.rallelio.childLauncher.util.PreferenceStore;

/**
 * 闹铃触发时，启动监控Service服务
 */
public class AlarmReceiver extends BroadcastReceiver {

    private String userName;
    private PreferenceStore prefs;

    @Override
    public void onReceive(Context context, Intent intent) {

        prefs = new PreferenceStore(context, "user");
        userName = prefs.getString("userName", "");
        // An empty name, which is also the default when the key is absent, means no user is set
        // up, so nothing starts.
        if (!userName.equals("")) {
            if (!AppUtils.isServiceRunning(context, WatchDogService.class.getName())) {
                context.startService(new Intent(context, WatchDogService.class));
            }
        }
    }
}
