/*
 * On each timer tick, posts a new TimeTicker to the HomeActivity's UI thread, because a TimerTask
 * runs on the Timer's own thread rather than the UI thread.
 */
package com.rallelio.childLauncher.ui.activity;

import java.util.TimerTask;

//该计时器用于更新屏幕上面显示的时间
class HomeTimerTask extends TimerTask {
    final HomeActivity activity;

    HomeTimerTask(HomeActivity homeActivity) {
        this.activity=homeActivity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new TimeTicker(this));
    }

}
