/*
 * Robolectric tests that drive the browser screens through their UI: NewBrowerActivity with its
 * search, settings, font, download, feedback and bookmark/history screens, and the older
 * BrowerActivity. Helpers build activities and drain the main looper. They open the popup menu and
 * tap items by their numeric action id. Results are read back from Robolectric shadows, the
 * brower_setting preferences and HistoryDao. Each test starts from setUp, which resets the DAO
 * singletons so every test gets a database bound to its own application. Saves that may finish
 * later are awaited with TestSupport.waitFor instead of being assumed done after idle().
 */
package com.rallelio.childLauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rallelio.childLauncher.model.BrowerSettingInfo;
import com.rallelio.childLauncher.model.WebUrlInfo;
import com.rallelio.childLauncher.storage.BookmarkDao;
import com.rallelio.childLauncher.storage.DatabaseHelper;
import com.rallelio.childLauncher.storage.HistoryDao;
import com.rallelio.childLauncher.ui.activity.BookmarkHistoryActivity;
import com.rallelio.childLauncher.ui.activity.BrowerActivity;
import com.rallelio.childLauncher.ui.activity.BrowerSearchActivity;
import com.rallelio.childLauncher.ui.activity.BrowerSettingActivity;
import com.rallelio.childLauncher.ui.activity.DownloadManagerActivity;
import com.rallelio.childLauncher.ui.activity.FeedbackActivity;
import com.rallelio.childLauncher.ui.activity.FontSettingActivity;
import com.rallelio.childLauncher.ui.activity.NewBrowerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class BrowserJobsTest {

    /**
     * The page each new browser loads first, and the one the home button loads again.
     */
    private static final String START = "file:///android_asset/index/index.html";
    private Application app;

    @Before
    public void setUp() throws Exception {
        // A fresh application exists for each test, so the singletons below must not keep the
        // previous one.
        app = RuntimeEnvironment.getApplication();
        // The DAOs are static singletons that keep the first test's context.
        for (Class<?> c : new Class<?>[]{DatabaseHelper.class, HistoryDao.class, BookmarkDao.class}) {
            // Each class must declare a static field named instance, because set(null, null) below
            // writes it with no target object.
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    private static void idle() {
        // Runs every task queued on the main looper, so work posted by clicks or lifecycle calls
        // finishes before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static NewBrowerActivity browser() {
        // setup() takes the activity through create, start, resume and visible; idle() then lets
        // work posted during those steps run, such as the first page load.
        NewBrowerActivity b = Robolectric.buildActivity(NewBrowerActivity.class).setup().get();
        idle();
        return b;
    }

    private static WebView web(Activity a) {
        return a.findViewById(R.id.webView);
    }

    /** Opens the browser menu (iv_setting) and returns the item grids of its pages. */
    private List<GridView> openMenu(Activity a) {
        a.findViewById(R.id.iv_setting).performClick();
        idle();
        // The menu lives in the latest popup window; each child of its ViewPager is one page
        // holding a single GridView with the id gridview.
        ViewGroup pager = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.viewpager);
        List<GridView> grids = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            grids.add((GridView) pager.getChildAt(i).findViewById(R.id.gridview));
        }
        return grids;
    }

    private int menuSize(Activity a) {
        List<GridView> grids = openMenu(a);
        shadowOf(app).getLatestPopupWindow().dismiss();
        // This assumes exactly two menu pages, for example 13 items in total for
        // NewBrowerActivity; with fewer pages get(1) throws. The popup is dismissed before the
        // counts are read.
        return grids.get(0).getCount() + grids.get(1).getCount();
    }

    /** Taps the menu item with the given action number. */
    private void menu(Activity a, int id) {
        for (GridView grid : openMenu(a)) {
            for (int i = 0; i < grid.getCount(); i++) {
                // Items are found by their BrowerSettingInfo id rather than by position, so tests
                // keep working if the grid order changes; the click passes a null view.
                if (((BrowerSettingInfo) grid.getItemAtPosition(i)).getId() == id) {
                    grid.performItemClick(null, i, i);
                    idle();
                    return;
                }
            }
        }
        // Reached only when no page holds the id, so a missing action fails the test by name.
        throw new AssertionError("no menu item " + id);
    }

    private static String nextStarted(Activity a) {
        // getNextStartedActivity takes the intent off the queue, so successive calls see
        // successive starts, and each call expects at least one start.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /** Types into BrowerSearchActivity and taps 搜索. */
    private static BrowerSearchActivity search(String text) {
        // The search screen is built on its own rather than launched from the browser; its result
        // reaches any listener, including an open browser, once the search button is tapped.
        BrowerSearchActivity s = Robolectric.buildActivity(BrowerSearchActivity.class).setup().get();
        ((EditText) s.findViewById(R.id.et_search)).setText(text);
        s.findViewById(R.id.tv_search).performClick();
        idle();
        return s;
    }

    private boolean pref(String key) {
        // Unset keys read as true, so a false result always means the setting was switched off.
        return app.getSharedPreferences("brower_setting", 0).getBoolean(key, true);
    }

    private boolean inHistory(String url) {
        // Scans the whole history on every call; callers poll it through waitFor.
        for (WebUrlInfo info : HistoryDao.getInstance(app).getHistory()) {
            if (url.equals(info.getUrl())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void browseStartPageSearchProgressTitleAndNavigation() throws Exception {
        try (InputStream in = app.getAssets().open("index/index.html")) {
            // The \A delimiter makes Scanner return the whole asset as one token.
            String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            assertTrue(page.contains("href=\"http://m.baidu.com/\"") && page.contains("href=\"http://edu.sina.com.cn/\""));
        }
        NewBrowerActivity b = browser();
        WebView webView = web(b);
        ShadowWebView web = shadowOf(webView);
        // Creating the browser loads START without any user action.
        assertEquals(START, web.getLastLoadedUrl());

        b.findViewById(R.id.url_text).performClick();
        assertEquals(BrowerSearchActivity.class.getName(), nextStarted(b));
        search("www.example.com");
        assertEquals("http://www.example.com", web.getLastLoadedUrl());

        ProgressBar progress = b.findViewById(R.id.progressbar);
        WebViewClient client = web.getWebViewClient();
        // The shadow WebView loads nothing, so pushing a history entry stands in for navigation
        // and sets what getUrl returns.
        web.pushEntryToHistory("http://www.example.com");
        client.onPageStarted(webView, "http://www.example.com", null);
        // The progress bar appears when a page starts, follows onProgressChanged (60 here), and is
        // hidden as GONE when the page finishes.
        assertEquals(View.VISIBLE, progress.getVisibility());
        web.getWebChromeClient().onProgressChanged(webView, 60);
        assertEquals(60, progress.getProgress());
        web.getWebChromeClient().onReceivedTitle(webView, "Example");
        // A received title replaces the text of the address field.
        assertEquals("Example", ((TextView) b.findViewById(R.id.url_text)).getText().toString());
        client.onPageFinished(webView, "http://www.example.com");
        assertEquals(View.GONE, progress.getVisibility());

        // With two entries, back moves to the first entry and forward returns to the second.
        web.pushEntryToHistory("http://www.example.com/next");
        b.findViewById(R.id.iv_back).performClick();
        assertEquals("http://www.example.com", webView.getUrl());
        b.findViewById(R.id.iv_forward).performClick();
        assertEquals("http://www.example.com/next", webView.getUrl());
        b.findViewById(R.id.iv_return_home).performClick();
        // Home loads START again rather than going back through history.
        assertEquals(START, web.getLastLoadedUrl());
    }

    @Test
    public void searchRulesEmptyBlockedUrlAndText() {
        final List<String> sent = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent.getStringExtra("url"));
            }
        };
        // The search screen reports accepted input as a local broadcast with action search and the
        // target in the url extra; this receiver records them in order.
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, new IntentFilter("search"));

        // Empty input shows a toast and keeps the screen open.
        assertFalse(search("").isFinishing());
        String emptyToast = ShadowToast.getTextOfLatestToast();
        assertNotNull(emptyToast);
        assertFalse(search("porn").isFinishing());
        // A blocked word shows a toast that differs from the empty-input one.
        assertNotEquals(emptyToast, ShadowToast.getTextOfLatestToast());
        // A blocked site is still refused after surrounding spaces are trimmed and letter case
        // changes in the scheme and host.
        assertFalse(search(" HTTP://www.Porn.com ").isFinishing());
        // None of the three refused inputs sent a broadcast.
        assertTrue(sent.isEmpty());

        // Accepted input closes the search screen.
        assertTrue(search("www.example.com").isFinishing());
        search("https://example.com/a");
        search("cats");
        LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver);
        assertEquals("[http://www.example.com, https://example.com/a, http://m.baidu.com/s?word=cats]", sent.toString());
    }

    @Test
    public void historyAndBookmarksAreSavedListedAndOpened() {
        NewBrowerActivity b = browser();
        WebView webView = web(b);
        ShadowWebView web = shadowOf(webView);
        web.pushEntryToHistory("http://example.com/page");
        // A received title causes a history save of the current URL, which may complete later,
        // hence the wait.
        web.getWebChromeClient().onReceivedTitle(webView, "Page");
        TestSupport.waitFor(() -> inHistory("http://example.com/page"));

        // Action 1 adds a bookmark once the confirmation dialog is accepted.
        menu(b, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_Confirm).performClick();
        assertEquals("http://example.com/page", BookmarkDao.getInstance(app).getBookmarks().get(0).getUrl());

        // Action 0 opens the bookmark and history screen, built here separately, with two tabs.
        menu(b, 0);
        assertEquals(BookmarkHistoryActivity.class.getName(), nextStarted(b));
        BookmarkHistoryActivity list = Robolectric.buildActivity(BookmarkHistoryActivity.class).setup().get();
        assertEquals(2, ((TabLayout) list.findViewById(R.id.tabLayout)).getTabCount());
        final List<ListView> lists = new ArrayList<>();
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            lists.add((ListView) f.getView().findViewById(R.id.listView));
        }
        // Each of the two lists should hold exactly one entry, one holding the bookmark and one
        // holding the history item for the same page; they fill later, hence the wait.
        TestSupport.waitFor(() -> lists.get(0).getCount() == 1 && lists.get(1).getCount() == 1);

        // Moving to another page first shows that the URL loaded next comes from the tapped entry.
        web.pushEntryToHistory("http://example.com/other");
        lists.get(0).performItemClick(null, 0, 0);
        idle();
        assertEquals("http://example.com/page", web.getLastLoadedUrl());
        // Picking an entry also closes the list screen.
        assertTrue(list.isFinishing());
    }

    @Test
    public void noRecordModeSavesNoHistory() {
        NewBrowerActivity b = browser();
        WebView webView = web(b);
        ShadowWebView web = shadowOf(webView);
        // Action 9 toggles record mode; the first tap turns enableRecord off and the second turns
        // it back on.
        menu(b, 9);
        assertFalse(pref("enableRecord"));
        web.pushEntryToHistory("http://example.com/secret");
        web.getWebChromeClient().onReceivedTitle(webView, "Secret");

        menu(b, 9);
        web.pushEntryToHistory("http://example.com/open");
        web.getWebChromeClient().onReceivedTitle(webView, "Open");
        TestSupport.waitFor(() -> inHistory("http://example.com/open"));
        // Waiting until the later page appears lets the save work run, so the missing earlier page
        // shows it was never saved.
        assertFalse(inHistory("http://example.com/secret"));
    }

    @Test
    public void menuItemsDoTheirJobs() {
        NewBrowerActivity b = browser();
        WebView webView = web(b);
        ShadowWebView web = shadowOf(webView);
        // The new browser's menu has 13 items over its two pages.
        assertEquals(13, menuSize(b));

        // The window starts at brightness 200 out of 255.
        assertEquals(200 / 255f, b.getWindow().getAttributes().screenBrightness, 0.01f);
        menu(b, 2);
        assertFalse(pref("nightOrDay"));
        // Action 2 switches nightOrDay off and dims the window to 20 out of 255.
        assertEquals(20 / 255f, b.getWindow().getAttributes().screenBrightness, 0.01f);

        // Action 3 reloads once; action 8 turns off automatic image loading and reloads again, so
        // the count reaches 2.
        menu(b, 3);
        assertEquals(1, web.getReloadInvocations());
        menu(b, 8);
        assertFalse(webView.getSettings().getLoadsImagesAutomatically());
        assertEquals(2, web.getReloadInvocations());

        // Action 6 hides the toolbar and the bottom bar; the exit-fullscreen button brings the
        // bottom bar back.
        menu(b, 6);
        assertEquals(View.GONE, b.findViewById(R.id.toolbar).getVisibility());
        assertEquals(View.GONE, b.findViewById(R.id.layout_bottom).getVisibility());
        b.findViewById(R.id.iv_exit_fullScreen).performClick();
        assertEquals(View.VISIBLE, b.findViewById(R.id.layout_bottom).getVisibility());

        // Mounted external storage is needed before the screenshot can be written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        menu(b, 10);
        Dialog clip = ShadowDialog.getLatestDialog();
        assertNotNull(((ImageView) clip.findViewById(R.id.iv_screen)).getDrawable());
        // Confirming the clip dialog writes exactly one non-empty PNG under childLauncher/Image on
        // external storage.
        clip.findViewById(R.id.layout_Confirm).performClick();
        File[] shots = new File(Environment.getExternalStorageDirectory(), "childLauncher/Image").listFiles();
        assertEquals(1, shots.length);
        assertTrue(shots[0].getName().endsWith(".png") && shots[0].length() > 0);

        // Actions 4, 5, 11 and 12 open the settings, download, font and feedback screens, matched
        // by array index.
        int[] ids = {4, 5, 11, 12};
        Class<?>[] screens = {BrowerSettingActivity.class, DownloadManagerActivity.class, FontSettingActivity.class, FeedbackActivity.class};
        for (int i = 0; i < ids.length; i++) {
            menu(b, ids[i]);
            assertEquals(screens[i].getName(), nextStarted(b));
        }
        // The download screen has no view with the listView id.
        assertNull(Robolectric.buildActivity(DownloadManagerActivity.class).setup().get().findViewById(R.id.listView));
        // Action 7 closes the browser.
        menu(b, 7);
        assertTrue(b.isFinishing());
    }

    @Test
    public void settingsClearDataAndTextSize() {
        // History is seeded before the browser exists, so clearing must remove rows that were
        // already stored.
        HistoryDao.getInstance(app).saveHistory("Old", "http://example.com/old");
        NewBrowerActivity b = browser();
        ShadowWebView web = shadowOf(web(b));
        BrowerSettingActivity settings = Robolectric.buildActivity(BrowerSettingActivity.class).setup().get();
        settings.findViewById(R.id.layout_clear).performClick();
        final String hint = app.getString(R.string.brower_setting_clear_hint);
        // The clear hint toast marks the end of clearing, which may complete later.
        TestSupport.waitFor(() -> hint.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(HistoryDao.getInstance(app).getHistory().isEmpty());
        // Clearing from the settings screen also clears the open browser's WebView history and
        // cache.
        assertTrue(web.wasClearHistoryCalled() && web.wasClearCacheCalled());

        settings.findViewById(R.id.layout_feedback).performClick();
        assertEquals(FeedbackActivity.class.getName(), nextStarted(settings));
        settings.findViewById(R.id.layout_font).performClick();
        assertEquals(FontSettingActivity.class.getName(), nextStarted(settings));
        FontSettingActivity font = Robolectric.buildActivity(FontSettingActivity.class).setup().get();
        ((ListView) font.findViewById(R.id.listView)).performItemClick(null, 4, 4);
        idle();
        assertEquals(WebSettings.TextSize.LARGEST, web(b).getSettings().getTextSize());
        assertEquals(1, web.getReloadInvocations());
    }

    @Test
    public void fullScreenVideoShowsInLandscapeAndHides() {
        NewBrowerActivity b = browser();
        WebChromeClient chrome = shadowOf(web(b)).getWebChromeClient();
        assertNotNull(chrome.getDefaultVideoPoster());
        assertNotNull(chrome.getVideoLoadingProgressView());
        final boolean[] hidden = {false};
        View video = new View(b);
        // Showing a custom view places the video inside a container that is added to the decor
        // view, and switches the screen to landscape.
        chrome.onShowCustomView(video, () -> hidden[0] = true);
        assertSame(b.getWindow().getDecorView(), ((View) video.getParent()).getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, b.getRequestedOrientation());
        chrome.onHideCustomView();
        // Hiding removes that container from the decor view, calls the hide callback and returns
        // to portrait.
        assertNull(((View) video.getParent()).getParent());
        assertTrue(hidden[0]);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, b.getRequestedOrientation());
    }

    @Test
    public void oldBrowserGridsOpenPagesAndWindowThumbnail() {
        BrowerActivity a = Robolectric.buildActivity(BrowerActivity.class).setup().get();
        idle();
        GridView hot = a.findViewById(R.id.gridview);
        // The old browser's hot-sites grid has 10 items, each with an icon; tapping the first
        // loads the search site's mobile home page and moves the pager to page 2.
        assertEquals(10, hot.getCount());
        assertNotNull(((ImageView) hot.getChildAt(0).findViewById(R.id.iv_icon)).getDrawable());
        hot.performItemClick(null, 0, 0);
        idle();
        assertEquals("http://m.baidu.com/", shadowOf(a.mCurrentWebView).getLastLoadedUrl());
        assertEquals(2, ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());

        GridView edu = a.findViewById(R.id.edu_gridview);
        // The education grid has 11 items; its first item loads the search site's
        // question-and-answer page.
        assertEquals(11, edu.getCount());
        edu.performItemClick(null, 0, 0);
        idle();
        assertEquals("http://zhidao.baidu.com/", shadowOf(a.mCurrentWebView).getLastLoadedUrl());

        a.findViewById(R.id.iv_number).performClick();
        idle();
        // The window-count button opens a popup with a thumbnail of the current page.
        View thumb = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ivScreen);
        assertNotNull(((ImageView) thumb).getDrawable());
    }

    @Test
    public void oldBrowserInlineSearchAndMenu() {
        BrowerActivity a = Robolectric.buildActivity(BrowerActivity.class).setup().get();
        idle();
        EditText field = a.findViewById(R.id.et_search);
        field.setText("porn");
        a.findViewById(R.id.tv_search).performClick();
        assertNotNull(ShadowToast.getTextOfLatestToast());
        // A blocked word shows a toast and loads nothing; a blocked site is refused despite letter
        // case and a trailing space.
        assertNull(shadowOf(a.mCurrentWebView).getLastLoadedUrl());
        field.setText("http://WWW.porn.com ");
        a.findViewById(R.id.tv_search).performClick();
        assertNull(shadowOf(a.mCurrentWebView).getLastLoadedUrl());
        field.setText("cats");
        a.findViewById(R.id.tv_search).performClick();
        // Plain words are loaded directly as a search query URL.
        assertEquals("http://m.baidu.com/s?word=cats", shadowOf(a.mCurrentWebView).getLastLoadedUrl());

        // The old browser's menu has 9 items.
        assertEquals(9, menuSize(a));
        // Night mode dims the window whatever the system level, and leaves that level alone.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        menu(a, 2);
        assertFalse(pref("nightOrDay"));
        assertEquals(20 / 255f, a.getWindow().getAttributes().screenBrightness, 0.01f);
        assertEquals(100, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
        // In the old browser, action 5 switches enableRecord off, where the new browser uses
        // action 9.
        menu(a, 5);
        assertFalse(pref("enableRecord"));
        // Action 7 closes the old browser as well.
        menu(a, 7);
        assertTrue(a.isFinishing());
    }
}
