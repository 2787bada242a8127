/*
 * Builds the ranking screen as two tabs. Each tab is a BaseFragment created with the same category
 * label and its own sub-label. The fragments and titles lists are filled in the same order and
 * given together to TabFragmentAdapter, so index i of one pairs with index i of the other.
 */
package com.rallelio.childLauncher.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rallelio.childLauncher.R;
import com.rallelio.childLauncher.adapter.TabFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class RankFragment extends Fragment{

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<String> titles;
    private List<Fragment> fragments;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rank, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager_rank);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs_rank);

        fragments = new ArrayList<>();
        titles = new ArrayList<>();
        fragments.add(BaseFragment.newInstance("排行", "热门排行"));
        fragments.add(BaseFragment.newInstance("排行", "下载最多"));

        // The titles repeat each fragment's sub-label, and they must stay in the same order as the
        // fragments list.
        titles.add("热门排行");
        titles.add("下载最多");

        viewPager.setAdapter(new TabFragmentAdapter(getChildFragmentManager(), fragments, titles));
        // setupWithViewPager builds one tab per adapter page and keeps the selected tab and the
        // visible page in step.
        tabLayout.setupWithViewPager(viewPager);
        return view;
    }
}
