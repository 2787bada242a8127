/*
 * Click handler that dismisses its dialog, then hands the bitmap captured at construction to the
 * activity's screenshot saving method.
 */
package com.rallelio.childLauncher.ui.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;

class SaveBitmapClickListener implements View.OnClickListener {

	final NewBrowerActivity activity;
	final Dialog dialog;
    final Bitmap bitmap;

	SaveBitmapClickListener(NewBrowerActivity activity, Dialog dialog, Bitmap bitmap) {
		this.activity = activity;
		this.dialog = dialog;
        this.bitmap = bitmap;
	}

	@Override
	public void onClick(View view) {
		this.dialog.dismiss();
		// The bitmap is fixed when the listener is built, not taken at click time.
		this.activity.saveScreenshot(this.bitmap);
	}
}
