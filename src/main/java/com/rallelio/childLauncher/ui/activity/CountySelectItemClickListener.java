/*
 * Completes location selection for the clicked county. It saves the province, city and county
 * names through the activity's preferences editor, starts a weather fetch for that county and
 * closes the screen. The fetch result comes back as a toast through WeatherUpdateHandler.
 */
package com.rallelio.childLauncher.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.rallelio.childLauncher.R;
import com.rallelio.childLauncher.util.WeatherTask;

import java.util.HashMap;

class CountySelectItemClickListener implements AdapterView.OnItemClickListener {

	final SelectCountyActivity activity;

	CountySelectItemClickListener(SelectCountyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row position indexes the static county list, which must be in the same order as the
		// adapter's rows.
		HashMap county = (HashMap) SelectCountyActivity.countyList.get(position);
		this.activity.countyName = ((TextView) view.findViewById(R.id.item_city_name))
				.getText().toString();
		Object url = county.get("Url");
		// A missing Url entry becomes the empty string; otherwise its string form is used.
		if (url == null) {
			url = "";
		} else {
			url = county.get("Url").toString();
		}

		// Outside a Chinese locale the county url is kept with its name
		if (!SelectProvinceActivity.isChineseLocale(this.activity)) {
			// For example, name X with url u is stored as X:u, and with no url as X: with nothing
			// after the colon.
			this.activity.countyName = this.activity.countyName + ":" + url;
		}

		this.activity.editor.putString("key_province_name", this.activity.provinceName);
		this.activity.editor.putString("key_city_name", this.activity.cityName);
		this.activity.editor.putString("key_county_name", this.activity.countyName);
		// commit writes the names synchronously before the weather fetch starts and the screen
		// finishes.
		this.activity.editor.commit();
		(new WeatherTask(this.activity, new WeatherUpdateHandler(this),
				this.activity.countyName, 1)).execute(new Void[0]);
		this.activity.finish();
	}
}
