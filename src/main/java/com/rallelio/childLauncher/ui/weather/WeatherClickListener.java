/*
 * Click handler on the weather widget's layout that opens DetailWeatherActivity through the
 * widget's context.
 */
package com.rallelio.childLauncher.ui.weather;

import android.content.Intent;
import android.view.View;

import com.rallelio.childLauncher.ui.activity.DetailWeatherActivity;

class WeatherClickListener implements View.OnClickListener {
    final WeatherWidget widget;

    WeatherClickListener(WeatherWidget widget) {
        super();
        this.widget = widget;
    }

    @Override
    public void onClick(View v) {
        // widget.context is the application context that getInstance stores, which is why the
        // new-task flag below is required.
        Intent intent = new Intent(widget.context, DetailWeatherActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//用非Activity的Context启动Activity需要此标志
        widget.context.startActivity(intent);
    }
}
