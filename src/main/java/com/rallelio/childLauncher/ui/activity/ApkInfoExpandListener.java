/*
 * Expand listener for an expandable text view on the app info screen; it receives expand and
 * collapse changes and takes no action on them.
 */
package com.rallelio.childLauncher.ui.activity;

import android.widget.TextView;

import com.rallelio.childLauncher.ui.view.ExpandableTextView.ExpandListener;

class ApkInfoExpandListener implements ExpandListener {

	final ApkInfoActivity activity;

	ApkInfoExpandListener(ApkInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onExpandStateChanged(TextView view, boolean expanded) {
	}
}
