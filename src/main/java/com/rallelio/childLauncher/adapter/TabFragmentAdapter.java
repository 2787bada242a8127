/*
 * Gives a ViewPager a fixed list of fragments and their tab titles by position, and keeps every
 * page alive.
 */
package com.rallelio.childLauncher.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class TabFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;

    /**
     * titles needs at least as many entries as fragments, since getPageTitle indexes it with the
     * same positions.
     */
    public TabFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }


    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance; FragmentPagerAdapter asks for it only when it has no
        // fragment for that position yet.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    //标题栏
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    //不调用父类，页面不被销毁
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
