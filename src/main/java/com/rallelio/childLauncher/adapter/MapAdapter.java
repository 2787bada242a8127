/*
 * Shows each item, expected to be a Map, as a row whose city-name text is the map's "Name" entry.
 */
package com.rallelio.childLauncher.adapter;

import android.content.Context;

import com.rallelio.childLauncher.R;

import java.util.List;
import java.util.Map;

/**
 * map适配器
 */
public class MapAdapter<T> extends ListItemAdapter<T> {
    public MapAdapter(Context mContext, List<T> items, int layoutRes) {
        super(mContext, items, layoutRes);
    }

    @Override
    public void convert(ViewHolder holder, T data) {
        Map maps = (Map) data;
        if (maps!=null){
            // A map with no "Name" entry throws NullPointerException on toString.
            holder.setText(R.id.item_city_name,maps.get("Name").toString());
        }
    }
}
