/*
 * Shows two swipeable pages under a TabLayout, both built from HistoryMarkFragment and told apart
 * only by the key given to newInstance, beneath a toolbar whose home button closes the activity.
 */
package com.rallelio.childLauncher.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;

import com.rallelio.childLauncher.R;
import com.rallelio.childLauncher.adapter.TabFragmentAdapter;
import com.rallelio.childLauncher.ui.fragment.HistoryMarkFragment;

import java.util.ArrayList;
import java.util.List;

public class BookmarkHistoryActivity extends ToolbarActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Parallel to titles: TabFragmentAdapter pairs entry i of each list, so they must grow
     * together.
     */
    private List<Fragment> fragments;
    private List<String> titles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back);
        setToolbarTitle("\u4e66\u7b7e/\u5386\u53f2\u8bb0\u5f55");
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        fragments = new ArrayList<Fragment>();
        // The order of these two calls fixes the page order; the two titles below are added in the
        // same order so each label matches its page.
        fragments.add(HistoryMarkFragment.newInstance("bookMark"));
        fragments.add(HistoryMarkFragment.newInstance("history"));
        titles = new ArrayList<String>();
        titles.add("\u6807\u7b7e");
        titles.add("\u5386\u53f2\u8bb0\u5f55");
        viewPager.setAdapter(new TabFragmentAdapter(getSupportFragmentManager(), fragments, titles));
        // Runs after setAdapter so the tabs are created from the adapter's two pages.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity and reports it handled; anything else goes to the superclass.
        boolean consumed = false;
        if (item.getItemId() == android.R.id.home) {
            finish();
            consumed = true;
        } else {
            consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }
}
