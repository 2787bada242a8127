/*
 * Timer task that posts message code 1 to the video activity's hideHandler, moving each tick from
 * the Timer thread onto that handler's thread.
 */
package com.rallelio.childLauncher.ui.activity;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
    final VideoPreparedListener listener;

    ProgressTimerTask(VideoPreparedListener videoPreparedListener) {
        this.listener = videoPreparedListener;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public void run() {
        this.listener.activity.hideHandler.sendEmptyMessage(1);
    }
}
