/*
 * Opens the bookmark a user taps. The tapped row's position indexes the list given at
 * construction, and that WebsiteInfo's URL goes to the activity's doWithItemClick.
 */
package com.rallelio.childLauncher.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.rallelio.childLauncher.model.WebsiteInfo;

import java.util.List;

class BrowerBookmarkItemClickListener implements AdapterView.OnItemClickListener {
    final List websites;
    final BrowerActivity activity;

    BrowerBookmarkItemClickListener(BrowerActivity browerActivity, List websites) {
        this.activity = browerActivity;
        this.websites = websites;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The list must hold WebsiteInfo objects in the adapter's row order; a mismatch opens the
        // wrong URL or throws.
        this.activity.doWithItemClick(((WebsiteInfo) this.websites.get(position)).getUrl());
    }
}
