/*
 * Turns weather update results into toasts on the county screen: what 16 shows the failure
 * message, 17 the success message, and any other code is ignored.
 */
package com.rallelio.childLauncher.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.rallelio.childLauncher.R;

class CountyWeatherHandler extends Handler {

	final SelectCountyActivity activity;

	CountyWeatherHandler(SelectCountyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 16:
			Toast.makeText(this.activity, this.activity.getString(R.string.weather_update_fail_message),
					Toast.LENGTH_SHORT).show();
			break;
		case 17:
			Toast.makeText(this.activity, this.activity.getString(R.string.weather_update_success_message),
					Toast.LENGTH_SHORT).show();
		}

	}
}
