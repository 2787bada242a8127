/*
 * Base for single-layout list adapters. getView gets a new or recycled ViewHolder from
 * ViewHolder.obtain and passes it, with the item at that position, to convert. Subclasses
 * implement convert to fill the row.
 */
package com.rallelio.childLauncher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ListItemAdapter<T> extends BaseAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> items;
    private int layoutRes;

    public ListItemAdapter(Context context, List<T> items, int layoutRes) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.layoutRes = layoutRes;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        // Returns the real item, which getView hands to convert.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A non-null convertView must have been inflated through ViewHolder, so that its tag holds
        // a ViewHolder.
        ViewHolder holder = ViewHolder.obtain(context, convertView, parent, layoutRes, position);
        convert(holder, getItem(position));
        return holder.getRootView();
    }

    public abstract void convert(ViewHolder holder, T item);
}
