/*
 * Exercises the app market's screens under Robolectric against a local replacement HTTP server:
 * the tab bar, the recommend, rank, category, topic, search and manager pages, an app's detail
 * screen and downloads. setUp calls TestSupport.useServer, moves external storage and its Download
 * folder into a temporary folder, and points two static download paths there by reflection.
 * usePagingServer swaps in a second server with thirteen generated apps for the paging cases. A
 * typical test builds the market with market(tab), finds a list through its fragment's param2
 * argument, waits with rows(), taps with tap(), and drives a download through progress().
 * progress() sets a request's status and byte counts and notifies that download's uri, so the
 * screens refresh.
 */
package com.rallelio.childLauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rallelio.childLauncher.adapter.ApkListAdapter;
import com.rallelio.childLauncher.model.ApkInfo;
import com.rallelio.childLauncher.model.ApkTopicInfo;
import com.rallelio.childLauncher.ui.activity.ApkInfoActivity;
import com.rallelio.childLauncher.ui.activity.ApkMarketActivity;
import com.rallelio.childLauncher.ui.activity.ClassDetailActivity;
import com.rallelio.childLauncher.ui.activity.SearchApkActivity;
import com.rallelio.childLauncher.ui.activity.TopicDetailActivity;
import com.rallelio.childLauncher.ui.fragment.ApKManagerFragment;
import com.rallelio.childLauncher.ui.fragment.AppManagerFragment;
import com.rallelio.childLauncher.ui.fragment.ManagerFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.ReplacementServer;

/** The app market through its screens, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MarketJobsTest.ByteCountingDownloadManager.class)
public class MarketJobsTest {

	/** Robolectric's download rows answer getInt for the status alone; a device's answer it for the byte counts too. */
	@Implements(DownloadManager.class)
	public static class ByteCountingDownloadManager extends ShadowDownloadManager {
		/**
		 * Each cursor the shadow returns is wrapped, so code that reads byte counts with getInt
		 * gets numbers, as it does on a device.
		 */
		@Implementation
		@Override
		protected Cursor query(DownloadManager.Query query) {
			return new CursorWrapper(super.query(query)) {
				@Override
				public int getInt(int column) {
					// The status column keeps its own getInt; every other column is read through
					// getLong and narrowed, so 60 bytes of 120 come back as 60 and 120.
					return column == getColumnIndex(DownloadManager.COLUMN_STATUS) ? super.getInt(column) : (int) getLong(column);
				}
			};
		}
	}

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Static, so the second server starts at most once and every test that calls usePagingServer
	 * shares it; the instance fields below are rebuilt for each test.
	 */
	private static ReplacementServer pagingServer;
	private Application app;
	/**
	 * A finished download's apk is looked for here; listDownloadRunsFinishesInstallsAndOpens
	 * creates a file in this folder.
	 */
	private File downloads;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		TestSupport.useServer(app);
		// the device's shared storage and its Download folder are a temp folder here
		File root = tmp.newFolder();
		// Each test gets a fresh temporary folder as external storage.
		ShadowEnvironment.setExternalStorageDirectory(root.toPath());
		downloads = new File(root, "Download");
		downloads.mkdirs();
		// The adapter and the detail screen hold their download directory in static fields. Each
		// one is replaced with the temporary Download folder plus a trailing slash, so a file name
		// appended to it lands inside that folder.
		setStatic(ApkListAdapter.class, "downloadDir", downloads + "/");
		setStatic(ApkInfoActivity.class, "DOWNLOAD_DIR", downloads + "/");
	}

	/**
	 * getDeclaredField also finds private fields, but only those declared on the given class; a
	 * wrong name throws NoSuchFieldException and fails setUp.
	 */
	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** A second server: 12 apps in 推荐/健康上网推荐 and 分类/教育类/儿童教学, one without a link in 推荐/家长推荐. */
	private void usePagingServer() throws Exception {
		// The data folder and the server are built only on the first call.
		if (pagingServer == null) {
			Path dir = Files.createTempDirectory("market-data");
			// These two files are copied unchanged from stubs/server/data, relative to the working
			// directory; only apps.tsv is generated.
			for (String name : new String[]{"users.tsv", "server.properties"}) {
				Files.copy(Paths.get("stubs/server/data", name), dir.resolve(name));
			}
			StringBuilder apps = new StringBuilder();
			// Apps 1 to 12 go into both the recommend subtab and the category path, each linking
			// to /files/<i>.apk. App 13 goes only into 推荐/家长推荐, with an empty link field.
			for (int i = 1; i <= 13; i++) {
				apps.append(String.join("\t", i < 13 ? "推荐/健康上网推荐;分类/教育类/儿童教学" : "推荐/家长推荐", "应用" + i, "app" + i,
						"1.0", "4.0", "某", "1.0", "2016-01-01", "1", "/files/a.png", "/files/a.png", i < 13 ? "/files/" + i + ".apk" : "", "介绍")).append('\n');
			}
			Files.write(dir.resolve("apps.tsv"), apps.toString().getBytes(StandardCharsets.UTF_8));
			// start is given port 0, and url() supplies the base the app is told to use.
			pagingServer = ReplacementServer.start(0, dir);
		}
		// The app reads its server base from the user preferences under server. Preferences are
		// empty at the start of each test, so this runs on every call, even when the server
		// already exists.
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("server", pagingServer.url()).commit();
	}

	private static void settle() {
		// Advances the paused main looper by 100 ms, so posted and short-delayed work, such as
		// adapter updates from finished requests, runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/**
	 * tab is the id of a bottom-bar view, or 0 to stay on the first tab. Settling after setup and
	 * again after the click lets the tab switch and the first page's requests land.
	 */
	private static ApkMarketActivity market(int tab) {
		ApkMarketActivity market = Robolectric.buildActivity(ApkMarketActivity.class).setup().get();
		settle();
		if (tab != 0) {
			market.findViewById(tab).performClick();
			settle();
		}
		return market;
	}

	/** The fragments of a manager and, below each, those of its own child manager. */
	private static List<Fragment> fragments(FragmentManager manager) {
		List<Fragment> all = new ArrayList<>();
		for (Fragment f : manager.getFragments()) {
			all.add(f);
			all.addAll(fragments(f.getChildFragmentManager()));
		}
		return all;
	}

	/**
	 * Returns the root view of the fragment whose param2 argument equals the subtab name; that
	 * view is the pull-to-refresh list. If nothing matches, an AssertionError naming the subtab is
	 * thrown.
	 */
	private static PullToRefreshListView list(ApkMarketActivity market, String subtab) {
		for (Fragment f : fragments(market.getSupportFragmentManager())) {
			if (f.getArguments() != null && subtab.equals(f.getArguments().getString("param2"))) {
				return (PullToRefreshListView) f.getView();
			}
		}
		throw new AssertionError(subtab);
	}

	private static ListView rows(ListView list, int count) {
		// Counts data rows only, because the adapter count includes header and footer views: a
		// count of 5 with one header and one footer means 3 rows.
		TestSupport.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == count);
		settle();
		return list;
	}

	private static ListView rows(PullToRefreshListView list, int count) {
		return rows(list.getRefreshableView(), count);
	}

	private static View row(ListView list, int i) {
		// Only visible positions have child views, so the index is shifted by the header rows and
		// back by the first visible position. With one header and the list at the top, data row 0
		// is child 1.
		return list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition());
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** Taps data row i (the list's positions count its header rows) and returns the intent it starts. */
	private Intent tap(ListView list, int i) {
		int position = list.getHeaderViewsCount() + i;
		// The item id is read from the adapter at the same position, so the click carries what a
		// real tap would.
		list.performItemClick(row(list, i), position, list.getAdapter().getItemId(position));
		return shadowOf(app).getNextStartedActivity();
	}

	private static String appName(Intent intent) {
		// The tapped app reaches its screen as the serializable ApkInfo under appInfo.
		return ((ApkInfo) intent.getSerializableExtra("appInfo")).getName();
	}

	/** A pull released past its mark: the library calls the refresh listener. */
	private static void pull(PullToRefreshListView list, boolean up) throws Exception {
		// The listener field is private in the library, so it is read by reflection; the cast to
		// the ListView listener is unchecked.
		Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		field.setAccessible(true);
		PullToRefreshBase.OnRefreshListener2<ListView> listener = (PullToRefreshBase.OnRefreshListener2<ListView>) field.get(list);
		// setRefreshing(false) puts the list into its refreshing state without the scroll, so the
		// test can later check that the screen stops it.
		list.setRefreshing(false);
		// up means a pull from the bottom, which asks for the next page; down refreshes from the
		// top.
		if (up) {
			listener.onPullUpToRefresh(list);
		} else {
			listener.onPullDownToRefresh(list);
		}
	}

	private ShadowDownloadManager downloads() {
		return shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
	}

	/**
	 * Returns the highest id among the manager's rows, or -1 when it holds none; the tests call it
	 * right after a click that enqueues a download.
	 */
	private long lastDownload() {
		Cursor c = ((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query());
		long id = -1;
		while (c.moveToNext()) {
			id = Math.max(id, c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID)));
		}
		c.close();
		return id;
	}

	/** Sets download id as DownloadManager would and tells the observers. */
	private void progress(long id, int status, long soFar, long total) {
		// getRequest gives the shadow's stored request for this id; the three setters change what
		// the next query returns.
		DownloadManager.Request request = downloads().getRequest(id);
		shadowOf(request).setStatus(status);
		shadowOf(request).setBytesSoFar(soFar);
		shadowOf(request).setTotalSize(total);
		// The screens follow a download through this per-id uri, so notifying it makes them
		// re-query; settle then lets their callbacks run.
		app.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads/" + id), null);
		settle();
	}

	@Test
	public void marketTabsSwitchFragmentsTitlesAndIcons() {
		// The controller is kept, so the activity can be recreated later.
		ActivityController<ApkMarketActivity> controller = Robolectric.buildActivity(ApkMarketActivity.class).setup();
		ApkMarketActivity market = controller.get();
		settle();
		assertEquals("应用市场", text(market, R.id.toolbar_title));
		assertTrue(market.findViewById(R.id.iv_recommend).isSelected());
		market.findViewById(R.id.layout_class).performClick();
		settle();
		assertEquals("分类", text(market, R.id.toolbar_title));
		assertFalse(market.findViewById(R.id.iv_recommend).isSelected());
		// On the class tab, its label takes the selected text color from the resources.
		assertEquals(market.getResources().getColor(R.color.tab_text_selected), ((TextView) market.findViewById(R.id.tv_class)).getCurrentTextColor());
		assertTrue(market.findViewById(R.id.viewpager_class).isShown());
		assertFalse(market.findViewById(R.id.viewpager_recommend).isShown());
		// re-created on the class tab (a rotation): it starts on the first tab with that tab's fragment alone showing
		market = controller.recreate().get();
		settle();
		// Among the restored fragments, exactly one is visible.
		assertEquals(1, market.getSupportFragmentManager().getFragments().stream().filter(Fragment::isVisible).count());
		assertTrue(market.findViewById(R.id.viewpager_recommend).isShown());
	}

	@Test
	public void marketWithoutNetworkToastsCheckNetWork() {
		// With no active network the market toasts instead of loading.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		market(0);
		assertEquals(app.getString(R.string.checkNetWork), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void recommendAndRankListsShowAPageAndATapOpensThatApp() {
		ApkMarketActivity market = market(0);
		// The default server lists three apps under this subtab.
		ListView recommend = rows(list(market, "健康上网推荐"), 3);
		View first = row(recommend, 0);
		assertEquals("拼音乐园", text(first, R.id.tv_apk_name));
		assertEquals("15230人下载", text(first, R.id.tv_apk_install));
		assertEquals("下载", text(first, R.id.tv_down));
		assertEquals("英语单词卡", appName(tap(recommend, 1)));
		market.findViewById(R.id.layout_rank).performClick();
		settle();
		// The rank subtab has four rows; the tap opens the last one, index 3.
		assertEquals("数独挑战", appName(tap(rows(list(market, "热门排行"), 4), 3)));
	}

	@Test
	public void pullUpLoadsTheNextPageAndPullDownStopsItsSpinner() throws Exception {
		usePagingServer();
		PullToRefreshListView list = list(market(0), "健康上网推荐");
		// Ten of the twelve generated apps arrive on the first page, so a page holds ten.
		rows(list, 10);
		pull(list, false);
		// The pull-down spinner must stop within 1.1 s of main-looper time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertFalse(list.isRefreshing());
		pull(list, true);
		// Pulling up fetches page two: 12 rows, and index 11 is the twelfth app.
		assertEquals("应用12", appName(tap(rows(list, 12), 11)));
		assertFalse(list.isRefreshing());
	}

	@Test
	public void aCategoryListsItsAppsPageByPage() throws Exception {
		usePagingServer();
		ApkMarketActivity market = market(R.id.layout_class);
		// The first page of the class pager is a grid of categories; its first item opens the
		// category path the generated apps use.
		AdapterView<?> grid = (AdapterView<?>) ((ViewPager) market.findViewById(R.id.viewpager_class)).getChildAt(0);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent intent = shadowOf(app).getNextStartedActivity();
		// The three extras, joined by slashes, give back the path written in apps.tsv.
		assertEquals("分类/教育类/儿童教学", intent.getStringExtra("type") + "/" + intent.getStringExtra("subtype") + "/" + intent.getStringExtra("subsubtype"));
		ClassDetailActivity detail = Robolectric.buildActivity(ClassDetailActivity.class, intent).setup().get();
		assertEquals("儿童教学", text(detail, R.id.toolbar_title));
		PullToRefreshListView list = detail.findViewById(R.id.listview);
		rows(list, 10);
		pull(list, true);
		assertEquals("应用12", appName(tap(rows(list, 12), 11)));
	}

	@Test
	public void aTopicListsItsAppsUnderItsHeader() {
		// Topic rows are checked right after setup, with no wait for a server.
		ListView topics = market(R.id.layout_topic).findViewById(R.id.listView);
		assertEquals("生活好助手", text(topics.getChildAt(0), R.id.name));
		// The second topic's image is the topic2 mipmap resource.
		assertEquals(R.mipmap.topic2, shadowOf(((ImageView) topics.getChildAt(1).findViewById(R.id.img)).getDrawable()).getCreatedFromResId());
		topics.performItemClick(topics.getChildAt(0), 0, 0);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals("生活", ((ApkTopicInfo) intent.getSerializableExtra("topicAppInfo")).getType());
		TopicDetailActivity detail = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
		assertEquals("生活好助手", text(detail, R.id.toolbar_title));
		// Two apps follow the header; child 0 is the header, which shows the topic name.
		ListView apps = rows((ListView) detail.findViewById(R.id.listView), 2);
		assertEquals("生活好助手", text(apps.getChildAt(0), R.id.tv_des));
		Intent open = tap(apps, 1);
		assertEquals("购物清单", appName(open));
		// the app's screen ends with no result (the system finished it): the list stays as it was
		shadowOf(detail).receiveResult(open, Activity.RESULT_CANCELED, null);
		assertEquals(2, apps.getCount() - apps.getHeaderViewsCount());
	}

	@Test
	public void detailShowsTheAppAndBackHandsItsDownloadToTheList() {
		ApkMarketActivity market = market(0);
		ListView recommend = rows(list(market, "健康上网推荐"), 3);
		// a detail screen that ends with no result (the system finished it) leaves the list as it was
		shadowOf(market).receiveResult(tap(recommend, 2), Activity.RESULT_CANCELED, null);
		Intent open = tap(recommend, 0);
		ApkInfoActivity detail = Robolectric.buildActivity(ApkInfoActivity.class, open).setup().get();
		settle();
		// ids and texts are paired by index, and the loop checks each field's text.
		int[] ids = {R.id.tv_apk_name, R.id.tv_apk_number, R.id.tv_apkSize, R.id.version, R.id.size, R.id.date, R.id.developer, R.id.expandable_text, R.id.tv_install};
		String[] texts = {"拼音乐园", "15230人下载", "12.5M", "版本:2.1.0", "大小:12.5M", "更新时间:2016-03-02", "开发商:乐学工作室", "看图学拼音，声母韵母一学就会。", "下载"};
		for (int i = 0; i < ids.length; i++) {
			assertEquals(texts[i], text(detail, ids[i]));
		}
		assertEquals(4.5f, ((RatingBar) detail.findViewById(R.id.ratingbar)).getRating(), 0.01f);
		assertEquals(3, ((RecyclerView) detail.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
		// The install button enqueues exactly one download request.
		detail.findViewById(R.id.layout_install).performClick();
		assertEquals(1, downloads().getRequestCount());
		// 60 of 120 bytes shows as 50%.
		progress(lastDownload(), DownloadManager.STATUS_RUNNING, 60, 120);
		assertEquals("50%", text(detail, R.id.tv_install));
		// Back ends the detail screen with a result intent that carries isUpdateRrogress and the
		// download id under download.
		detail.onBackPressed();
		Intent result = shadowOf(detail).getResultIntent();
		assertTrue(result.getBooleanExtra("isUpdateRrogress", false));
		// Handing that result to the market as the detail's RESULT_OK is what lets the list take
		// over the download.
		shadowOf(market).receiveResult(open, Activity.RESULT_OK, result);
		settle();
		// 90 of 120 now shows as 75% on list row 0, so the list follows the download the detail
		// screen started.
		progress(result.getLongExtra("download", -1), DownloadManager.STATUS_RUNNING, 90, 120);
		assertEquals("75%", text(row(recommend, 0), R.id.tv_down));
	}

	@Test
	public void listDownloadRunsFinishesInstallsAndOpens() throws Exception {
		View first = row(rows(list(market(0), "健康上网推荐"), 3), 0);
		View button = first.findViewById(R.id.layout_download);
		button.performClick();
		long id = lastDownload();
		// 30 of 120 bytes shows as 25%.
		progress(id, DownloadManager.STATUS_RUNNING, 30, 120);
		assertEquals("25%", text(first, R.id.tv_down));
		// Once the download succeeds, the label switches to install.
		progress(id, DownloadManager.STATUS_SUCCESSFUL, 120, 120);
		assertEquals("安装", text(first, R.id.tv_down));
		// no file: a toast, and it downloads again
		button.performClick();
		assertEquals(app.getString(R.string.install_fail_file_not_exist), ShadowToast.getTextOfLatestToast());
		// The missing file sends the row back to downloading, so a second request is enqueued.
		assertEquals(2, downloads().getRequestCount());
		// The expected file is the app name plus .apk, inside the Download folder set in setUp.
		File apk = new File(downloads, "拼音乐园.apk");
		apk.createNewFile();
		button.performClick();
		Intent install = shadowOf(app).getNextStartedActivity();
		// The install intent carries the apk MIME type, a content uri from the app's fileprovider
		// authority, and a read grant on that uri.
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(app.getPackageName() + ".fileprovider", install.getData().getAuthority());
		assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		// its package is installed: the app opens
		PackageInfo info = new PackageInfo();
		info.packageName = "com.example.kids.pinyin";
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		// The archive info lets the app read the package name out of the file. installPackage,
		// together with a launcher activity under MAIN and LAUNCHER, gives it an installed app to
		// open.
		pm.setPackageArchiveInfo(apk.getPath(), info);
		pm.installPackage(info);
		ComponentName main = new ComponentName(info.packageName, "Main");
		pm.addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, filter);
		button.performClick();
		// With the package installed, a third click starts its launcher activity.
		assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
	}

	@Test
	public void aFailedDownloadGoesBackToDownloadAndAMissingLinkToasts() throws Exception {
		View row = row(rows(list(market(0), "健康上网推荐"), 3), 1);
		row.findViewById(R.id.layout_download).performClick();
		long id = lastDownload();
		// 10 of 100 bytes shows as 10%.
		progress(id, DownloadManager.STATUS_RUNNING, 10, 100);
		assertEquals("10%", text(row, R.id.tv_down));
		progress(id, DownloadManager.STATUS_FAILED, 10, 100);
		assertEquals("下载", text(row, R.id.tv_down));
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
		// A failed download is removed from the manager, so its id no longer resolves.
		assertNull(downloads().getRequest(id));
		usePagingServer();
		// A new market is built after the server switch; its parents' subtab holds only app 13,
		// whose link is empty.
		row(rows(list(market(0), "家长推荐"), 1), 0).findViewById(R.id.layout_download).performClick();
		assertEquals("下载链接不存在", ShadowToast.getTextOfLatestToast());
		// The failed request was removed and the empty link enqueues nothing, so the manager holds
		// no request.
		assertEquals(0, downloads().getRequestCount());
	}

	@Test
	public void aDownloadEndingWhileItsRowShowsAnotherAppCanStartAgain() throws Exception {
		usePagingServer();
		ListView list = rows(list(market(0), "健康上网推荐"), 10);
		View first = row(list, 0);
		first.findViewById(R.id.layout_download).performClick();
		long id = lastDownload();
		progress(id, DownloadManager.STATUS_RUNNING, 10, 100);
		// scrolled on, the first row's view shows another app when the download fails
		list.scrollListBy(2 * first.getHeight());
		settle();
		assertFalse("应用1".equals(text(first, R.id.tv_apk_name)));
		// The failure arrives while that view shows another app.
		progress(id, DownloadManager.STATUS_FAILED, 10, 100);
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
		list.setSelection(0);
		settle();
		View again = row(list, 0);
		// Back at the top, app 1's row shows the download label again, and a click enqueues a new
		// id.
		assertEquals("下载", text(again, R.id.tv_down));
		again.findViewById(R.id.layout_download).performClick();
		assertTrue(lastDownload() != id);
	}

	@Test
	public void aFailedLoadStopsTheSpinnerAndSaysWhy() throws Exception {
		// the server is down: its port refuses each request
		ServerSocket closed = new ServerSocket(0);
		// A socket opened on port 0 and then closed leaves a local port that nothing listens on,
		// so each connection to it is refused.
		closed.close();
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("server", "http://127.0.0.1:" + closed.getLocalPort()).commit();
		String down = "网络连接失败，请检查网络";
		PullToRefreshListView list = list(market(0), "健康上网推荐");
		pull(list, false);
		// After the failed pull-down, the spinner stops and the failure toast shows.
		TestSupport.waitFor(() -> !list.isRefreshing());
		assertEquals(down, ShadowToast.getTextOfLatestToast());
		Intent category = new Intent(app, ClassDetailActivity.class).putExtra("type", "分类").putExtra("subtype", "教育类").putExtra("subsubtype", "儿童教学");
		PullToRefreshListView more = Robolectric.buildActivity(ClassDetailActivity.class, category).setup().get().findViewById(R.id.listview);
		// A failed pull-up on the category screen stops its spinner too.
		pull(more, true);
		TestSupport.waitFor(() -> !more.isRefreshing());
		// Toasts are cleared, so the next wait can only succeed on the topic screen's own toast.
		ShadowToast.reset();
		Intent topic = new Intent(app, TopicDetailActivity.class).putExtra("topicAppInfo", new ApkTopicInfo("生活", "生活好助手", R.mipmap.topic1, "5款", ""));
		Robolectric.buildActivity(TopicDetailActivity.class, topic).setup();
		TestSupport.waitFor(() -> down.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void searchFromTheMarketListsTheAppsFoundForTheTypedText() {
		// The search menu item is handled and starts the search screen.
		assertTrue(shadowOf(market(0)).clickMenuItem(R.id.action_search));
		SearchApkActivity search = Robolectric.buildActivity(SearchApkActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		ViewGroup flow = search.findViewById(R.id.keywordsflow);
		// The keyword flow starts with ten keyword views.
		assertEquals(10, flow.getChildCount());
		View before = flow.getChildAt(0);
		// After 3 s of main-looper time the flow is refilled, so child 0 is a different view.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		TextView keyword = (TextView) flow.getChildAt(0);
		assertTrue(keyword != before);
		keyword.performClick();
		EditText input = search.findViewById(R.id.et_search);
		// A tapped keyword's trimmed text fills the input; with text present, search shows and
		// cancel is hidden.
		assertEquals(keyword.getText().toString().trim(), input.getText().toString());
		assertEquals(View.VISIBLE, search.findViewById(R.id.tv_search).getVisibility());
		assertEquals(View.GONE, search.findViewById(R.id.tv_cancel).getVisibility());
		search.findViewById(R.id.iv_clear).performClick();
		assertEquals("", input.getText().toString());
		search.findViewById(R.id.tv_search).performClick();
		// Searching with an empty input starts nothing.
		assertNull(shadowOf(app).getNextStartedActivity());
		input.setText("拼图");
		search.findViewById(R.id.tv_search).performClick();
		Intent found = shadowOf(app).getNextStartedActivity();
		// A search opens the category detail screen with type 搜索, and it lists the apps found.
		assertEquals("搜索", found.getStringExtra("type"));
		ClassDetailActivity detail = Robolectric.buildActivity(ClassDetailActivity.class, found).setup().get();
		assertEquals("拼图乐园", text(row(rows((PullToRefreshListView) detail.findViewById(R.id.listview), 1), 0), R.id.tv_apk_name));
		search.findViewById(R.id.tv_cancel).performClick();
		// Cancel finishes the search screen.
		assertTrue(search.isFinishing());
	}

	@Test
	public void managerTabShowsTheAppAndPackageManagers() {
		ApkMarketActivity market = market(R.id.layout_manager);
		assertEquals("管理", text(market, R.id.toolbar_title));
		ViewPager pager = market.findViewById(R.id.viewpager);
		assertEquals("应用管理", pager.getAdapter().getPageTitle(0));
		assertEquals("安装包管理", pager.getAdapter().getPageTitle(1));
		// The app page must be visible, but the package page only needs a view, because the pager
		// builds the page next to the current one without showing it.
		boolean apps = false, packages = false;
		for (Fragment f : fragments(market.getSupportFragmentManager())) {
			apps |= f instanceof AppManagerFragment && f.isVisible();
			packages |= f instanceof ApKManagerFragment && f.getView() != null;
		}
		assertTrue(apps && packages);
		// left and come back to, the manager page makes its view anew, and its pages show in the new pager
		Fragment manager = market.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ManagerFragment).findFirst().get();
		// Detaching and attaching the manager fragment destroys and rebuilds its view, including a
		// new ViewPager.
		market.getSupportFragmentManager().beginTransaction().detach(manager).commitNow();
		market.getSupportFragmentManager().beginTransaction().attach(manager).commitNow();
		settle();
		pager = manager.getView().findViewById(R.id.viewpager);
		for (Fragment f : fragments(market.getSupportFragmentManager())) {
			if (f instanceof AppManagerFragment) {
				// Each app-manager page must be visible and hosted by the new pager, not the
				// destroyed one.
				assertTrue(f.isVisible() && f.getView().getParent() == pager);
			}
		}
	}
}
