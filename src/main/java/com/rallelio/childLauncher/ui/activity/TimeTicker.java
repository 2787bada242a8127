/*
 * Writes the current time into the home clock view, reached through the timer task and formatted
 * with the home activity's timeFormat.
 */
package com.rallelio.childLauncher.ui.activity;

import java.util.Date;

class TimeTicker implements Runnable {

	final HomeTimerTask task;

	TimeTicker(HomeTimerTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		this.task.activity.timeView.setText(this.task.activity.timeFormat
				.format(new Date()));
	}
}
