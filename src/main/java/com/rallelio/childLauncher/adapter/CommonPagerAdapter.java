/*
 * Serves a fixed list of ready-made page views to a pager. instantiateItem adds the view at the
 * requested position to the container and returns that same view as the page key, and destroyItem
 * removes it again.
 */
package com.rallelio.childLauncher.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A pager over a list of page views; each page is tagged with its position.
 */
public class CommonPagerAdapter extends PagerAdapter {
    private List<View> views;

    public CommonPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // The tag stores the page index, so code that holds only the view can still find its
        // position.
        view.setTag(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
