/*
 * Receives WeatherTask results on the thread that created it. Message 17 refreshes the widget
 * views and saves the refresh time.
 */
package com.rallelio.childLauncher.ui.weather;

import android.os.Handler;
import android.os.Message;

class WeatherHandler extends Handler {
    final WeatherWidget widget;

    WeatherHandler(WeatherWidget widget) {
        super();
        this.widget = widget;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            //更新UI
            case 17:
                widget.updateViews();

                //存储时间
                widget.prefs.beginEdit();
                // "time" is written after every message 17, even when updateViews found no data to
                // show.
                widget.prefs.putLong("time", System.currentTimeMillis());
                widget.prefs.commitEdit();
                break;
            default:
                break;
        }
    }
}
