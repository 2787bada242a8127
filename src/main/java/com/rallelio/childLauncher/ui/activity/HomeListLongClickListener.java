package com.rallelio.childLauncher.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.rallelio.childLauncher.model.AppInfo;

import java.util.List;

/**
 * The pageIndex field is the page index; the callback's position parameter is the item index.
 * Returning true consumes the long press, so no click follows.
 */
class HomeListLongClickListener implements AdapterView.OnItemLongClickListener{
    final HomeActivity activity;
    final List apps;
    final int pageIndex;

    HomeListLongClickListener(HomeActivity homeActivity, List apps, int pageIndex) {
        this.activity=homeActivity;
        this.apps=apps;
        this.pageIndex=pageIndex;

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        activity.onStartChangePosition(((AppInfo) apps.get(position)).getPackname());
        activity.selectedPage = pageIndex;
        activity.selectedItem = position;
        return true;
    }
}
