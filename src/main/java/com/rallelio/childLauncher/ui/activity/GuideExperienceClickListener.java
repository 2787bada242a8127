/*
 * On a click of the guide's experience button, logs an "installation" analytics event with
 * MobclickAgent. It then calls reportInstall and completeInstall, in that order, on the
 * GuideActivity reached through the page-change listener.
 */
package com.rallelio.childLauncher.ui.activity;

import com.umeng.analytics.MobclickAgent;

import android.view.View;

class GuideExperienceClickListener implements View.OnClickListener{
    final GuidePageChangeListener listener;

    GuideExperienceClickListener(GuidePageChangeListener guidePageChangeListener) {
        this.listener=guidePageChangeListener;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(listener.activity, "installation");
        listener.activity.reportInstall();
        listener.activity.completeInstall();
    }
}
