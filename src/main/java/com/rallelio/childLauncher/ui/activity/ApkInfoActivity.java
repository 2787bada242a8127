/*
 * Detail page for one downloadable app, passed in as the ApkInfo extra "appInfo". It fills the
 * header, the detail lines, an expandable introduction and a horizontal screenshot list, and
 * drives a single download, install or open button. startDownload enqueues the file with
 * DownloadManager, records the download ID on the ApkInfo and attaches a DownloadProgressObserver
 * to the downloads provider. On up or back, returnResult hands that ID and the progress flag back
 * to the caller, and onDestroy unregisters the observer.
 */
package com.rallelio.childLauncher.ui.activity;

import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.rallelio.childLauncher.R;
import com.rallelio.childLauncher.model.ApkInfo;
import com.rallelio.childLauncher.observer.DownloadProgressObserver;
import com.rallelio.childLauncher.ui.view.ExpandableTextView;
import com.rallelio.childLauncher.ui.view.HorizontalLayoutManager;

import java.io.File;

public class ApkInfoActivity extends ToolbarActivity {
	//安装包下载目录
	static String DOWNLOAD_DIR = "/storage/emulated/0/Download/";

	/**
	 * Read from the launching intent; startDownload updates its download ID and progress flag, and
	 * returnResult sends both back.
	 */
	ApkInfo apkInfo;

	private ImageView iconView;
	private TextView nameView, sizeView, downloadCountView, versionView, sizeDetailView, dateView, developerView, introduceTitleView,
			introduceView;
	private RatingBar ratingBar;
	private ExpandableTextView introduceExpandView;

	private RelativeLayout installLayout;
	TextView installButton;

	private RecyclerView recyclerView;
	private HorizontalLayoutManager layoutManager;
	private LayoutInflater inflater;

	/**
	 * Screenshot URLs; the array length is the adapter's item count.
	 */
	private String[] screenImages;

	DownloadManager downloadManager;
	private DownloadProgressObserver downloadObserver;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apk_info);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back);

		apkInfo = (ApkInfo) getIntent().getSerializableExtra("appInfo");
		setToolbarTitle(apkInfo.getName());

		// Splitting on ";" turns "a.png;b.png" into two screenshots and drops a trailing empty
		// entry. An empty string still yields one empty entry, so the list has one item.
		screenImages = apkInfo.getScreenImage().split(";");

		initViews();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;

		switch (item.getItemId()) {
			case android.R.id.home:
				// The result must be set before finish so the caller receives it.
				returnResult();
				ApkInfoActivity.this.finish();
				handled = true;
				break;

			default:
				handled = super.onOptionsItemSelected(item);
				break;
		}

		return handled;
	}

	/**
	 * 初始化页面
	 */
	private void initViews() {
		inflater = LayoutInflater.from(this);

		downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

		//基本信息
		iconView = (ImageView) findViewById(R.id.iv_apk);
		nameView = (TextView) findViewById(R.id.tv_apk_name);
		sizeView = (TextView) findViewById(R.id.tv_apkSize);
		downloadCountView = (TextView) findViewById(R.id.tv_apk_number);
		ratingBar = (RatingBar) findViewById(R.id.ratingbar);

		//详细信息
		versionView = (TextView) findViewById(R.id.version);
		this.sizeDetailView = (TextView) findViewById(R.id.size);
		dateView = (TextView) findViewById(R.id.date);
		developerView = (TextView) findViewById(R.id.developer);

		//介绍
		introduceTitleView = (TextView) findViewById(R.id.tv_introduce_title);
		introduceView = (TextView) findViewById(R.id.expandable_text);
		introduceExpandView = (ExpandableTextView) findViewById(R.id.expand_text_view);

		//下载安装
		installLayout = (RelativeLayout) findViewById(R.id.layout_install);
		installButton = (TextView) findViewById(R.id.tv_install);

		installLayout.setOnClickListener(new ApkInfoClickListener(this));

		// Status picks the button label. 0 shows the download label. 1 shows 0% and re-attaches a
		// progress observer to the stored download ID. Any other value inspects the saved archive.
		if (apkInfo.getStatus() == 0) {
			installButton.setText(R.string.download);
		} else if (apkInfo.getStatus() == 1) {
			installButton.setText("0%");
			registerObserver(apkInfo.getDownloadId());
		} else {
			// getPackageArchiveInfo returns null when the file is missing or cannot be parsed, and
			// then the label falls back to install.
			PackageInfo info = getArchiveInfo(DOWNLOAD_DIR + apkInfo.getName() + ".apk");
			if (info != null) {
				//存在安装包，已安装则显示打开，否则显示安装
				if (isPackageInstalled(info.packageName))
					installButton.setText(R.string.open);
				else installButton.setText(R.string.install);
			} else {
				installButton.setText(R.string.install);
			}

		}

		introduceExpandView.setOnExpandStateChangeListener(new ApkInfoExpandListener(this));

		Glide.with(this).load(apkInfo.getIcon()).placeholder(R.mipmap.app_small).error(R.mipmap.app_small).crossFade().into(iconView);
		nameView.setText(apkInfo.getName());
		downloadCountView.setText(apkInfo.getDownloadNumber() + "人下载");
		sizeView.setText(apkInfo.getSize() + "M");
		// Float.parseFloat throws on a null or non-numeric level, so getLevel must hold a number
		// such as "4.5".
		ratingBar.setRating(Float.parseFloat(apkInfo.getLevel()));
		versionView.setText("版本:" + apkInfo.getVersion());
		this.sizeDetailView.setText("大小:" + apkInfo.getSize() + "M");
		dateView.setText("更新时间:" + apkInfo.getTime());
		developerView.setText("开发商:" + apkInfo.getDeveloper());
		introduceExpandView.setText(apkInfo.getIntroduce());

		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		layoutManager = new HorizontalLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(new ScreenshotAdapter());
	}

	/**
	 * Queues the download over Wi-Fi or mobile data with a visible notification and saves it as
	 * <name>.apk in the public Downloads folder. It then records the returned ID and starts
	 * watching that download's progress.
	 */
	final void startDownload() {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkInfo.getDownloadUrl()));
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
		request.setVisibleInDownloadsUi(true);
		request.setTitle(apkInfo.getName());
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);

		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apkInfo.getName() + ".apk");
		long downloadId = downloadManager.enqueue(request);

		// Storing the ID and the flag on apkInfo is what lets returnResult pass them back to the
		// caller.
		apkInfo.setDownloadId(downloadId);
		apkInfo.setUpdateRrogress(true);
		registerObserver(downloadId);
	}

	private void registerObserver(long downloadId) {
		// The new observer replaces the field's earlier reference; onDestroy unregisters only the
		// observer held in this field. ApkDownloadHandler receives updates for this download ID.
		downloadObserver = new DownloadProgressObserver(new ApkDownloadHandler(this, downloadId), this, downloadId);
		getContentResolver().registerContentObserver(Uri.parse("content://downloads/"), true, downloadObserver);
	}

	/**
	 * Returns a whole-number percentage followed by "%". It is 0 when either size is not positive
	 * and 100 when the current size exceeds the total. Otherwise it is the truncated ratio: 512 of
	 * 2048 bytes gives 0.25 × 100 = 25%, and 999 of 1000 gives 99% because the int cast truncates
	 * 99.9.
	 */
	public static String formatProgress(long currentSize, long totalSize) {
		int progress = 0;
		if ((currentSize > 0) && (totalSize > 0)) {
			if (currentSize > totalSize) {
				progress = 100;
			} else {
				progress = (int) ((double) currentSize / (double) totalSize * 100);
			}
		}
		StringBuilder sb = new StringBuilder(16);
		sb.append(progress);
		sb.append("%");
		return sb.toString();
	}

	/**
	 * Running, paused and pending count as unfinished; successful and failed do not.
	 */
	public static boolean isDownloadInProgress(int status) {
		return (status == DownloadManager.STATUS_RUNNING) || (status == DownloadManager.STATUS_PAUSED) ||
				(status == DownloadManager.STATUS_PENDING);
	}

	/**
	 * 安装apk
	 *
	 * @param apkFile 下载好的安装包
	 */
	public void installApk(File apkFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setAction(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// The read-URI grant together with the FileProvider content URI lets the package installer
		// open a file that belongs to this app.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// The authority getPackageName() + ".fileprovider" must match a provider declared for this
		// app, and apkFile must lie under one of that provider's configured paths, or
		// getUriForFile throws.
		intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apkFile), "application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * Parses an APK on disk without installing it; returns null when the file is absent or cannot
	 * be read as a package.
	 */
	final PackageInfo getArchiveInfo(String archiveFilePath) {
		PackageManager pm = getPackageManager();
		PackageInfo packageInfo = pm.getPackageArchiveInfo(archiveFilePath, PackageManager.GET_ACTIVITIES);
		return packageInfo;
	}

	/**
	 * getPackageInfo throws NameNotFoundException for a package that is not installed, and that is
	 * the only path that returns false.
	 */
	final boolean isPackageInstalled(String packagename) {
		PackageManager pm = getPackageManager();
		boolean installed = false;
		try {
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	final void launchApp(String packagename) {
		// getLaunchIntentForPackage returns null when the package is not installed or has no
		// launcher activity; the toast covers that case.
		Intent intent = getPackageManager().getLaunchIntentForPackage(packagename);
		if (intent != null)
			startActivity(intent);
		else Toast.makeText(this, "不能启动当前应用", Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// downloadObserver stays null unless registerObserver ran, either because the status was 1
		// on entry or because a download was started on this screen.
		if (downloadObserver != null) {
			getContentResolver().unregisterContentObserver(downloadObserver);
		}
	}

	@Override
	public void onBackPressed() {
		// The result is set before super.onBackPressed finishes the activity, so the caller
		// receives it.
		returnResult();
		super.onBackPressed();
	}

	/**
	 * Both values come from apkInfo, so if no download started here they are whatever the
	 * passed-in ApkInfo held.
	 */
	private void returnResult(){
		Intent data = new Intent();
		data.putExtra("isUpdateRrogress", apkInfo.isUpdateRrogress());
		data.putExtra("download", apkInfo.getDownloadId());
		setResult(RESULT_OK, data);
	}

	/**
	 * Each row inflates introduce_grid_item and loads one screenshot URL with Glide, showing
	 * app_big while loading and on failure.
	 */
	private class ScreenshotAdapter extends RecyclerView.Adapter {
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return createHolder(parent, viewType);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			bindHolder((ScreenshotHolder) holder, position);
		}

		public ScreenshotHolder createHolder(ViewGroup parent, int type) {
			View view = inflater.inflate(R.layout.introduce_grid_item, parent, false);
			ScreenshotHolder holder = new ScreenshotHolder(view);
			holder.imageView = (ImageView) view.findViewById(R.id.img);
			return holder;
		}

		public void bindHolder(ScreenshotHolder holder, int position) {
			Glide.with(ApkInfoActivity.this).load(screenImages[position]).placeholder(R.mipmap.app_big).error(R.mipmap.app_big).crossFade()
					.into(holder.imageView);
		}

		@Override
		public int getItemCount() {
			return screenImages.length;
		}

		class ScreenshotHolder extends RecyclerView.ViewHolder {
			ImageView imageView;

			public ScreenshotHolder(View v) {
				super(v);
			}
		}
	}
}
