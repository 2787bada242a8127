/*
 * Click handler for the detail list's close button: it finishes the adapter's context, which the
 * cast requires to be a DetailWeatherActivity.
 */
package com.rallelio.childLauncher.adapter;

import android.view.View;

import com.rallelio.childLauncher.ui.activity.DetailWeatherActivity;

class CloseClickListener implements View.OnClickListener
	{
		final WeatherDetailAdapter adapter;
		CloseClickListener(WeatherDetailAdapter weatherDetailAdapter)
		{
			this.adapter = weatherDetailAdapter;
		}

		@Override
		public void onClick(View v)
		{
			((DetailWeatherActivity)adapter.context).finish();
			
		}
	}
