/*
 * Launches the app of a tapped home list row. The position indexes the supplied list, the element
 * is cast to AppInfo, and its package name is passed to launchPackage, so the list must match the
 * row order.
 */
package com.rallelio.childLauncher.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.rallelio.childLauncher.model.AppInfo;

import java.util.List;

class HomeListClickListener implements AdapterView.OnItemClickListener{
    final HomeActivity activity;
    final List apps;

    HomeListClickListener(HomeActivity homeActivity, List apps) {
        this.activity=homeActivity;
        this.apps=apps;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.launchPackage(((AppInfo) apps.get(position)).getPackname());
    }
}
