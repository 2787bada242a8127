/*
 * Hosts two tabs, AppManagerFragment for installed apps and ApKManagerFragment for APK files, in a
 * ViewPager linked to a TabLayout.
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
 * 管理主页
 */
public class ManagerFragment extends Fragment {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private List<Fragment> fragments;
    private List<String> titles;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_app_manager, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);

        fragments = new ArrayList<>();
        titles = new ArrayList<>();
        // fragments and titles are parallel lists: the fragment at each index is labelled by the
        // title at the same index.
        fragments.add(new AppManagerFragment());
        fragments.add(new ApKManagerFragment());
        titles.add("应用管理");
        titles.add("安装包管理");

        // The child fragment manager is used because these pages are nested inside this fragment
        // and follow its lifecycle.
        TabFragmentAdapter adapter = new TabFragmentAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        return view;
    }
}
