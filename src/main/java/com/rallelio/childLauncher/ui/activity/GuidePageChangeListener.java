/*
 * Watches the guide ViewPager. When the page at index 2 (the third) is selected, it finds that
 * page's iv_experience image and attaches a GuideExperienceClickListener to it. The scroll and
 * scroll-state callbacks are empty.
 */
package com.rallelio.childLauncher.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.rallelio.childLauncher.R;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    final GuideActivity activity;

    GuidePageChangeListener(GuideActivity guideActivity) {
        this.activity=guideActivity;
    }

    @Override
    public void onPageSelected(int position) {
        // 切换到第三页时,为体验按钮设置点击事件
        if (position == 2) {
            // Each selection of page 2 sets a fresh listener on the button. activity.pages must
            // hold at least three views.
            View lastView = activity.pages.get(position);
            ImageView experienceButton = (ImageView) lastView.findViewById(R.id
                    .iv_experience);
            experienceButton.setOnClickListener(new GuideExperienceClickListener(this));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
