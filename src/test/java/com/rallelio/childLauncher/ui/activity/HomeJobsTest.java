/*
 * Covers the start and guide screens and the home launcher in Robolectric, with the app pointed at
 * the TestSupport server. install fakes packages through Robolectric's package manager, optionally
 * with a launcher entry, and LauncherAppDao seeds the launcher's saved list. startHome waits for
 * the loading layout to vanish before tests read HomeActivity's page lists and page views. As the
 * assertions show, page 0 (pageKeys[0]) holds system apps in a GridView and page 1 holds the saved
 * apps in a ListView.
 */
package com.rallelio.childLauncher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.rallelio.childLauncher.R;
import com.rallelio.childLauncher.TestSupport;
import com.rallelio.childLauncher.model.AppInfo;
import com.rallelio.childLauncher.storage.LauncherAppDao;
import com.rallelio.childLauncher.ui.weather.WeatherWidget;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/** Start, guide and the home screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

	private Context app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		TestSupport.useServer(app);
	}

	/** Installs a package; with launchable it has a MAIN/LAUNCHER activity. */
	private void install(String pkg, boolean system, boolean launchable) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = pkg;
		// FLAG_SYSTEM is what places a package among the system apps on page 0.
		info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
		shadowOf(app.getPackageManager()).installPackage(info);
		// Without the MAIN/LAUNCHER filter the package is installed but has no activity to start;
		// tapLaunchesLongPressMovesAndUnlaunchableDoesNothing relies on this.
		if (launchable) {
			ComponentName main = new ComponentName(pkg, pkg + ".Main");
			shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
			IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
			filter.addCategory(Intent.CATEGORY_LAUNCHER);
			shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
		}
	}

	private HomeActivity startHome() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		TestSupport.waitFor(() -> home.loadLayout.getVisibility() == View.GONE);
		return home;
	}

	private static String nextScreen(android.app.Activity from) {
		// Reading the next started intent also removes it from the queue, so a second call sees
		// the start after it.
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	private static List<String> names(List<AppInfo> apps) {
		List<String> names = new ArrayList<String>();
		for (AppInfo app : apps) {
			names.add(app.getPackname());
		}
		return names;
	}

	/** The first run (splash -> guide) is AppJourneyTest's path. */
	@Test
	public void startOpensLoginOnceGuideSeen() {
		// With the guide marked as seen, the splash goes to login instead of the guide.
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putBoolean(StartActivity.KEY_GUIDE_SEEN, true).commit();
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(start.isFinishing());
		assertEquals(LoginActivity.class.getName(), nextScreen(start));
	}

	private int installationCount() throws Exception {
		// The server's installation counter is read over HTTP directly, outside the app.
		URL url = new URL(TestSupport.useServer(app).url() + "/index.php/home/user/statistics?event=installation");
		try (InputStream in = url.openStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
			// The \A delimiter makes the Scanner return the whole body as one token, which is
			// parsed as JSON with a count field.
			return new JSONObject(scanner.useDelimiter("\\A").next()).getInt("count");
		}
	}

	@Test
	public void guideExperienceReportsInstallMarksGuideSeenAndOpensLogin() throws Exception {
		int before = installationCount();
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewpager);
		// The guide has three pages, and the experience button is on the last one.
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		guide.pages.get(2).findViewById(R.id.iv_experience).performClick();

		assertTrue(app.getSharedPreferences("user", Context.MODE_PRIVATE).getBoolean(StartActivity.KEY_GUIDE_SEEN, false));
		assertEquals(LoginActivity.class.getName(), nextScreen(guide));
		int[] ownCalls = { 0 };
		// Each poll adds one to ownCalls before comparing, so the count must exceed before plus
		// the polls made so far. With before at 5, a first poll reading 7 passes (7 - 1 > 5),
		// while a reading of 6 does not.
		TestSupport.waitFor(() -> installationCount() - ++ownCalls[0] > before);
	}

	@Test
	public void homeLoadsPagesClockWeatherAndRelocksSettings() {
		install("com.example.sysclock", true, true);
		install("com.example.savedgame", false, true);
		install("com.example.othergame", false, true);
		// Only savedgame goes into the launcher's saved list; othergame is installed but not
		// saved.
		LauncherAppDao.getInstance(app).addApp("com.example.savedgame");
		// The flag starts false, so the assertion below shows that opening home sets it.
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putBoolean("interceptFlag", false).commit();

		HomeActivity home = startHome();
		assertTrue(names(home.pageLists.get(home.pageKeys[0])).contains("com.example.sysclock"));
		// Page 1 must hold exactly the saved package, compared through the list's text form.
		assertEquals(names(home.pageLists.get(home.pageKeys[1])).toString(), "[com.example.savedgame]");
		assertEquals(2, home.viewPager.getAdapter().getCount());
		assertTrue(home.pageViews.get(0) instanceof GridView);
		// The saved page's ListView has one row, matching its one package.
		assertEquals(1, ((ListView) home.pageViews.get(1)).getAdapter().getCount());
		assertTrue(app.getSharedPreferences("user", Context.MODE_PRIVATE).getBoolean("interceptFlag", false));
		// The weather tile singleton's view is the same object that sits in the home screen's
		// weather frame.
		assertSame(WeatherWidget.getInstance(app).getView(), ((FrameLayout) home.findViewById(R.id.layout_weather)).getChildAt(0));
		// The clock is filled in asynchronously, hence the wait for an HH:mm text.
		TestSupport.waitFor(() -> home.timeView.getText().toString().matches("\\d\\d:\\d\\d"));
	}

	/** Answers every query with 3 rows for "sms" and 2 for "call_log". */
	public static class CountProvider extends ContentProvider {
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(new String[] { "_id" });
			// The row count comes from the authority, 3 for sms and 2 for any other, with the ids
			// counting down.
			for (int i = "sms".equals(uri.getAuthority()) ? 3 : 2; i > 0; i--) {
				cursor.addRow(new Object[] { i });
			}
			return cursor;
		}
		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void badgesShowUnreadSmsAndMissedCalls() {
		// The same provider is registered under both authorities, so HomeActivity's two count
		// queries get these cursors.
		Robolectric.setupContentProvider(CountProvider.class, "sms");
		Robolectric.setupContentProvider(CountProvider.class, "call_log");
		HomeActivity home = startHome();
		assertEquals("3", home.smsBadge.getText().toString());
		assertEquals(View.VISIBLE, home.smsBadge.getVisibility());
		assertEquals("2", home.callBadge.getText().toString());
	}

	@Test
	public void entriesOpenTheirScreens() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// ids and screens are parallel arrays: the i-th entry must open the i-th screen.
		int[] ids = { R.id.tv_browser, R.id.tv_navigation, R.id.tv_market, R.id.tv_video, R.id.tv_gallery,
				R.id.tv_setting, R.id.tv_user };
		Class<?>[] screens = { NewBrowerActivity.class, BrowerActivity.class, ApkMarketActivity.class,
				SelectVideoActivity.class, GalleryActivity.class, SettingActivity.class, UserCenterActivity.class };
		for (int i = 0; i < ids.length; i++) {
			home.findViewById(ids[i]).performClick();
			assertEquals(screens[i].getName(), nextScreen(home));
		}
		home.findViewById(R.id.tv_phone).performClick();
		// The phone entry is checked by its dial action rather than by a class.
		assertEquals(Intent.ACTION_DIAL, shadowOf(home).getNextStartedActivity().getAction());
		home.findViewById(R.id.tv_sms).performClick();
		// The message entry starts an intent whose selector carries the messaging category.
		assertTrue(shadowOf(home).getNextStartedActivity().getSelector().hasCategory(Intent.CATEGORY_APP_MESSAGING));
	}

	@Test
	public void tapLaunchesLongPressMovesAndUnlaunchableDoesNothing() {
		install("com.example.sysa", true, true);
		install("com.example.sysb", true, true);
		install("com.example.nolaunch", false, false);
		LauncherAppDao.getInstance(app).addApp("com.example.nolaunch");
		HomeActivity home = startHome();
		List<AppInfo> system = home.pageLists.get(home.pageKeys[0]);
		// Positions are looked up by name, because the page also holds other system apps.
		int a = names(system).indexOf("com.example.sysa");
		int b = names(system).indexOf("com.example.sysb");
		GridView grid = (GridView) home.pageViews.get(0);

		grid.performItemClick(null, a, a);
		assertEquals("com.example.sysa", shadowOf(home).getNextStartedActivity().getComponent().getPackageName());

		// The long-press listener is called directly to pick sysa up, and the next tap on sysb's
		// slot drops it there.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, a, a);
		grid.performItemClick(null, b, b);
		// That tap only moves the app and starts nothing.
		assertNull(shadowOf(home).getNextStartedActivity());
		assertEquals(b, names(system).indexOf("com.example.sysa"));
		// Moving an app rebuilds the page's GridView.
		assertNotSame(grid, home.pageViews.get(0));

		ListView saved = (ListView) home.pageViews.get(1);
		// The saved list's only entry has no launcher activity, so tapping it starts nothing.
		saved.performItemClick(null, 0, 0);
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void installedAppJoinsSavedPageAndRemovalLeavesDao() {
		HomeActivity home = startHome();
		// The package is installed after home has loaded, so only the broadcast can add it.
		install("com.example.newgame", false, true);
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.newgame")));
		// idle runs the receiver's work on the main looper before the DAO is read.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> saved = LauncherAppDao.getInstance(app).getPackageNames();
		assertTrue(saved.contains("com.example.newgame"));
		// installedCount follows the DAO's size.
		assertEquals(saved.size(), home.installedCount);
		assertTrue(names(home.pageLists.get(home.pageKeys[1])).contains("com.example.newgame"));
		// The ListView's adapter is refreshed to the new length of the page list.
		assertEquals(home.pageLists.get(home.pageKeys[1]).size(), ((ListView) home.pageViews.get(1)).getAdapter().getCount());

		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.newgame")));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(LauncherAppDao.getInstance(app).getPackageNames().contains("com.example.newgame"));
	}

	@Test
	public void newerServerVersionShowsUpdateDialog() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The version check starts by itself after setup, and the dialog it opens is awaited here.
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) dialog.findViewById(R.id.update_content)).getText().toString().startsWith("新版本"));
		dialog.findViewById(R.id.layout_Cancel).performClick();
		assertFalse(dialog.isShowing());

		// This is called directly, with an arbitrary message and download URL, to open a second
		// dialog.
		home.showUpdateDialog("x", "http://127.0.0.1/files/apk/childLauncher.apk");
		Dialog second = ShadowDialog.getLatestDialog();
		second.findViewById(R.id.layout_Confirm).performClick();
		assertFalse(second.isShowing());
		DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		// Confirm hands exactly one request to DownloadManager and closes the dialog.
		assertEquals(1, shadowOf(downloads).getRequestCount());
	}
}
