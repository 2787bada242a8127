/*
 * Builds a three-page category browser. Each page is a grid of ApkClassInfo tiles that is inflated
 * once and kept in pageViews. ClassPagerAdapter serves those views to the ViewPager and supplies
 * the titles for the TabLayout. Each grid gets its own item-click listener class, which is handed
 * this fragment and that page's data list.
 */
package com.rallelio.childLauncher.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.rallelio.childLauncher.R;
import com.rallelio.childLauncher.adapter.MultiTypeAdapter;
import com.rallelio.childLauncher.model.ApkClassInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类
 */
public class ClassFragment extends Fragment {
    private ViewPager viewPager;
    private PagerAdapter    pagerAdapter;
    private TabLayout tabLayout;
    private List<View> pageViews; // 存放三个页面Page
    /**
     * Tab titles, indexed by the same position as pageViews, so titles and pages must be added in
     * matching order.
     */
    private List<String> titles;
    /**
     * Kept from onCreateView for the add*Page helpers, which must run after it is set.
     */
    private LayoutInflater inflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        View rootView = inflater.inflate(R.layout.fragment_class, container, false);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager_class);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs_class);

        //初始化viewPager
        pageViews = new ArrayList<>();
        titles = new ArrayList<>();

        // The title order matches the call order of the three add*Page methods below.
        titles.add("教育类");
        titles.add("基础类");
        titles.add("游戏类");

        addEducationPage();
        addBasicsPage();
        addGamesPage();

        // The adapter is set only after all pages exist, since getCount reads pageViews.size().
        pagerAdapter = new ClassPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        return rootView;
    }

    private void addEducationPage() {
        // Inflated with no parent because the pager attaches it later in instantiateItem.
        View     view     = inflater.inflate(R.layout.fragment_education, null);
        GridView gridView = (GridView) view.findViewById(R.id.gridview);
        List<ApkClassInfo> data = new ArrayList<>();
        data.add(new ApkClassInfo("儿童教学", R.mipmap.edu_class1));
        data.add(new ApkClassInfo("学习阅读", R.mipmap.edu_class2));
        data.add(new ApkClassInfo("学习工具", R.mipmap.edu_class3));
        data.add(new ApkClassInfo("词典翻译", R.mipmap.edu_class4));
        data.add(new ApkClassInfo("考试大全", R.mipmap.edu_class5));
        // Each page gets its own adapter and data list, and the listener receives the same list
        // the grid displays.
        MultiTypeAdapter adapter = new MultiTypeAdapter(getActivity(), data, R.layout.class_gridview_item);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new EducationItemClickListener(this,data));
        pageViews.add(view);
    }

    private void addBasicsPage() {
        View     view     = inflater.inflate(R.layout.fragment_basics, null);
        GridView gridView = (GridView) view.findViewById(R.id.gridview);
        List<ApkClassInfo> data = new ArrayList<>();
        data.add(new ApkClassInfo("新闻资讯", R.mipmap.basis_class1));
        data.add(new ApkClassInfo("社交通讯", R.mipmap.basis_class2));
        data.add(new ApkClassInfo("生活应用", R.mipmap.basis_class3));
        data.add(new ApkClassInfo("网上购物", R.mipmap.basis_class4));
        MultiTypeAdapter adapter = new MultiTypeAdapter(getActivity(), data, R.layout.class_gridview_item);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new BasicItemClickListener(this,data));
        pageViews.add(view);
    }

    private void addGamesPage() {
        View     view     = inflater.inflate(R.layout.fragment_games, null);
        GridView gridView = (GridView) view.findViewById(R.id.gridview);
        List<ApkClassInfo> data = new ArrayList<>();
        data.add(new ApkClassInfo("儿童游戏", R.mipmap.game_class1));
        data.add(new ApkClassInfo("休闲游戏", R.mipmap.game_class2));
        data.add(new ApkClassInfo("体育游戏", R.mipmap.game_class3));
        data.add(new ApkClassInfo("益智游戏", R.mipmap.game_class4));
        data.add(new ApkClassInfo("跑酷竞速", R.mipmap.game_class5));
        MultiTypeAdapter adapter = new MultiTypeAdapter(getActivity(), data, R.layout.class_gridview_item);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new GameItemClickListener(this,data));
        pageViews.add(view);
    }


    private class ClassPagerAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            // Three here, one per add*Page call.
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so a comparison by identity
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // The same stored view is reused each time the page is instantiated and is tagged with
            // its position. destroyItem removes it from the pager without dropping it from
            // pageViews.
            pageViews.get(position).setTag(position);
            ((ViewPager) container).addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pageViews.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Read by TabLayout.setupWithViewPager to label the tabs.
            return titles.get(position);
        }
    }

}
