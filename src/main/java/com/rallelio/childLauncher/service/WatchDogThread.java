package com.rallelio.childLauncher.service;

import android.app.ActivityManager;

import java.util.List;

class WatchDogThread extends Thread {
	final WatchDogService service;

	WatchDogThread(WatchDogService watchdogservice) {
		super();
		service = watchdogservice;
	}

	public void run() {
		String packagename = "";
		do {
			if (!service.running)
				return;
			List<ActivityManager.RunningTaskInfo> list = service.activityManager
					.getRunningTasks(1);
			packagename = ((ActivityManager.RunningTaskInfo) list.get(0)).topActivity.getPackageName();
			if (packagename.equals("com.android.settings")) {
				service.interceptSetting = service.prefs.getBoolean(
						"interceptSetting", true);
				if (service.interceptSetting) {
					service.startActivity(service.lockIntent);
				}
			} else {
				service.interceptFlag = service.prefs.getBoolean(
						"interceptFlag", true);
				if (service.interceptFlag) {
					service.interceptSetting = true;
				} else {
					service.interceptSetting = false;
				}
				service.editor.putBoolean("interceptSetting",
						service.interceptSetting);
				service.editor.commit();
			}

			try {
				Thread.sleep(20L);
			} catch (InterruptedException interruptedexception) {
				interruptedexception.printStackTrace();
			}
		} while (true);
	}
}
