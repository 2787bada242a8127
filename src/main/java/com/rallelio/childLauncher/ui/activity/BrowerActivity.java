/*
 * Runs an in-app browser screen whose ViewPager holds two grids of preset sites and, after the
 * first search or link, a third page with a WebView. Text from the search box goes through onClick
 * to doWithItemClick or searchUrl, which screens it against a word list read from assets, turns it
 * into a URL and loads it. The web page reports back through notifyPageStarted and
 * notifyPageFinished, which refresh the title, the back and forward buttons and toolbar
 * visibility. Display settings live both in a PreferenceStore and in boolean fields, and doByWhich
 * flips the two together. Page index 2 always means the web page; indices 0 and 1 are the grids.
 */
package com.rallelio.childLauncher.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallelio.childLauncher.R;
import com.rallelio.childLauncher.adapter.BrowerPagerAdapter;
import com.rallelio.childLauncher.adapter.CommonPagerAdapter;
import com.rallelio.childLauncher.adapter.MultiTypeAdapter;
import com.rallelio.childLauncher.history.ConfigApplyTask;
import com.rallelio.childLauncher.model.BrowerSettingInfo;
import com.rallelio.childLauncher.model.WebsiteInfo;
import com.rallelio.childLauncher.ui.view.WrapContentHeightGridView;
import com.rallelio.childLauncher.ui.view.WrapContentHeightViewPager;
import com.rallelio.childLauncher.ui.webview.BrowserWebClient;
import com.rallelio.childLauncher.ui.webview.CustomWebView;
import com.rallelio.childLauncher.util.AppUtils;
import com.rallelio.childLauncher.util.PreferenceStore;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the click listener for its own buttons and as the touch listener of the WebView.
 */
public class BrowerActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {

    protected Toolbar toolbar;
    private ImageView ivBack, ivForward, ivSetting, ivNumber, ivReturnHome;
    EditText etSearch;

    private TextView tvSearch, tvCancel;
    private LayoutInflater mInflater;
    private ViewPager contentViewPager;
    /**
     * searchUrl appends the URI-encoded query to this prefix when the input has no dot.
     */
    public static String Baidu_Search = "http://m.baidu.com/s?word=";

    public ProgressBar mProgressBar;
    private ImageView ivClear, ivExitFullScreen;
    private List<BrowerSettingInfo> mBrowerSettingInfos;
    private List<View> mViews,mBrowerViews;
    private RelativeLayout layoutRoot;
    private List<ImageView> pointViews;
    /**
     * Lines of the asset file, kept exactly as read; if the asset cannot be opened the list stays
     * empty and searchUrl refuses nothing.
     */
    private List<String> antivirus;
    private LinearLayout layoutBottom, cicleGroup;
    private Toolbar layoutTop;

    private View popContentView;
    private WrapContentHeightGridView gridView;
    private BrowerPagerAdapter browerPagerAdapter;
    /**
     * In-memory copies of the preference keys nightOrDay, enableImage, enableRecord and
     * fullScreen; doByWhich writes a key and negates its field from the same old value, so the two
     * stay equal.
     */
    private boolean isDay, isImage, isRecord, isFullScreen;
    /**
     * Window attributes captured once in onCreate; both popups set alpha 0.4 on this same object
     * before applying it.
     */
    WindowManager.LayoutParams layoutParams;
    PreferenceStore preferences;
    PopupWindow popupWindow;

    /**
     * False until the first doWithItemClick; tells doWithItemClick whether a page at index 2 must
     * be removed, and tells onKeyDown and PageChangeListener whether a web page exists.
     */
    private boolean showWebview = false;
    /**
     * Kept in step with the pager by PageChangeListener.onPageSelected.
     */
    private int mCurrentPosition = 0;
    /**
     * Set by doWithItemClick to the grid page the search started from; navigatePrevious returns
     * there when web history runs out.
     */
    private int mPreviousPosition = 0;
    /**
     * Null until getBrowerView3 first runs; navigatePrevious, navigateNext and updateUI use it
     * without a null check.
     */
    public CustomWebView mCurrentWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brower_show);
        layoutParams = this.getWindow().getAttributes();
        mInflater = LayoutInflater.from(this);
        preferences = new PreferenceStore(this, "brower_setting");
        // The word list is loaded before any view exists, so it is ready before the first search.
        readFromAssets();
        initView();
        // Must follow initView, because fullScreenChange reaches layoutTop, layoutBottom and the
        // pager; it reads the preference itself, so reading isFullScreen afterwards does not
        // change its result.
        fullScreenChange();
        isDay = preferences.getBoolean("nightOrDay",true);
        isImage = preferences.getBoolean("enableImage",true);
        isRecord = preferences.getBoolean("enableRecord",true);
        isFullScreen = preferences.getBoolean("fullScreen",false);

        // Day gives 200/255 ≈ 0.78 window brightness, night 20/255 ≈ 0.08.
        if (isDay) {
            setSereenLuminance(200);
        } else {
            setSereenLuminance(20);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(BrowerActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(BrowerActivity.this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // There is no WebView to release if no search was ever made.
        if (mCurrentWebView != null) {
            mCurrentWebView.destroy();
        }
    }

    private void initView() {
        layoutTop = (Toolbar) findViewById(R.id.layout_top);

        // With a translucent status bar the window draws beneath it, so the top toolbar is padded
        // by the bar height to keep its contents visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            layoutTop.setPadding(0, AppUtils.getStatusBarHeight(this), 0, 0);
        }
        layoutRoot = (RelativeLayout) findViewById(R.id.layout_root);
        etSearch = (EditText) findViewById(R.id.et_search);
        layoutBottom = (LinearLayout) findViewById(R.id.layout_bottom);
        ivClear = (ImageView) findViewById(R.id.iv_clear);
        tvSearch = (TextView) findViewById(R.id.tv_search);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);

        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivForward = (ImageView) findViewById(R.id.iv_forward);
        ivSetting = (ImageView) findViewById(R.id.iv_setting);
        ivNumber = (ImageView) findViewById(R.id.iv_number);
        ivReturnHome = (ImageView) findViewById(R.id.iv_return_home);

        ivBack.setOnClickListener(this);
        ivForward.setOnClickListener(this);
        ivSetting.setOnClickListener(this);
        ivNumber.setOnClickListener(this);
        ivReturnHome.setOnClickListener(this);
        ivClear.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        etSearch.addTextChangedListener(new SearchTextWatcher());
        // No web history exists yet, so both navigation buttons start disabled.
        ivBack.setEnabled(false);
        ivForward.setEnabled(false);
        contentViewPager = (ViewPager) findViewById(R.id.viewPager);

        // Pages 0 and 1 are added in this order; getBrowerView3 later inserts the web page at
        // index 2.
        mBrowerViews = new ArrayList<>();
        getBrowerView1();
        getBrowerView2();
        browerPagerAdapter = new BrowerPagerAdapter(mBrowerViews);
        contentViewPager.setAdapter(browerPagerAdapter);
        contentViewPager.setOnPageChangeListener(new PageChangeListener());
    }

    /**
     * Rebuilt each time the settings popup opens, so icons show the current flags and page; the
     * bookmark and refresh icons use their disabled look on a grid page, matching doByWhich, which
     * acts on those only on page 2.
     */
    private void initPopwindowContent() {
        mBrowerSettingInfos = new ArrayList<>();
        mViews = new ArrayList<>();
        pointViews = new ArrayList<>();
        mBrowerSettingInfos.add(new BrowerSettingInfo(0, "添加标签", mCurrentPosition < 2 ? R.mipmap.brower_bookmark_dis : R.mipmap.brower_bookmark_d));
        mBrowerSettingInfos.add(new BrowerSettingInfo(1, "标签/历史", R.mipmap.brower_history));
        mBrowerSettingInfos.add(new BrowerSettingInfo(2, "夜间模式", isDay ? R.mipmap.brower_day : R.mipmap.brower_night));
        mBrowerSettingInfos.add(new BrowerSettingInfo(3, "刷新", mCurrentPosition < 2 ? R.mipmap.brower_refresh_dis : R.mipmap.brower_refresh_d));
        mBrowerSettingInfos.add(new BrowerSettingInfo(4, "无图模式", isImage ? R.mipmap.brower_has_img : R.mipmap.brower_no_img));
        mBrowerSettingInfos.add(new BrowerSettingInfo(5, "无痕浏览", isRecord ? R.mipmap.brower_has_mark : R.mipmap.brower_no_mark));
        mBrowerSettingInfos.add(new BrowerSettingInfo(6, "全屏", isFullScreen ? R.mipmap.brower_has_screen : R.mipmap.brower_no_screen));
        mBrowerSettingInfos.add(new BrowerSettingInfo(7, "退出", R.mipmap.brower_exit));
        // Nine entries: getView puts entries 0 to 7 on popup page 0 and entry 8 on popup page 1.
        mBrowerSettingInfos.add(new BrowerSettingInfo(8, "截图", R.mipmap.search_k));

        popContentView = mInflater.inflate(R.layout.brower_setting_popwindow, null);
        WrapContentHeightViewPager viewPager = (WrapContentHeightViewPager) popContentView.findViewById(R.id.viewpager);
        cicleGroup = (LinearLayout) popContentView.findViewById(R.id.cicle_group);
        // One grid page and one indicator dot per pass; the first dot starts selected, matching
        // the pager's first page.
        for (int i = 0; i < 2; i++) {
            mViews.add(getView(i));
            ImageView point = new ImageView(this);
            if (i == 0) {
                point.setImageResource(R.mipmap.circle_selected);
            } else {
                point.setImageResource(R.mipmap.circle_m_normal);
            }
            pointViews.add(point);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins are in pixels, not dp.
            params.setMargins(5, 0, 5, 0);
            cicleGroup.addView(point, params);
        }

        CommonPagerAdapter adapter = new CommonPagerAdapter(mViews);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new IndicatorPageListener());

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear:
                etSearch.setText("");
                break;
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_search://点击搜索
                // On a grid page the search builds a fresh web page through doWithItemClick; on
                // the web page it reuses the current WebView.
                String input = etSearch.getText().toString();
                AppUtils.hideKeyboard(this);
                if (contentViewPager.getCurrentItem() < 2) {
                    doWithItemClick(input);
                } else {
                    searchUrl(input);
                }
                break;
            case R.id.iv_back:
                navigatePrevious();
                break;
            case R.id.iv_forward:
                navigateNext();
                break;
            case R.id.iv_setting:
                showSettingDialog(v);
                break;
            case R.id.iv_number:
                showWindowDialog(v);
                break;
            case R.id.iv_return_home:
                // Only switches the pager; the web page and its history stay in place.
                contentViewPager.setCurrentItem(0);
                break;
            // Shows the toolbars without touching the fullScreen preference, so
            // adapterDifferentItem or onTouch can hide them again.
            case R.id.iv_exit_fullScreen:
                setToolbarsVisibility(true);
                break;
        }
    }

    /**
     * Each line is stored untrimmed; on failure the error is logged and the list keeps whatever
     * lines were read.
     */
    private void readFromAssets() {
        try {
            antivirus = new ArrayList<>();
            InputStream inputStream = getAssets().open("antivirus.txt");
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String tempString;
            while ((tempString = bufferedReader.readLine()) != null) {
                antivirus.add(tempString);
            }
            bufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When web history cannot go back, leaves the web page for the grid page in mPreviousPosition
     * and disables back; forward is enabled because navigateNext can then return to page 2.
     */
    private void navigatePrevious() {
        ivForward.setEnabled(true);
        if (mCurrentWebView.canGoBack()) {
            mCurrentWebView.goBack();
            mCurrentWebView.onResume();
        } else {
            ivBack.setEnabled(false);
            contentViewPager.setCurrentItem(mPreviousPosition);
        }
        adapterDifferentItem();
    }

    private void navigateNext() {
        ivBack.setEnabled(true);
        // From a grid page the forward step is the jump to the web page; on the web page it steps
        // through WebView history.
        if (mCurrentPosition < 2) {
            contentViewPager.setCurrentItem(2);
        } else {
            mCurrentWebView.goForward();
            mCurrentWebView.onResume();
        }
        // Button state is read after the move, so it reflects the new position.
        if (mCurrentWebView.canGoForward())
            ivForward.setEnabled(true);
        else
            ivForward.setEnabled(false);
        adapterDifferentItem();
    }

    /**
     * Builds page 0, a grid of ten preset sites with icons; the click listener gets the same list,
     * so grid positions map to the same entries.
     */
    private void getBrowerView1() {

        View view1 = mInflater.inflate(R.layout.brower_view1, null);

        GridView gridView = (GridView) view1.findViewById(R.id.gridview);
        List<WebsiteInfo> hotinfos = new ArrayList<>();

        hotinfos.add(new WebsiteInfo("百度", R.mipmap.brower_m_baidu, "http://m.baidu.com/"));
        hotinfos.add(new WebsiteInfo("今日头条", R.mipmap.brower_m_tnews, "http://toutiao.com/"));
        hotinfos.add(new WebsiteInfo("新浪新闻", R.mipmap.brower_m_sina, "http://news.sina.com.cn/"));
        hotinfos.add(new WebsiteInfo("腾讯新闻", R.mipmap.brower_m_tencent, "http://news.qq.com/"));
        hotinfos.add(new WebsiteInfo("百度音乐", R.mipmap.brower_m_baidu_music, "http://music.baidu.com/"));
        hotinfos.add(new WebsiteInfo("爱奇艺", R.mipmap.brower_m_aqiyi, "http://www.iqiyi.com/"));
        hotinfos.add(new WebsiteInfo("搜狐视频", R.mipmap.brower_m_sohu_video, "http://tv.sohu.com/"));
        hotinfos.add(new WebsiteInfo("优酷视频", R.mipmap.brower_m_youku, "http://www.youku.com/"));
        hotinfos.add(new WebsiteInfo("淘宝", R.mipmap.brower_m_taobao, "http://www.taobao.com/"));
        hotinfos.add(new WebsiteInfo("天猫", R.mipmap.brower_m_tianmao, "https://www.tmall.com/"));


        BrowerHistoryAdapter adapter = new BrowerHistoryAdapter(this, this, hotinfos, R.layout.hot_website_item);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new BrowerBookmarkItemClickListener(this, hotinfos));
        mBrowerViews.add(view1);

    }

    /**
     * Builds page 1, eleven preset sites without icons, handled the same way as page 0.
     */
    private void getBrowerView2() {
        View view2 = mInflater.inflate(R.layout.brower_view2, null);
        GridView gridView = (GridView) view2.findViewById(R.id.edu_gridview);

        List<WebsiteInfo> edurates = new ArrayList<>();
        edurates.add(new WebsiteInfo("百度知道", "http://zhidao.baidu.com/"));
        edurates.add(new WebsiteInfo("百度百科", "http://baike.baidu.com/"));
        edurates.add(new WebsiteInfo("好搜问答", "http://wenda.haosou.com/"));
        edurates.add(new WebsiteInfo("沪江网", "http://www.hjclass.com/"));
        edurates.add(new WebsiteInfo("爱词霸", "http://www.iciba.com/"));
        edurates.add(new WebsiteInfo("听力课堂", "http://www.tingclass.net/"));
        edurates.add(new WebsiteInfo("可可英语", "http://www.kekenet.com/"));
        edurates.add(new WebsiteInfo("奥数网", "http://www.aoshu.com/"));
        edurates.add(new WebsiteInfo("掌上学堂", "http://www.zzstep.com/zsxt/"));
        edurates.add(new WebsiteInfo("天星教育", "http://www.tesoon.com/"));
        edurates.add(new WebsiteInfo("新浪校园", "http://edu.sina.com.cn/"));


        BrowerSearchAdapter searchAdapter = new BrowerSearchAdapter(this, this, edurates, R.layout.edu_website_item);
        gridView.setAdapter(searchAdapter);
        gridView.setOnItemClickListener(new BrowerListItemClickListener(this, edurates));
        mBrowerViews.add(view2);

    }

    /**
     * Creates a new WebView page and inserts it at index 2, which needs the two grid pages already
     * in the list; ivExitFullScreen and mProgressBar are replaced with this page's views.
     */
    private void getBrowerView3() {
        View view3 = mInflater.inflate(R.layout.brower_view3, null);
        mCurrentWebView = (CustomWebView) view3.findViewById(R.id.webview);
        mProgressBar = (ProgressBar) view3.findViewById(R.id.WebViewProgress);
        ivExitFullScreen = (ImageView) view3.findViewById(R.id.iv_exit_fullScreen);
        ivExitFullScreen.setOnClickListener(this);
        initializeCurrentWebView();
        // Insertion at index 2 throws if fewer than two pages are present, so getBrowerView1 and
        // getBrowerView2 must run first.
        mBrowerViews.add(2, view3);
        browerPagerAdapter.notifyDataSetChanged();
    }

    /**
     * Each call builds a new WebView page at index 2. The first call only sets showWebview; later
     * calls drop the old page first and destroy its WebView once the pager has let it go, so the
     * pager never holds more than three pages.
     * mPreviousPosition keeps the grid page the search began from, so going back past the first
     * history entry returns there.
     */
    final void doWithItemClick(String input) {
        CustomWebView oldWebView = mCurrentWebView;
        mPreviousPosition = mCurrentPosition;
        if (showWebview) {
            browerPagerAdapter.setSelectedPosition(2);
            mBrowerViews.remove(2);
        } else {
            showWebview = true;
        }
        getBrowerView3();
        if (oldWebView != null) {
            oldWebView.destroy();
        }
        // Loads into the WebView just created and switches the pager to it.
        searchUrl(input);
    }

    /**
     * Empty input only shows a toast. Input matching a whole line of the asset list is refused.
     * Surrounding spaces, case and an http(s) scheme are ignored; a partial word passes.
     */
    private void searchUrl(String input) {
        if (TextUtils.isEmpty(input)) {
            Toast.makeText(this, "请输入搜素信息", Toast.LENGTH_SHORT).show();
        } else if (antivirus.contains(input.trim().toLowerCase(Locale.ROOT).replaceFirst("^https?://", ""))) {
            Toast.makeText(this, "你搜素的内容含有黄色不良信息", Toast.LENGTH_SHORT).show();
        } else {

            //拼接百度查询网址
            if (input.contains(".")) {
                if (!input.startsWith("http://") && !input.startsWith("https://")) {
                    input = "http://" + input;
                }
            } else {
                input = Baidu_Search + Uri.encode(input);
            }
            mCurrentWebView.loadUrl(input);
            // Only moves the pager when the search began from a grid page.
            if (contentViewPager.getCurrentItem() < 2)
                contentViewPager.setCurrentItem(2);
        }
    }

    /**
     * Each helper object is given this activity; touches on the page come to onTouch here.
     */
    private void initializeCurrentWebView() {
        mCurrentWebView.setWebViewClient(new BrowserWebClient(this));
        mCurrentWebView.setOnTouchListener(this);
        mCurrentWebView.setWebChromeClient(new BrowerChromeClient(this));
        mCurrentWebView.setDownloadListener(new BrowerDownloadListener(this));
    }

    /**
     * Popup page 0 gets entries 0 to 7 and page 1 gets entry 8 onward; any other position yields
     * an empty grid. The gridView field is overwritten on each call, so it ends up holding the
     * last page's grid.
     */
    private View getView(int position) {
        View view = View.inflate(this, R.layout.viewpager_brower_gridview, null);
        gridView = (WrapContentHeightGridView) view.findViewById(R.id.gridview);
        List<BrowerSettingInfo> infos = new ArrayList<>();
        if (position == 0) {
            infos.addAll(mBrowerSettingInfos.subList(0, 8));
        } else if (position == 1) {
            infos.addAll(mBrowerSettingInfos.subList(8, mBrowerSettingInfos.size()));
        }
        MultiTypeAdapter adapter = new MultiTypeAdapter(this, infos, R.layout.setting_gridview_item);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new BrowerMenuItemClickListener(this, adapter));
        return view;
    }

    /**
     * Cases match the ids 0 to 8 given to the entries in initPopwindowContent.
     */
    final void doByWhich(int which) {
        switch (which) {
            case 0://点击添加书签
                // Bookmarking needs a loaded page, so it acts only on page 2; the dialog starts
                // filled with the page's title and URL.
                if (mCurrentPosition == 2) {
                    final Dialog dialog = new Dialog(this, R.style.MyDialogTheme);
                    dialog.setCancelable(true);
                    // The back key still cancels the dialog; a touch outside does not.
                    dialog.setCanceledOnTouchOutside(false);
                    View dialogView = mInflater.inflate(R.layout.dialog_bookmark, null);
                    final EditText etTitle = (EditText) dialogView.findViewById(R.id.etTitle);
                    final EditText etUrl = (EditText) dialogView.findViewById(R.id.etWebsite);
                    TextView tvCancel = (TextView) dialogView.findViewById(R.id.tvCancel);
                    TextView tvAdd = (TextView) dialogView.findViewById(R.id.tvConfirm);
                    etTitle.setText(mCurrentWebView.getTitle());
                    etUrl.setText(mCurrentWebView.getUrl());
                    tvCancel.setOnClickListener(new BrowerDialogCancelListener(this, dialog));
                    tvAdd.setOnClickListener(new BrowerShareClickListener(this, dialog));
                    dialog.setContentView(dialogView);
                    dialog.show();
                }
                break;
            case 1://历史
                startActivity(new Intent(this, BookmarkHistoryActivity.class));
                break;
            case 2://夜间模式
                preferences.beginEdit();
                // The stored value and the field are both negated from the old isDay, then
                // nightOrDayChange reads the new field.
                preferences.putBoolean("nightOrDay", !isDay);
                preferences.commitEdit();
                isDay = !isDay;
                nightOrDayChange();
                break;
            case 3://刷新
                if (mCurrentPosition == 2) {
                    mCurrentWebView.reload();
                }
                break;
            case 4://无图模式
                preferences.beginEdit();
                preferences.putBoolean("enableImage", !isImage);
                preferences.commitEdit();
                isImage = !isImage;
                // The preference is stored even before any WebView exists; the WebView is asked to
                // apply settings only once it exists.
                if (mCurrentWebView != null) {
                    mCurrentWebView.applySettings();
                }
                break;
            case 5://无痕浏览
                preferences.beginEdit();
                preferences.putBoolean("enableRecord", !isRecord);
                preferences.commitEdit();
                // Within this class the flag only picks the popup icon.
                isRecord = !isRecord;
                break;
            case 6://全屏
                preferences.beginEdit();
                preferences.putBoolean("fullScreen", !isFullScreen);
                preferences.commitEdit();
                isFullScreen = !isFullScreen;
                // fullScreenChange reads the new preference value, not the field.
                fullScreenChange();
                break;
            case 7://结束
                finish();
                break;
            case 8:
                // Captures the whole window and writes it to external storage.
                saveImage(captureScreen());
                break;
        }
    }

    final void startHistoryUpdaterRunnable(String title, String url) {
        // Null or empty URLs are skipped; each other call starts its own new thread running the
        // task.
        if (url != null && url.length() > 0) {
            ConfigApplyTask updaterRunnable = new ConfigApplyTask(this, title, url);
            Thread historyUpdaterThread = new Thread(updaterRunnable);
            historyUpdaterThread.start();
        }
    }


    @SuppressLint("SimpleDateFormat")
    public void notifyPageStarted() {

        // mProgressBar exists only after getBrowerView3, so this relies on the web page having
        // been built.
        mProgressBar.setVisibility(View.VISIBLE);
        updateUI();
    }

    public void notifyPageFinished() {
        mProgressBar.setVisibility(View.GONE);
        updateUI();
    }

    public void adapterDifferentItem() {
        // Reads the stored preference, not isFullScreen, so it follows the latest commit.
        if (preferences.getBoolean("fullScreen", false)) {
            setToolbarsVisibility(false);
        } else {
            setToolbarsVisibility(true);
        }
    }


    public void updateUI() {
        // Setting the title fires SearchTextWatcher, which switches between the search and cancel
        // buttons; back is enabled even at the first history entry because navigatePrevious can
        // still return to a grid page.
        etSearch.setText(mCurrentWebView.getTitle());
        ivBack.setEnabled(true);
        adapterDifferentItem();
        if (mCurrentWebView.canGoForward())
            ivForward.setEnabled(true);
        else
            ivForward.setEnabled(false);
    }

    /**
     * Besides the toolbars, toggles the window's fullscreen flag, which hides or shows the status
     * bar.
     */
    public void fullScreenChange() {
        if (preferences.getBoolean("fullScreen", false)) {
            setToolbarsVisibility(false);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            setToolbarsVisibility(true);
            // setFlags keeps only the bits of the first argument that fall inside the mask, so
            // with FLAG_FULLSCREEN as the mask this call just clears the fullscreen bit.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * The toggle follows isDay, as onCreate does: day gives 200 and night 20. Only this window's
     * brightness changes; the system setting is left alone.
     */
    private void nightOrDayChange() {
        int brightness;
        if (isDay) {
            brightness = 200;
        } else {
            brightness = 20;
        }
        setSereenLuminance(brightness);
    }

    /**
     * Scales 0 to 255 into the 0 to 1 range of screenBrightness, for example 200 → 0.784; values
     * of zero or less, or over 255, leave brightness unchanged, but the attributes are still
     * reapplied.
     */
    private void setSereenLuminance(int brightness) {
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        float f = brightness / 255.0f;
        if ((f > 0.0f) && (f <= 1.0f)) {
            lp.screenBrightness = f;
        }
        getWindow().setAttributes(lp);
    }

    /**
     * Showing restores both bars. Hiding on the web page hides both and shows the exit button; on
     * a grid page only the top bar hides, so bottom navigation stays reachable. The exit button is
     * touched only on page 2, where getBrowerView3 has created it.
     */
    private void setToolbarsVisibility(boolean flag) {
        if (flag) {
            layoutTop.setVisibility(View.VISIBLE);
            layoutBottom.setVisibility(View.VISIBLE);
            if (contentViewPager.getCurrentItem() == 2)
                ivExitFullScreen.setVisibility(View.GONE);
        } else {
            if (contentViewPager.getCurrentItem() == 2) {
                layoutTop.setVisibility(View.GONE);
                layoutBottom.setVisibility(View.GONE);
                ivExitFullScreen.setVisibility(View.VISIBLE);
            } else {
                layoutTop.setVisibility(View.GONE);
                layoutBottom.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * Content is rebuilt before each show. The window is dimmed to 0.4 alpha, and the background
     * drawable with outside-touchable lets a tap outside dismiss the popup.
     */
    private void showSettingDialog(View v) {
        initPopwindowContent();
        this.popupWindow = new PopupWindow(this);
        popupWindow.setContentView(popContentView);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        layoutParams.alpha = 0.4f;
        getWindow().setAttributes(layoutParams);
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new BrowerPopupDismissListener(this));
    }

    /**
     * The preview is 30% of the display in each dimension, for example 1080×1920 gives 324×576,
     * and shows a capture taken just before the popup opens.
     */
    private void showWindowDialog(View view) {
        WindowManager wm = this.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        this.popupWindow = new PopupWindow(this);
        View popView = mInflater.inflate(R.layout.screen_popwindow, null);
        ImageView iv = (ImageView) popView.findViewById(R.id.ivScreen);
        ViewGroup.LayoutParams lp = iv.getLayoutParams();
        lp.height = (int) (height * 0.3);
        lp.width = (int) (width * 0.3);
        iv.setImageBitmap(captureScreen());
        popupWindow.setContentView(popView);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        layoutParams.alpha = 0.4f;
        getWindow().setAttributes(layoutParams);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new BrowerMenuDismissListener(this));
    }

    /**
     * Draws the window's root view into a bitmap of its current size, so the view must be laid
     * out; a zero width or height makes createBitmap throw.
     */
    private Bitmap captureScreen() {
        View cv = layoutRoot.getRootView();
        Bitmap bmp = Bitmap.createBitmap(cv.getWidth(), cv.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bmp);
        cv.draw(canvas);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        return bmp;
    }

    /**
     * Saves as JPEG at quality 100 under the external storage directory in health/Image, named by
     * the current time in milliseconds; a write error is only logged, with no toast.
     */
    private void saveImage(Bitmap bmp) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String savePath = Environment.getExternalStorageDirectory().toString() + "/health/Image";
            File file = new File(savePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            try {
                FileOutputStream fos = null;
                // Millisecond names keep two captures from overwriting each other unless they land
                // in the same millisecond.
                String fileName = System.currentTimeMillis() + ".jpg";
                savePath = savePath + "/" + fileName;
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                fos = new FileOutputStream(savePath);
                fos.write(baos.toByteArray());
                fos.flush();
                fos.close();
                Toast.makeText(this, "图片已成功保存到" + savePath, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "对不起,你的手机没有sd卡", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The dots were added to cicleGroup in the same order as pointViews, so child i is dot i.
     */
    private void setPonitIndicator(int position) {
        for (int i = 0; i < pointViews.size(); i++) {
            if (i == position) {
                ((ImageView) cicleGroup.getChildAt(i)).setImageResource(R.mipmap.circle_selected);
            } else {
                ((ImageView) cicleGroup.getChildAt(i)).setImageResource(R.mipmap.circle_m_normal);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // In full-screen mode a touch on the page hides the toolbars again after the exit button
        // showed them.
        if (preferences.getBoolean("fullScreen", false)) {
            setToolbarsVisibility(false);
        }
        // Returns the activity's touch result; when that is false the WebView still handles the
        // touch itself.
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: on a grid page it closes the screen even if a web page exists,
        // and on the web page it steps back through history, then to the saved grid page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (showWebview) {
                if (contentViewPager.getCurrentItem() < 2)
                    finish();
                else
                    navigatePrevious();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Tracks the main pager; the button updates run only once a web page exists, so before the
     * first search both buttons keep their initial disabled state.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            mCurrentPosition = position;
            if (showWebview) {
                if (position == 2) {
                    etSearch.setText(mCurrentWebView.getTitle());
                    ivBack.setEnabled(true);
                    if (mCurrentWebView.canGoForward())
                        ivForward.setEnabled(true);
                    else
                        ivForward.setEnabled(false);
                } else {
                    etSearch.setText("");
                    ivBack.setEnabled(false);
                    // On a grid page with a web page present, forward is enabled so navigateNext
                    // can return to page 2.
                    ivForward.setEnabled(true);
                }
            }
            adapterDifferentItem();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Moves the indicator dot in the settings popup to match its pager.
     */
    private class IndicatorPageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            setPonitIndicator(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Swaps the search and cancel buttons with the text length, including text set in code by
     * updateUI and onPageSelected.
     */
    private class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Non-empty text shows search and clear and hides cancel; empty text does the reverse.
            if (etSearch.getText().toString().length() > 0) {
                tvSearch.setVisibility(View.VISIBLE);
                tvCancel.setVisibility(View.GONE);
                ivClear.setVisibility(View.VISIBLE);
            } else {
                tvSearch.setVisibility(View.GONE);
                tvCancel.setVisibility(View.VISIBLE);
                ivClear.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
