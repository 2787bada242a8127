/*
 * Polling loop that checks the package of the top activity every 20 ms. While that package is the
 * settings app and interceptSetting is stored as true, it launches the service's lock intent.
 * Otherwise it copies the stored interceptFlag into the interceptSetting preference. It returns
 * once the service clears running.
 */
package com.rallelio.childLauncher.service;

import android.app.ActivityManager;

import java.util.List;

class WatchDogThread extends Thread {
	final WatchDogService service;

	WatchDogThread(WatchDogService service) {
		super();
		this.service = service;
	}

	public void run() {
		String packageName = "";
		do {
			if (!service.running)
				return;
			List<ActivityManager.RunningTaskInfo> list = service.activityManager
					.getRunningTasks(1);
			packageName = list.get(0).topActivity.getPackageName();
			if (packageName.equals("com.android.settings")) {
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
				// The lock activity is relaunched on every pass while settings stays in front, so
				// this interval sets how often that happens.
				Thread.sleep(20L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} while (true);
	}
}
