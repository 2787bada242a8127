package com.rallelio.childLauncher.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallelio.childLauncher.R;
import com.rallelio.childLauncher.adapter.CommonPagerAdapter;
import com.rallelio.childLauncher.adapter.MultiTypeAdapter;
import com.rallelio.childLauncher.model.AppInfo;
import com.rallelio.childLauncher.net.RequestManager;
import com.rallelio.childLauncher.ui.view.BadgeView;
import com.rallelio.childLauncher.ui.view.ToastUtil;
import com.rallelio.childLauncher.ui.weather.WeatherWidget;
import com.rallelio.childLauncher.util.AppInfoLoader;
import com.rallelio.childLauncher.util.PreferenceStore;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;

/**
 * 桌面：时间、天气、电话和短信、各功能入口，以及系统应用和保存的应用两页
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener {
	int installedCount;
	/** 页名 -> 该页的应用 */
	Map<String, List<AppInfo>> pageLists = new LinkedHashMap<String, List<AppInfo>>();
	/** 第一页系统应用（网格），第二页保存的应用（列表，新装的应用加在这里） */
	String[] pageKeys = { "system", "saved" };
	List<AppInfo> systemApps;
	List<AppInfo> userApps;
	List<String> homePackages;
	int screenWidth;
	int screenHeight;
	View loadLayout;
	List<View> pageViews;
	CommonPagerAdapter pagerAdapter;
	ViewPager viewPager;
	TextView timeView;
	DateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
	int selectedPage;
	int selectedItem;
	Handler uiHandler;
	BadgeView smsBadge;
	BadgeView callBadge;
	/** 长按后等待放到新位置的应用，null 表示不在移动 */
	private String movingPackage;
	private Timer timer;
	private HomeAppChangeReceiver appChangeReceiver;
	private PreferenceStore preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		uiHandler = new HomeMessageHandler(this);
		preferences = new PreferenceStore(this, "user");
		timeView = (TextView) findViewById(R.id.tv_time);
		loadLayout = findViewById(R.id.layout_loading);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		int[] entries = { R.id.tv_phone, R.id.tv_sms, R.id.tv_browser, R.id.tv_navigation,
				R.id.tv_market, R.id.tv_video, R.id.tv_gallery, R.id.tv_setting, R.id.tv_user };
		for (int id : entries) {
			findViewById(id).setOnClickListener(this);
		}
		smsBadge = new BadgeView(this);
		smsBadge.setTargetView(findViewById(R.id.tv_sms));
		callBadge = new BadgeView(this);
		callBadge.setTargetView(findViewById(R.id.tv_phone));

		// 天气控件是单例，桌面重建时先从旧的父布局取下
		View weatherView = WeatherWidget.getInstance(this).getView();
		if (weatherView.getParent() != null) {
			((ViewGroup) weatherView.getParent()).removeView(weatherView);
		}
		((FrameLayout) findViewById(R.id.layout_weather)).addView(weatherView);

		new Thread(new HomeLoadTask(this)).start();
		timer = new Timer();
		timer.schedule(new HomeTimerTask(this), 0, 1000);

		appChangeReceiver = new HomeAppChangeReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addDataScheme("package");
		registerReceiver(appChangeReceiver, filter);

		RequestManager.get("http://203.0.113.10:8081/index.php/home/cartgory/getVersion?", null,
				new HomeVersionCallback(this), null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 回到桌面后重新锁住系统设置
		preferences.beginEdit();
		preferences.putBoolean("interceptFlag", true);
		preferences.commitEdit();
		uiHandler.obtainMessage(0, countRows(Uri.parse("content://sms/inbox"), "read = ?",
				new String[] { "0" })).sendToTarget();
		uiHandler.obtainMessage(1, countRows(CallLog.Calls.CONTENT_URI, "type = ? AND new = ?",
				new String[] { String.valueOf(CallLog.Calls.MISSED_TYPE), "1" })).sendToTarget();
	}

	/**
	 * 未读短信或未接来电的条数；没有读取权限时为 0
	 */
	private int countRows(Uri uri, String selection, String[] selectionArgs) {
		int count = 0;
		try {
			Cursor cursor = getContentResolver().query(uri, null, selection, selectionArgs, null);
			if (cursor != null) {
				count = cursor.getCount();
				cursor.close();
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return count;
	}

	@Override
	protected void onDestroy() {
		timer.cancel();
		unregisterReceiver(appChangeReceiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_phone:
			startActivity(new Intent(Intent.ACTION_DIAL));
			break;
		case R.id.tv_sms:
			startActivity(Intent.makeMainSelectorActivity(Intent.ACTION_MAIN,
					Intent.CATEGORY_APP_MESSAGING));
			break;
		case R.id.tv_browser:
			startActivity(new Intent(this, NewBrowerActivity.class));
			break;
		case R.id.tv_navigation:
			startActivity(new Intent(this, BrowerActivity.class));
			break;
		case R.id.tv_market:
			startActivity(new Intent(this, ApkMarketActivity.class));
			break;
		case R.id.tv_video:
			startActivity(new Intent(this, SelectVideoActivity.class));
			break;
		case R.id.tv_gallery:
			startActivity(new Intent(this, GalleryActivity.class));
			break;
		case R.id.tv_setting:
			startActivity(new Intent(this, SettingActivity.class));
			break;
		case R.id.tv_user:
			startActivity(new Intent(this, UserCenterActivity.class));
			break;
		}
	}

	/**
	 * 系统应用放第一页，保存的包名中已安装的放第二页
	 */
	void findPackages() {
		List<AppInfo> savedApps = new ArrayList<AppInfo>();
		for (String pkg : homePackages) {
			for (AppInfo app : userApps) {
				if (pkg.equals(app.getPackname())) {
					savedApps.add(app);
					break;
				}
			}
		}
		pageLists.put(pageKeys[0], systemApps);
		pageLists.put(pageKeys[1], savedApps);
	}

	/**
	 * 每页一个视图：系统应用用网格，保存的应用用列表
	 */
	void buildPages() {
		pageViews = new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < pageKeys.length; i++) {
			List<AppInfo> apps = pageLists.get(pageKeys[i]);
			if (i == 0) {
				GridView gridView = (GridView) inflater.inflate(R.layout.home_page_grid, viewPager, false);
				gridView.setAdapter(new MultiTypeAdapter<AppInfo>(this, apps, R.layout.home_grid_item));
				gridView.setOnItemClickListener(new HomeGridClickListener(this, apps));
				gridView.setOnItemLongClickListener(new HomeGridLongClickListener(this, apps, i));
				pageViews.add(gridView);
			} else {
				ListView listView = (ListView) inflater.inflate(R.layout.home_page_list, viewPager, false);
				listView.setAdapter(new MultiTypeAdapter<AppInfo>(this, apps, R.layout.home_list_item));
				listView.setOnItemClickListener(new HomeListClickListener(this, apps));
				listView.setOnItemLongClickListener(new HomeListLongClickListener(this, apps, i));
				pageViews.add(listView);
			}
		}
	}

	private void refreshPages(int page) {
		buildPages();
		pagerAdapter = new CommonPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(page);
	}

	/**
	 * 打开应用；正在移动应用时，把它放到点中的应用的位置
	 */
	void launchPackage(String pkg) {
		if (movingPackage != null) {
			moveTo(pkg);
			return;
		}
		Intent intent = getPackageManager().getLaunchIntentForPackage(pkg);
		if (intent != null) {
			startActivity(intent);
		}
	}

	void onStartChangePosition(String pkg) {
		movingPackage = pkg;
		ToastUtil.show(this, getResources().getString(R.string.home_move_hint));
	}

	private void moveTo(String targetPkg) {
		List<AppInfo> from = pageLists.get(pageKeys[selectedPage]);
		for (int i = 0; i < pageKeys.length; i++) {
			List<AppInfo> apps = pageLists.get(pageKeys[i]);
			for (int j = 0; j < apps.size(); j++) {
				if (targetPkg.equals(apps.get(j).getPackname())) {
					apps.add(j, from.remove(selectedItem));
					movingPackage = null;
					refreshPages(i);
					return;
				}
			}
		}
	}

	/**
	 * 新安装的应用加到保存的应用页
	 */
	void addToDefaultPageList(String pkg) {
		List<AppInfo> apps = pageLists.get(pageKeys[1]);
		AppInfo appInfo = AppInfoLoader.getAppInfo(this, pkg);
		// 应用页还没建好时，HomeLoadTask 会从 LauncherAppDao 读到它
		if (apps == null || appInfo == null) {
			return;
		}
		apps.add(appInfo);
		refreshPages(viewPager.getCurrentItem());
	}

	/**
	 * 展示版本升级dialog
	 */
	final void showUpdateDialog(String content, String url) {
		Dialog dialog = new Dialog(this, R.style.MyDialogTheme);
		View view = LayoutInflater.from(this).inflate(R.layout.umeng_update_dialog, null);
		TextView updateContent = (TextView) view.findViewById(R.id.update_content);
		RelativeLayout cancel = (RelativeLayout) view.findViewById(R.id.layout_Cancel);
		RelativeLayout confirm = (RelativeLayout) view.findViewById(R.id.layout_Confirm);
		updateContent.setText(content);
		cancel.setOnClickListener(new HomeDismissListener(this, dialog));
		confirm.setOnClickListener(new HomeDesktopClickListener(this, url, dialog));
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
		dialog.show();
	}
}
