/*
 * Reads the clicked city's name from the row view and opens county selection. It passes along the
 * province name, the city name and the row position, then finishes the city screen.
 */
package com.rallelio.childLauncher.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.rallelio.childLauncher.R;

class CitySelectItemClickListener implements AdapterView.OnItemClickListener {

	final SelectCityActivity activity;

	CitySelectItemClickListener(SelectCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String cityName = ((TextView) view.findViewById(R.id.item_city_name)).getText()
				.toString();
		Intent intent = new Intent();
		intent.putExtra("province_name", this.activity.provinceName);
		intent.putExtra("city_name", cityName);
		intent.setClass(this.activity, SelectCountyActivity.class);
		// The row position is sent under the key city_id, so the next screen receives the list
		// index.
		intent.putExtra("city_id", position);
		this.activity.startActivity(intent);
		// Finishing removes the city screen, so going back from county selection does not return
		// here.
		this.activity.finish();
	}
}
