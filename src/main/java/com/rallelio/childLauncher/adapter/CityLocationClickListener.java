/*
 * Click handler for the city-location row of the weather detail list: it starts
 * SelectProvinceActivity from the adapter's context, then finishes that context, which must be an
 * Activity for the cast.
 */
package com.rallelio.childLauncher.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.rallelio.childLauncher.ui.activity.SelectProvinceActivity;

class CityLocationClickListener implements View.OnClickListener
	{
		final WeatherDetailAdapter adapter;
		CityLocationClickListener(WeatherDetailAdapter weatherDetailAdapter)
		{
			this.adapter = weatherDetailAdapter;
		}

		@Override
		public void onClick(View v)
		{
			Intent intent = new Intent(adapter.context, SelectProvinceActivity.class);
			adapter.context.startActivity(intent);
			((Activity)adapter.context).finish();
			
		}
	}
