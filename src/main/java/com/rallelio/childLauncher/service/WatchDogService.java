/*
 * Unbound service that builds the state WatchDogThread polls with: the activity manager, the
 * "user" preferences and editor, the running flag and an intent for EnterSettingPwdActivity.
 * onCreate sets all of these before it starts the thread, because the thread reads them on its
 * first pass. A local broadcast with the tempstop action clears the stored interceptSetting value.
 * onDestroy sets running to false so the thread's loop returns, and it unregisters that receiver.
 */
package com.rallelio.childLauncher.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.rallelio.childLauncher.ui.activity.EnterSettingPwdActivity;

public class WatchDogService extends Service {
    ActivityManager activityManager;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * Written here and read on the watchdog thread; volatile makes the false set in onDestroy
     * visible to that thread's next check.
     */
    volatile boolean running;

    boolean interceptSetting = true;
    boolean interceptFlag = true;
    Intent lockIntent;
    private TempStopReceiver stopReceiver;
    private LocalBroadcastManager broadcastManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {

        broadcastManager = LocalBroadcastManager.getInstance(this);
        prefs = getSharedPreferences("user", Context.MODE_PRIVATE);
        editor = prefs.edit();

        stopReceiver = new TempStopReceiver();
        //注册广播接收者
        broadcastManager.registerReceiver(stopReceiver, new IntentFilter("com.itheima.mobilesafe.tempstop"));

        activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        running = true;
        lockIntent = new Intent(getApplicationContext(), EnterSettingPwdActivity.class);
        //必须在service里面启动activity的话，需要设置这个
        lockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        new WatchDogThread(this).start();

        super.onCreate();
    }

    @Override
    public void onDestroy() {
        running = false;
        //解注册广播
        broadcastManager.unregisterReceiver(stopReceiver);
        super.onDestroy();
    }

    private class TempStopReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The thread rereads this preference while the settings app is in front, so the lock
            // screen stops appearing. Once another app comes to the front, the thread overwrites
            // the value from interceptFlag.
            interceptSetting = false;
            editor.putBoolean("interceptSetting", interceptSetting);
            editor.commit();
        }
    }


}
