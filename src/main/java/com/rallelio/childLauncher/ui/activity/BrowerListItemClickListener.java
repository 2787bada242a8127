/*
 * Opens a tapped list entry in the browser. It looks up the WebsiteInfo at the clicked position in
 * the list given at construction and passes its URL to doWithItemClick.
 */
package com.rallelio.childLauncher.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.rallelio.childLauncher.model.WebsiteInfo;

import java.util.List;

class BrowerListItemClickListener implements AdapterView.OnItemClickListener {
    final List websites;
    final BrowerActivity activity;

    BrowerListItemClickListener(BrowerActivity browerActivity, List list) {
        this.activity = browerActivity;
        this.websites = list;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position is used directly as the list index, so the list must match the adapter's
        // rows.
        this.activity.doWithItemClick(((WebsiteInfo) this.websites.get(position)).getUrl());
    }
}
