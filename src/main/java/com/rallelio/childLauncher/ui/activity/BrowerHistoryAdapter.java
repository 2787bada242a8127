/*
 * Binds browser history entries to list rows. For each WebsiteInfo the ListItemAdapter base calls
 * convert, which writes the name into tv_des and the image into iv_icon of the given layout.
 */
package com.rallelio.childLauncher.ui.activity;

import android.content.Context;

import com.rallelio.childLauncher.R;
import com.rallelio.childLauncher.adapter.ListItemAdapter;
import com.rallelio.childLauncher.adapter.ViewHolder;
import com.rallelio.childLauncher.model.WebsiteInfo;

import java.util.List;

class BrowerHistoryAdapter extends ListItemAdapter<WebsiteInfo> {
    final BrowerActivity activity;

    BrowerHistoryAdapter(BrowerActivity browerActivity, Context context, List list, int layoutId) {
        super(context, list, layoutId);
        this.activity = browerActivity;
    }

    @Override // com.rallelio.childLauncher.adapter.ListItemAdapter
    public void convert(ViewHolder viewHolder, WebsiteInfo websiteInfo) {
        viewHolder.setText(R.id.tv_des, websiteInfo.getName());
        // getImg must return a drawable resource id, because it goes straight to setImageResource.
        viewHolder.setImageResource(R.id.iv_icon, websiteInfo.getImg());
    }
}
