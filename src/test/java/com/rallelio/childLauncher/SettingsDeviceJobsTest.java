/*
 * Covers the device settings screen, the Wi-Fi list, the app and installation-package managers,
 * and the text-size screen under Robolectric. Each test first sets up system state through
 * shadows: Wi-Fi and connectivity, installed packages, or a media cursor. It then builds the
 * activity, so the screen's first load reads that state. It acts by clicking and checks the
 * shadows, started intents, dialogs, toasts or saved preferences. The helpers inflate adapter
 * rows, read the resource id behind an ImageView's drawable, and wait until a manager fragment has
 * its view.
 */
package com.rallelio.childLauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rallelio.childLauncher.model.AppInfo;
import com.rallelio.childLauncher.ui.activity.AppManagerActivity;
import com.rallelio.childLauncher.ui.activity.FontSettingActivity;
import com.rallelio.childLauncher.ui.activity.SettingActivity;
import com.rallelio.childLauncher.ui.activity.WifiConnectActivity;
import com.rallelio.childLauncher.ui.fragment.ApKManagerFragment;
import com.rallelio.childLauncher.ui.fragment.AppManagerFragment;
import com.rallelio.childLauncher.util.NetworkSwitchUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;

/** Device settings, Wi-Fi, app and apk management, text size. */
@RunWith(RobolectricTestRunner.class)
public class SettingsDeviceJobsTest {

	/**
	 * Both fields are set fresh in setUp for each test.
	 */
	Application app;
	WifiManager wifi;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
	}

	static int imageOf(View v) {
		// Icons are compared as R.mipmap ids through the resource the drawable was created from.
		return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
	}

	static View row(ListView list, int position) {
		// With no convertView, the adapter inflates a new row, so the row reflects the adapter's
		// data at call time; the font test relies on this to see the selection move.
		return list.getAdapter().getView(position, null, list);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static ListView list(Fragment f) {
		return (ListView) f.getView().findViewById(R.id.listview);
	}

	static <T extends Fragment> T fragment(AppManagerActivity a, Class<T> type) {
		// Waits until a fragment of the type has a view, then returns the first fragment of that
		// type.
		TestSupport.waitFor(() -> a.getSupportFragmentManager().getFragments().stream().anyMatch(f -> type.isInstance(f) && f.getView() != null));
		return type.cast(a.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
	}

	@Test
	public void settingSwitchesWifiAndMobileDataAndOpensScreens() {
		// Wi-Fi is switched off before the screen reads its state, so the switch starts off.
		wifi.setWifiEnabled(false);
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		View wlan = setting.findViewById(R.id.iv_wlan_data);
		assertEquals(R.mipmap.switch_off, imageOf(wlan));
		wlan.performClick();
		assertTrue(wifi.isWifiEnabled());
		assertEquals(R.mipmap.switch_on, imageOf(wlan));

		// The mobile data state depends on the environment, so the expected icons come from what
		// NetworkSwitchUtil reports, and a click must flip them.
		boolean data = NetworkSwitchUtil.isMobileDataEnabled(app);
		View mobile = setting.findViewById(R.id.iv_mobile_data);
		assertEquals(data ? R.mipmap.switch_on : R.mipmap.switch_off, imageOf(mobile));
		mobile.performClick();
		assertEquals(data ? R.mipmap.switch_off : R.mipmap.switch_on, imageOf(mobile));

		setting.findViewById(R.id.layout_wifi).performClick();
		assertEquals(WifiConnectActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
		setting.findViewById(R.id.layout_manager).performClick();
		assertEquals(AppManagerActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void wifiListsNetworksForgetsConnectedAndConnectsAnother() {
		ShadowWifiManager shadowWifi = shadowOf(wifi);
		WifiConfiguration home = new WifiConfiguration();
		// Configurations hold the SSID in quotes, while the scan results and WifiInfo use the bare
		// name.
		home.SSID = "\"home\"";
		int homeId = wifi.addNetwork(home);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("home");
		shadowOf(info).setNetworkId(homeId);
		shadowWifi.setConnectionInfo(info);
		// -55 and -75 dBm map to the four-bar and two-bar icons.
		shadowWifi.setScanResults(Arrays.asList(ShadowScanResult.newInstance("home", "02:00:00:00:00:01", "[WPA2-PSK]", -55, 2412),
				ShadowScanResult.newInstance("school", "02:00:00:00:00:02", "[WPA2-PSK]", -75, 2437)));
		// Wi-Fi reports as connected, so the home row counts as the current network.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

		WifiConnectActivity screen = Robolectric.buildActivity(WifiConnectActivity.class).setup().get();
		ListView list = screen.findViewById(R.id.listview);
		View[] rows = {row(list, 0), row(list, 1)};
		assertEquals("school", text(rows[1], R.id.tv_wifi));
		assertEquals(R.mipmap.wifi_four, imageOf(rows[0].findViewById(R.id.signal_strenth)));
		assertEquals(R.mipmap.wifi_two, imageOf(rows[1].findViewById(R.id.signal_strenth)));

		// Tapping the connected network forgets it: its configuration is gone.
		list.performItemClick(rows[0], 0, 0);
		assertNull(shadowWifi.getWifiConfiguration(homeId));

		// Tapping another network opens the password dialog.
		list.performItemClick(rows[1], 1, 1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.et_password)).setText("secret88");
		dialog.findViewById(R.id.tvConfirm).performClick();
		// Confirming closes the dialog, saves a configuration and enables it; both the SSID and
		// the key are stored in quotes.
		assertFalse(dialog.isShowing());
		assertTrue(shadowWifi.wasConfigurationSaved());
		// The pair's first element is the id of the network last enabled.
		int schoolId = shadowWifi.getLastEnabledNetwork().first;
		assertEquals("\"school\"", shadowWifi.getWifiConfiguration(schoolId).SSID);
		assertEquals("\"secret88\"", shadowWifi.getWifiConfiguration(schoolId).preSharedKey);
	}

	@Test
	public void appManagerListsUserAppsAndUninstallsTappedOne() throws Exception {
		String game = "org.example.game";
		// Two user packages with labels; the test app's own package is also installed.
		for (String name : new String[]{"org.example.paint", game}) {
			PackageInfo info = new PackageInfo();
			info.packageName = name;
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = name;
			info.applicationInfo.nonLocalizedLabel = name.equals(game) ? "识字游戏" : "画画";
			shadowOf(app.getPackageManager()).installPackage(info);
		}

		AppManagerActivity manager = Robolectric.buildActivity(AppManagerActivity.class).setup().get();
		AppManagerFragment apps = fragment(manager, AppManagerFragment.class);
		ListView list = list(apps);
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
		// The app's own package is left out of the list.
		assertEquals(-1, indexOf(list.getAdapter(), app.getPackageName()));
		int pos = indexOf(list.getAdapter(), game);
		assertEquals("识字游戏", text(row(list, pos), R.id.name));

		row(list, pos).findViewById(R.id.layout_uninstall).performClick();
		// The uninstall click starts ACTION_DELETE for a result, with a package uri naming the
		// app.
		ShadowActivity.IntentForResult uninstall = shadowOf(manager).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_DELETE, uninstall.intent.getAction());
		assertEquals("package:" + game, uninstall.intent.getDataString());
		// The package is removed from the shadow before the result arrives, so the reload no
		// longer finds it.
		shadowOf(app.getPackageManager()).deletePackage(game);
		shadowOf(manager).receiveResult(uninstall.intent, Activity.RESULT_OK, null);
		// the apps reload on a worker thread; the list's count changes on the main thread alone, the list told
		assertEquals(list.getCount(), list.getAdapter().getCount());
		// handler is private, so it is read by reflection.
		Field field = AppManagerFragment.class.getDeclaredField("handler");
		field.setAccessible(true);
		Handler handler = (Handler) field.get(apps);
		// Polls for up to 500 × 10 ms until the handler has a message with what 2 queued; while it
		// waits, the list and adapter counts must still agree.
		for (int i = 0; i < 500 && !handler.hasMessages(2); i++) {
			Thread.sleep(10);
		}
		assertEquals(list.getCount(), list.getAdapter().getCount());
		// The reload finally leaves one app, and the game is gone.
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 1 && indexOf(list.getAdapter(), game) < 0);
	}

	static int indexOf(Adapter adapter, String pkg) {
		// Linear scan comparing package names; returns -1 when none matches.
		for (int i = 0; i < adapter.getCount(); i++) {
			if (((AppInfo) adapter.getItem(i)).getPackname().equals(pkg)) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void apkManagerDeletesCheckedApksOnly() throws IOException {
		// Two real files, so deletion can be checked on disk; the cursor rows name them through
		// _data.
		File dir = Files.createTempDirectory("apks").toFile();
		File story = new File(dir, "story.apk"), math = new File(dir, "math.apk");
		Files.write(story.toPath(), new byte[]{1});
		Files.write(math.toPath(), new byte[]{2});
		RoboCursor cursor = new RoboCursor();
		cursor.setColumnNames(Arrays.asList("_id", "_data", "_size", "title"));
		cursor.setResults(new Object[][]{{"1", story.getPath(), "1", "story"}, {"2", math.getPath(), "1", "math"}});
		// The media store rows come from this cursor, not from Robolectric's own media provider.
		ShadowContentResolver.registerProviderInternal("media", null);
		// The activity is built but not set up, so the cursor is in place on its resolver before
		// onCreate starts the query.
		ActivityController<AppManagerActivity> controller = Robolectric.buildActivity(AppManagerActivity.class);
		ShadowContentResolver resolver = shadowOf(controller.get().getContentResolver());
		resolver.setCursor(MediaStore.Files.getContentUri("external"), cursor);
		ApKManagerFragment fragment = fragment(controller.setup().get(), ApKManagerFragment.class);
		ListView list = list(fragment);
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
		// RoboCursor records the selection it was queried with, so the screen asks only for paths
		// ending in .apk.
		assertEquals("_data LIKE '%.apk'", cursor.selection);
		assertEquals("story.apk", text(row(list, 0), R.id.name));

		View delete = fragment.getView().findViewById(R.id.layout_delete);
		delete.performClick();
		// Delete with nothing checked toasts and leaves both rows.
		assertEquals("请先选择安装包再批量删除", ShadowToast.getTextOfLatestToast());
		assertEquals(2, list.getAdapter().getCount());

		// With only story checked, delete removes its row, its file, and exactly one MediaStore
		// row selected by its path; math stays.
		row(list, 0).findViewById(R.id.checkbox).performClick();
		delete.performClick();
		assertEquals(1, list.getAdapter().getCount());
		TestSupport.waitFor(() -> !story.exists());
		assertTrue(math.exists());
		assertEquals(1, resolver.getDeleteStatements().size());
		assertEquals(story.getPath(), resolver.getDeleteStatements().get(0).getSelectionArgs()[0]);
	}

	@Test
	public void fontTapSavesSizeMarksRowAndTellsBrowser() {
		boolean[] told = {false};
		// The screen's change is announced by a local broadcast with action font.
		LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				told[0] = true;
			}
		}, new IntentFilter("font"));
		FontSettingActivity font = Robolectric.buildActivity(FontSettingActivity.class).setup().get();
		ListView list = font.findViewById(R.id.listView);
		// With nothing saved yet, row 2 is the one marked.
		assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.iv_selected).getVisibility());
		list.performItemClick(row(list, 4), 4, 4);
		// Tapping row 4 stores 4 as textSize in the brower_setting preferences.
		assertEquals(4, app.getSharedPreferences("brower_setting", Context.MODE_PRIVATE).getInt("textSize", -1));
		// LocalBroadcastManager delivers asynchronously, so the test waits for the receiver.
		TestSupport.waitFor(() -> told[0]);
		// Freshly inflated rows show the mark moved from row 2 to row 4.
		assertEquals(View.VISIBLE, row(list, 4).findViewById(R.id.iv_selected).getVisibility());
		assertEquals(View.GONE, row(list, 2).findViewById(R.id.iv_selected).getVisibility());
	}
}
