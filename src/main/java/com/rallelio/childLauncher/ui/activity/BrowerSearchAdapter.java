/*
 * Binds search suggestions to rows. The ListItemAdapter base calls convert for each WebsiteInfo,
 * and only the name is set into tv_des; the URL and image are not shown.
 */
package com.rallelio.childLauncher.ui.activity;

import android.content.Context;

import com.rallelio.childLauncher.R;
import com.rallelio.childLauncher.adapter.ListItemAdapter;
import com.rallelio.childLauncher.adapter.ViewHolder;
import com.rallelio.childLauncher.model.WebsiteInfo;

import java.util.List;

class BrowerSearchAdapter extends ListItemAdapter<WebsiteInfo> {
    final BrowerActivity activity;

    BrowerSearchAdapter(BrowerActivity browerActivity, Context context, List list, int layoutId) {
        super(context, list, layoutId);
        this.activity = browerActivity;
    }

    @Override // com.rallelio.childLauncher.adapter.ListItemAdapter
    public void convert(ViewHolder viewHolder, WebsiteInfo websiteInfo) {
        // The layout id passed to the constructor must contain a tv_des view.
        viewHolder.setText(R.id.tv_des, websiteInfo.getName());
    }
}
