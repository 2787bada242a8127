/*
 * Shows two BaseFragment tabs chosen by the type argument read in onCreate, each tab a list for
 * one subtype. The class has no factory of its own, so callers must put the type under the param
 * key.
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

/**
 * 排行与推荐
 */
public class MarketContentFragment extends Fragment {
    private String type;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private List<Fragment> fragments;
    private List<String>   titles;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString("param");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_rank, container, false);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager_rank);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs_rank);

        // Must run before the adapter is built, since it creates the fragments and titles lists
        // the adapter takes.
        setupTabs();

        TabFragmentAdapter adapter = new TabFragmentAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        return rootView;
    }

     /**
      * For 推荐 the subtype strings double as tab titles, while for 排行 the subtypes level and
      * download get separate titles. Any other type, including a missing argument, leaves both
      * lists empty, and the pager shows no tabs.
      */
     private void setupTabs(){
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
        if ("推荐".equals(type)){
            // BaseFragment receives type as its category, which its buildParams matches against
            // these same two values.
            fragments.add(BaseFragment.newInstance(type,"健康上网推荐"));
            fragments.add(BaseFragment.newInstance(type,"家长推荐"));
            titles.add("健康上网推荐");
            titles.add("家长推荐");
        }else if ("排行".equals(type)){
            fragments.add(BaseFragment.newInstance(type,"level"));
            fragments.add(BaseFragment.newInstance(type,"download"));
            titles.add("热门排行");
            titles.add("下载最多");
        }
    }
}
