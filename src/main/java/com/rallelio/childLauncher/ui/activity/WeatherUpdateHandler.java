/*
 * Shows the weather update result as a toast after a county is chosen: what 16 shows failure, 17
 * shows success, and other codes are ignored.
 */
package com.rallelio.childLauncher.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.rallelio.childLauncher.R;

class WeatherUpdateHandler extends Handler {

	final CountySelectItemClickListener listener;

	WeatherUpdateHandler(CountySelectItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 16:
			// Toasts use the application context because the county screen finishes right after
			// starting the fetch, so the result can arrive after that activity is gone.
			Toast.makeText(
					this.listener.activity.getApplicationContext(),
					this.listener.activity.getApplicationContext().getString(R.string.weather_update_fail_message),
					Toast.LENGTH_SHORT).show();
			break;
		case 17:
			Toast.makeText(
					this.listener.activity.getApplicationContext(),
					this.listener.activity.getApplicationContext().getString(R.string.weather_update_success_message),
					Toast.LENGTH_SHORT).show();
		}

	}
}
