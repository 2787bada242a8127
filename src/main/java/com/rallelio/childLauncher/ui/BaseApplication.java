/*
 * When the process starts, schedules a repeating wakeup alarm that broadcasts to AlarmReceiver,
 * then initialises RequestManager and the crash reporter.
 */
package com.rallelio.childLauncher.ui;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.rallelio.childLauncher.net.RequestManager;
import com.rallelio.childLauncher.receiver.AlarmReceiver;
import com.tencent.bugly.crashreport.CrashReport;

public class BaseApplication extends Application {
    private PendingIntent alarmIntent;
    private AlarmManager alarmManager;
    /**
     * 30 * 60 * 1000 = 1,800,000 ms, so the alarm fires every 30 minutes.
     */
    private int alarmInterval = 30 * 60 * 1000;//循环时间
    @Override
    public void onCreate() {
        super.onCreate();
        //闹铃服务初始化
        Intent intent = new Intent(this, AlarmReceiver.class);
        // Request code 0 with FLAG_UPDATE_CURRENT gives the same PendingIntent on every launch, so
        // setRepeating replaces the earlier alarm rather than adding a second one.
        alarmIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // 开始闹铃
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), alarmInterval, alarmIntent);

        //请求队列初始化
        RequestManager.init(this);

        //bugly初始化
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }
}
