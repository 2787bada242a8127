/*
 * Shows a non-clickable list of weather entries, one row per WeatherInfo, laid out for the screen
 * width. onCreate binds the list view and records the display width once. onResume builds a fresh
 * adapter each time the screen comes to the front, reading the static list held by WeatherWidget.
 * When that list is null, three "N/A" placeholder rows are shown instead.
 */
package com.rallelio.childLauncher.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.ListView;

import com.rallelio.childLauncher.R;
import com.rallelio.childLauncher.adapter.WeatherDetailAdapter;
import com.rallelio.childLauncher.model.WeatherInfo;
import com.rallelio.childLauncher.ui.weather.WeatherWidget;

import java.util.ArrayList;

public class DetailWeatherActivity extends Activity {
	ArrayList<WeatherInfo> weatherList;
	private SharedPreferences preferences;
	private ListView weatherListView;
	WeatherDetailAdapter adapter;
	private int screenWidth;
	private Handler handler = new DetailWeatherHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_detail);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){  
	        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  
	    }
		preferences = getSharedPreferences("save_laction", Context.MODE_PRIVATE);
		weatherListView = (ListView) findViewById(R.id.weather_listView);
		weatherListView.setClickable(false);
		weatherListView.setSelected(false);
		weatherListView.setLongClickable(false);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);  
        // Read once here and handed to every adapter built in onResume, which the lifecycle always
        // runs after onCreate.
        screenWidth = wm.getDefaultDisplay().getWidth();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Takes the shared static reference, so the rows are WeatherWidget's own WeatherInfo
		// objects, whatever it last stored.
		weatherList = WeatherWidget.weatherList;
		// With no data yet, three identical placeholders keep the list at its usual three rows
		// rather than empty.
		if (weatherList == null) {
			weatherList = new ArrayList<WeatherInfo>();
			WeatherInfo info1 = new WeatherInfo();
			info1.mCity = "N/A";
			info1.mWeatherImage = R.mipmap.fos_weather_na;
			info1.mWeatherState = "N/A";

			WeatherInfo info2 = new WeatherInfo();
			info2.mCity = "N/A";
			info2.mWeatherImage = R.mipmap.fos_weather_na;
			info2.mWeatherState = "N/A";

			WeatherInfo info3 = new WeatherInfo();
			info3.mCity = "N/A";
			info3.mWeatherImage = R.mipmap.fos_weather_na;
			info3.mWeatherState = "N/A";

			weatherList.add(info1);
			weatherList.add(info2);
			weatherList.add(info3);
		}
		// A new adapter on every resume means a list that WeatherWidget replaced while this screen
		// was hidden is shown on return.
		adapter = new WeatherDetailAdapter(weatherList,
				this,screenWidth);
		weatherListView.setAdapter(adapter);
	}

}
