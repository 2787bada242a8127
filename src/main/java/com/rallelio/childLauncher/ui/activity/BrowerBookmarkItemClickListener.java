package com.rallelio.childLauncher.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.rallelio.childLauncher.model.WebsiteInfo;

import java.util.List;

class BrowerBookmarkItemClickListener implements AdapterView.OnItemClickListener {
    final List websites;
    final BrowerActivity activity;

    BrowerBookmarkItemClickListener(BrowerActivity browerActivity, List arrayList) {
        this.activity = browerActivity;
        this.websites = arrayList;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // The position indexes the list given at construction, so that list must stay in step with
        // the adapter's rows.
        this.activity.doWithItemClick(((WebsiteInfo) this.websites.get(i)).getUrl());
    }
}
