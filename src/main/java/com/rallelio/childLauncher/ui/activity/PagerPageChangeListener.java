/*
 * Page change listener for the browser's view pager. It acts only on page selection, passing the
 * new page index to the activity so its circle indicator follows; scroll callbacks are ignored.
 */
package com.rallelio.childLauncher.ui.activity;

import android.support.v4.view.ViewPager;

class PagerPageChangeListener implements ViewPager.OnPageChangeListener {

	final NewBrowerActivity activity;

	PagerPageChangeListener(NewBrowerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		this.activity.updateCircleIndicator(position);
	}
}
