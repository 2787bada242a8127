/*
 * Shows two swipeable pages under a TabLayout, one for AppManagerFragment and one for
 * ApKManagerFragment, beneath a toolbar whose home button closes the activity.
 */
package com.rallelio.childLauncher.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;

import com.rallelio.childLauncher.R;
import com.rallelio.childLauncher.adapter.TabFragmentAdapter;
import com.rallelio.childLauncher.ui.fragment.ApKManagerFragment;
import com.rallelio.childLauncher.ui.fragment.AppManagerFragment;

import java.util.ArrayList;
import java.util.List;

public class AppManagerActivity extends ToolbarActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Parallel lists handed to TabFragmentAdapter: entry i of titles labels entry i of fragments,
     * so both must be added to in the same order.
     */
    private List<Fragment> fragments;
    private List<String> titles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_manager);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back);
        // The toolbar's built-in title is turned off above, so the text is set through
        // setToolbarTitle instead.
        setToolbarTitle("\u7a0b\u5e8f\u7ba1\u7406");
        tabLayout = (TabLayout)findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
        fragments.add(new AppManagerFragment());
        fragments.add(new ApKManagerFragment());
        titles.add("\u5e94\u7528\u7ba1\u7406");
        titles.add("\u5b89\u88c5\u5305\u7ba1\u7406");
        viewPager.setAdapter(new TabFragmentAdapter(getSupportFragmentManager(), fragments, titles));
        // Called after setAdapter so the tabs are built from the adapter's pages and stay in sync
        // with swipes.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity and reports the item handled; every other item is passed to
        // the superclass.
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
