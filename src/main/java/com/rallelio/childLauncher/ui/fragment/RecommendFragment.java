/*
 * Builds the recommendation screen as two tabbed pages. Each page is a BaseFragment sharing one
 * category label but with its own sub-label. Pages and tab titles are added in matching order and
 * given to TabFragmentAdapter, so the title at each index labels the page at that index.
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

public class RecommendFragment extends Fragment{

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<String> titles;
    private List<Fragment> fragments;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager_recommend);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs_recommend);

        fragments = new ArrayList<>();
        titles = new ArrayList<>();
        fragments.add(BaseFragment.newInstance("推荐", "健康上网推荐"));
        fragments.add(BaseFragment.newInstance("推荐", "家长推荐"));

        titles.add("健康上网推荐");
        // Each title repeats its page's sub-label, and the order must match the fragments list.
        titles.add("家长推荐");

        // The child fragment manager is used because the pages are nested inside this fragment.
        viewPager.setAdapter(new TabFragmentAdapter(getChildFragmentManager(), fragments, titles));
        tabLayout.setupWithViewPager(viewPager);
        return view;
    }
}
