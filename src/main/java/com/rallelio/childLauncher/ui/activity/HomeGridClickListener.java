/*
 * Launches the app behind a tapped home-grid cell. The click position indexes the list given at
 * construction, the element is cast to AppInfo, and its package name goes to launchPackage, so the
 * list must follow the grid's item order.
 */
package com.rallelio.childLauncher.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.rallelio.childLauncher.model.AppInfo;

import java.util.List;

class HomeGridClickListener implements AdapterView.OnItemClickListener{
    final HomeActivity activity;
    final List apps;

    HomeGridClickListener(HomeActivity homeActivity, List items){
        this.activity=homeActivity;
        this.apps=items;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.launchPackage(((AppInfo) apps.get(position)).getPackname());
    }
}
