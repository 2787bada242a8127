/*
 * Animation listener for the start screen that tells the activity when the splash animation ends;
 * start and repeat events are ignored.
 */
package com.rallelio.childLauncher.ui.activity;

import android.view.animation.Animation;

class SplashAnimationListener implements Animation.AnimationListener {

	final StartActivity activity;

	SplashAnimationListener(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		this.activity.onSplashAnimationEnd();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
