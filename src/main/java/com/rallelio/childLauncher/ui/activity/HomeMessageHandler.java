/*
 * Applies messages to the HomeActivity on the handler's thread. A what of 0 or 1 sets the SMS or
 * call badge count from an Integer in msg.obj, and a what of 2 builds the pages and shows them in
 * the ViewPager. Other codes change nothing.
 */
package com.rallelio.childLauncher.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.rallelio.childLauncher.adapter.CommonPagerAdapter;

class HomeMessageHandler extends Handler {
    final HomeActivity activity;
    HomeMessageHandler(HomeActivity homeActivity){
        this.activity=homeActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.smsBadge.setBadgeCount((Integer)msg.obj);
                break;
            case 1:
                activity.callBadge.setBadgeCount((Integer)msg.obj);
                break;
            case 2:
                // Message 2 comes from HomeLoadTask after the app fields are set. The adapter is
                // created only after buildPages, from pageViews as it stands then, and the loading
                // layout is hidden at that point.
                activity.findPackages();
                activity.buildPages();
                activity.loadLayout.setVisibility(View.GONE);
                activity.pagerAdapter = new CommonPagerAdapter(activity.pageViews);
                activity.viewPager.setAdapter(activity.pagerAdapter);
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
