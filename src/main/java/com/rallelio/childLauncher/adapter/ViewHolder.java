/*
 * Caches a row's root view and its child views by id so list adapters can fill rows with chained
 * setter calls. obtain either inflates a new row and stores the holder in the root's tag, or
 * recovers that holder from a recycled view and updates its position. findView looks each id up
 * once and then serves it from a SparseArray.
 */
package com.rallelio.childLauncher.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public class ViewHolder {
    private Context context;
    private SparseArray<View> views;
    private int layoutId;
    private View rootView;
    private int position;

    public ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.context = context;
        this.layoutId = layoutId;
        this.position = position;
        this.views = new SparseArray<>();
        // attachToRoot is false because the list adds the returned row itself; the parent still
        // supplies layout params.
        this.rootView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how obtain finds this holder again when the list recycles the view.
        this.rootView.setTag(this);
    }

    public static ViewHolder obtain(Context context, View convertView, ViewGroup parent, int layoutId, int position){
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder(context, parent, layoutId, position);
        } else {
            // A recycled view must carry a ViewHolder tag, or this cast fails. layoutId is not
            // consulted for recycled views.
            holder = (ViewHolder) convertView.getTag();
            holder.position = position;
        }
        return holder;
    }

    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = this.rootView.findViewById(viewId);
            // An id missing from the layout gives null, which is not found on the next call
            // either, and the setters then throw NullPointerException.
            views.put(viewId, view);
        }

        // Unchecked cast: if the caller's declared type does not match the view,
        // ClassCastException is raised at the caller's assignment.
        return (T) view;
    }

    public View getRootView(){
        return this.rootView;
    }

    /**
     * Setters return this so calls chain, as MultiTypeAdapter does.
     */
    public ViewHolder setText(int viewId, String value) {
        TextView textView = this.findView(viewId);
        textView.setText(value);

        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView imageView = this.findView(viewId);
        imageView.setImageResource(resId);

        return this;
    }

    public ViewHolder loadImage(int viewId, String url) {
        ImageView imageView = this.findView(viewId);
        // Loads asynchronously, with no placeholder or error image set.
        Glide.with(context).load(url).into(imageView);
        return this;
    }

    public ViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView imageView = this.findView(viewId);
        imageView.setImageDrawable(drawable);
        return this;
    }
}
