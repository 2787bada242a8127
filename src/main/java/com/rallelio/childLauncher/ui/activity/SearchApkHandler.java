/*
 * Drives the rotating hot-keyword display on the app search screen.
 */
package com.rallelio.childLauncher.ui.activity;

import android.os.Handler;
import android.os.Message;

class SearchApkHandler extends Handler {

	final SearchApkActivity activity;

	SearchApkHandler(SearchApkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			// Reshuffle the hot keywords and schedule the next round
			this.activity.keywordsFlow.clearKeywords();
			SearchApkActivity.fillKeywords(this.activity.keywordsFlow,
					SearchApkActivity.hotKeywords);
			this.activity.keywordsFlow.showKeywords(2);
			// Sending message 1 again after 3000 ms repeats the refill every three seconds once
			// the first message arrives; other message codes are ignored.
			this.sendEmptyMessageDelayed(1, 3000L);
		default:
		}
	}
}
