/*
 * Reads the clicked province's name from the row view and opens city selection with that name and
 * the row position, then finishes the province screen.
 */
package com.rallelio.childLauncher.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.rallelio.childLauncher.R;

class ProvinceSelectItemClickListener implements AdapterView.OnItemClickListener {

	final SelectProvinceActivity activity;

	ProvinceSelectItemClickListener(SelectProvinceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this.activity, SelectCityActivity.class);
		String provinceName = ((TextView) view.findViewById(R.id.item_city_name)).getText()
				.toString();
		// The province's row position travels under the key city_id, the same key the city screen
		// uses for its own row position.
		intent.putExtra("city_id", position);
		intent.putExtra("province_name", provinceName);
		this.activity.startActivity(intent);
		this.activity.finish();
	}
}
