/*
 * Fills each topic row from an ApkTopicInfo: the name text, the number text, and an image set
 * through setImageResource from getImgUrl. The caller supplies the list and the row layout id.
 */
package com.rallelio.childLauncher.ui.fragment;

import android.content.Context;

import com.rallelio.childLauncher.R;
import com.rallelio.childLauncher.adapter.ListItemAdapter;
import com.rallelio.childLauncher.adapter.ViewHolder;
import com.rallelio.childLauncher.model.ApkTopicInfo;

import java.util.List;

class TopicAdapter extends ListItemAdapter<ApkTopicInfo> {
    final TopicFragment fragment;

    TopicAdapter(TopicFragment fragment, Context context, List list, int layoutId) {
        super(context, list, layoutId);
        this.fragment = fragment;
    }

    @Override
    public void convert(ViewHolder helper, ApkTopicInfo item) {
        // setText returns the holder, which allows the chained call.
        helper.setText(R.id.name, item.getName())
                .setText(R.id.number, item.getNumber());
        helper.setImageResource(R.id.img, item.getImgUrl());
    }
}
