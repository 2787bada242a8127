/*
 * Updates the detailed weather screen from handler messages. Code 16 shows an update-failure
 * toast. Code 17 takes the static WeatherWidget.weatherList, feeds it to the adapter, redraws the
 * rows and shows a success toast. Other codes are ignored.
 */
package com.rallelio.childLauncher.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.rallelio.childLauncher.R;
import com.rallelio.childLauncher.model.WeatherInfo;
import com.rallelio.childLauncher.ui.weather.WeatherWidget;

import java.util.ArrayList;

class DetailWeatherHandler extends Handler {
    final DetailWeatherActivity activity;

    DetailWeatherHandler(DetailWeatherActivity detailWeatherActivity) {
        this.activity = detailWeatherActivity;
    }

    @Override // android.os.Handler
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 16:
                Toast.makeText(this.activity, this.activity.getString(R.string.weather_update_fail_message), Toast.LENGTH_SHORT).show();
                return;
            case 17:
                // The activity gets the same list object as WeatherWidget, not a copy, so a change
                // made through one reference is seen through the other.
                this.activity.weatherList = WeatherWidget.weatherList;
                // With no widget data, three placeholder entries are built, each with N/A as city
                // and state and the N/A icon, so the list still holds three entries.
                if (this.activity.weatherList == null) {
                    this.activity.weatherList = new ArrayList<>();
                    WeatherInfo weatherInfo = new WeatherInfo();
                    weatherInfo.mCity = "N/A";
                    weatherInfo.mWeatherImage = R.mipmap.fos_weather_na;
                    weatherInfo.mWeatherState = "N/A";
                    WeatherInfo weatherInfo2 = new WeatherInfo();
                    weatherInfo2.mCity = "N/A";
                    weatherInfo2.mWeatherImage = R.mipmap.fos_weather_na;
                    weatherInfo2.mWeatherState = "N/A";
                    WeatherInfo weatherInfo3 = new WeatherInfo();
                    weatherInfo3.mCity = "N/A";
                    weatherInfo3.mWeatherImage = R.mipmap.fos_weather_na;
                    weatherInfo3.mWeatherState = "N/A";
                    this.activity.weatherList.add(weatherInfo);
                    this.activity.weatherList.add(weatherInfo2);
                    this.activity.weatherList.add(weatherInfo3);
                }
                this.activity.adapter.setWeatherList(this.activity.weatherList);
                // notifyDataSetChanged is needed for the list view to redraw with the new entries.
                this.activity.adapter.notifyDataSetChanged();
                Toast.makeText(this.activity, this.activity.getString(R.string.weather_update_success_message), Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }
    }
}
