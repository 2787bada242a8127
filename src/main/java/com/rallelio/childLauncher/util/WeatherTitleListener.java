/*
 * Receives the raw reply as the event payload, strips the title tags, appends "|" and the task's
 * city, and sends the code returned by handleResult to the task's handler. Any exception, such as
 * a null payload, sends 16 instead.
 */
package com.rallelio.childLauncher.util;

import android.text.TextUtils;

class WeatherTitleListener extends EventPool.NoOpOperateListener {
    final WeatherTask task;

    WeatherTitleListener(WeatherTask task, EventPool eventPool) {
        // A qualified super call is required because NoOpOperateListener is an inner class of
        // EventPool.
        eventPool.super();
        this.task = task;
    }

    @Override
    public void onOperate(EventPool.OperateEvent event) {
        try {
            String tmp = event.getPara().toString();
            tmp = tmp.replace("<title>", "");
            tmp = tmp.replace("</title>", "");
            if (!TextUtils.isEmpty(tmp)) {
                // concat the city name in the end.
                tmp = tmp + "|" + task.city;
            }
            task.handler.sendEmptyMessage(task.handleResult(tmp));
        } catch (Exception e) {
            task.handler.sendEmptyMessage(16);
        }
    }
}
