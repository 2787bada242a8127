/*
 * Hosts an app-market screen with five bottom tabs, each backed by a fragment that is added once
 * and afterwards only shown or hidden, never replaced. initTabs finds the views, creates the
 * fragments, adds all five to one container in a single transaction with only the first visible,
 * and routes every tab layout to onClick. onClick keeps three parallel arrays (fragments,
 * iconViews, tabTextViews) in step through one shared index: 0 recommend, 1 rank, 2 class, 3
 * topic, 4 manager. A toast warns at start when no network is available.
 */
package com.rallelio.childLauncher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallelio.childLauncher.R;
import com.rallelio.childLauncher.ui.fragment.ClassFragment;
import com.rallelio.childLauncher.ui.fragment.ManagerFragment;
import com.rallelio.childLauncher.ui.fragment.RankFragment;
import com.rallelio.childLauncher.ui.fragment.RecommendFragment;
import com.rallelio.childLauncher.ui.fragment.TopicFragment;
import com.rallelio.childLauncher.util.AppUtils;
import com.rallelio.childLauncher.ui.view.ToastUtil;

public class ApkMarketActivity extends ToolbarActivity implements View.OnClickListener {

    private RelativeLayout recommendLayout, rankLayout, classLayout, topicLayout;
    private RelativeLayout managerLayout;
    /**
     * Icons and labels for the tabs, indexed the same way as fragments; the size of 5 must match
     * the number of tabs wired in initTabs.
     */
    private ImageView[] iconViews = new ImageView[5];
    private TextView[] tabTextViews = new TextView[5];
    private Fragment recommendFragment;
    private Fragment rankFragment;
    private Fragment classFragment;
    private Fragment topicFragment;
    private Fragment managerFragment;

    private FragmentManager fragmentManager;
    /**
     * Same order as iconViews and tabTextViews; filled in initTabs after the fragments exist, so
     * onClick can index all three arrays with one number.
     */
    private Fragment[] fragments;
    /**
     * Tab being switched to inside onClick; it is copied into currentIndex once the switch
     * finishes.
     */
    private int targetIndex;
    /**
     * Tab currently visible; its default of 0 matches the recommend fragment that initTabs shows
     * first.
     */
    private int currentIndex;

    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The five tab fragments are added anew below, so an earlier instance's are not restored.
        super.onCreate(null);
        setContentView(R.layout.activity_apk_market);
        // The built-in title is turned off because titleView, a view in the layout, shows the
        // current tab's name instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back);
        initTabs();
        // Only a warning: setup has already run and nothing is blocked when the network is down.
        if (!AppUtils.isNetworkAvailable(this)) {
            ToastUtil.show(this,getResources().getString(R.string.checkNetWork));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_market, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the market and search opens SearchApkActivity, both reported as handled; any
        // other item goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_search:
                startActivity(new Intent(this, SearchApkActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void initTabs() {
        recommendLayout = (RelativeLayout) findViewById(R.id.layout_recommend);
        rankLayout = (RelativeLayout) findViewById(R.id.layout_rank);
        classLayout = (RelativeLayout) findViewById(R.id.layout_class);
        topicLayout = (RelativeLayout) findViewById(R.id.layout_topic);
        managerLayout = (RelativeLayout) findViewById(R.id.layout_manager);
        iconViews[0] = (ImageView) findViewById(R.id.iv_recommend);
        iconViews[1] = (ImageView) findViewById(R.id.iv_rank);
        iconViews[2] = (ImageView) findViewById(R.id.iv_class);
        iconViews[3] = (ImageView) findViewById(R.id.iv_topic);
        iconViews[4] = (ImageView) findViewById(R.id.iv_manager);
        tabTextViews[0] = (TextView) findViewById(R.id.tv_recommend);
        tabTextViews[1] = (TextView) findViewById(R.id.tv_rank);
        tabTextViews[2] = (TextView) findViewById(R.id.tv_class);
        tabTextViews[3] = (TextView) findViewById(R.id.tv_topic);
        tabTextViews[4] = (TextView) findViewById(R.id.tv_manager);
        titleView = (TextView) findViewById(R.id.toolbar_title);
        recommendFragment = new RecommendFragment();
        rankFragment = new RankFragment();
        classFragment = new ClassFragment();
        topicFragment = new TopicFragment();
        managerFragment = new ManagerFragment();
        fragmentManager = getSupportFragmentManager();
        // Adding all five fragments up front and hiding four keeps each fragment's views and state
        // alive across tab switches; show(recommendFragment) makes tab 0 visible, matching
        // currentIndex's starting value.
        fragmentManager.beginTransaction()
                .add(R.id.fragment_container, recommendFragment)
                .add(R.id.fragment_container, rankFragment)
                .add(R.id.fragment_container, classFragment)
                .add(R.id.fragment_container, topicFragment)
                .add(R.id.fragment_container, managerFragment)
                .hide(rankFragment)
                .hide(classFragment)
                .hide(topicFragment)
                .hide(managerFragment)
                .show(recommendFragment)
                .commit();
        fragments = new Fragment[]{recommendFragment, rankFragment, classFragment, topicFragment, managerFragment};
        recommendLayout.setOnClickListener(this);
        rankLayout.setOnClickListener(this);
        classLayout.setOnClickListener(this);
        topicLayout.setOnClickListener(this);
        managerLayout.setOnClickListener(this);
        // Tab 0 is highlighted here by hand, because onClick returns early for the current tab and
        // would never highlight it.
        iconViews[0].setSelected(true);
        tabTextViews[0].setTextColor(getResources().getColor(R.color.tab_text_selected));
        titleView.setText(R.string.market_title);
    }

    @Override
    public void onClick(View v) {
        // Each case sets the title and targetIndex, or returns at once when the tapped tab is
        // already current, so the transaction below never hides and then shows the same fragment.
        switch (v.getId()) {
            case R.id.layout_recommend:
                if (currentIndex != 0) {
                    targetIndex = 0;
                    titleView.setText(R.string.market_title);
                } else {
                    return;
                }
                break;
            case R.id.layout_rank:
                if (currentIndex != 1) {
                    titleView.setText(R.string.tab_rank);
                    targetIndex = 1;
                } else {
                    return;
                }
                break;
            case R.id.layout_class:
                if (currentIndex != 2) {
                    titleView.setText(R.string.tab_class);
                    targetIndex = 2;
                } else {
                    return;
                }
                break;
            case R.id.layout_topic:
                if (currentIndex != 3) {
                    titleView.setText(R.string.tab_topic);
                    targetIndex = 3;
                } else {
                    return;
                }
                break;
            case R.id.layout_manager:
                if (currentIndex != 4) {
                    titleView.setText(R.string.tab_manager);
                    targetIndex = 4;
                } else {
                    return;
                }
                break;

        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Example: while on rank (1), tapping topic hides fragments[1] and shows fragments[3],
        // then unselects icon 1, selects icon 3, swaps the label colours and sets currentIndex to
        // 3.
        transaction.hide(fragments[currentIndex]);
        // initTabs already adds all five fragments, so this add only runs for a fragment that is
        // not attached.
        if (!fragments[targetIndex].isAdded()) {
            transaction.add(R.id.fragment_container, fragments[targetIndex]);
        }
        transaction.show(fragments[targetIndex]).commit();
        iconViews[currentIndex].setSelected(false);
        iconViews[targetIndex].setSelected(true);
        tabTextViews[currentIndex].setTextColor(getResources().getColor(R.color.tab_text_normal));
        tabTextViews[targetIndex].setTextColor(getResources().getColor(R.color.tab_text_selected));
        // Must come last, because every line above still reads currentIndex as the tab being left.
        currentIndex = targetIndex;
    }
}
