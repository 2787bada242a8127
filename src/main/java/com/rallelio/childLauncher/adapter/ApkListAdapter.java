/*
 * Binds a list of downloadable apps to rows and drives each row's download, install or open
 * action. getView works out a row's status from whether "<downloadDir><name>.apk" exists and, if
 * it does, whether that archive's package is installed. startDownload queues the file with the
 * system DownloadManager and registers a content observer. That observer's DownloadHandler writes
 * progress back into the row text and the item status. The ApkInfo status is shared state:
 * getView, ApkClickListener and DownloadHandler all read or set it using the three DL_STATUS
 * values.
 */
package com.rallelio.childLauncher.adapter;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.rallelio.childLauncher.R;
import com.rallelio.childLauncher.model.ApkInfo;
import com.rallelio.childLauncher.observer.DownloadProgressObserver;
import com.rallelio.childLauncher.ui.view.ToastUtil;
import com.rallelio.childLauncher.util.PreferenceStore;
import com.rallelio.childLauncher.util.StatisticsUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

public class ApkListAdapter extends BaseAdapter {

    /**
     * Package-private so ApkClickListener and DownloadHandler can read and change item status; the
     * caller's list is held by reference.
     */
    List<ApkInfo> apkInfos;
    Context context;
    private PreferenceStore prefs;
    private LayoutInflater inflater;

    public ApkListAdapter(Context context, List<ApkInfo> apkInfos) {
        this.apkInfos = apkInfos;
        this.context = context;
        // Fetched once from the application context; startDownload enqueues through it and
        // DownloadHandler removes failed downloads with it.
        downloadManager = (DownloadManager) context.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
        inflater = LayoutInflater.from(context);
        // The "user" preference store supplies the "wifi" flag that startDownload reads.
        prefs = new PreferenceStore(context, "user");
    }

    @Override
    public int getCount() {
        return apkInfos.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position, so code that needs an item reads apkInfos by position
        // instead.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ApkViewHolder holder;
        // A recycled row reuses the holder kept in its tag, so the findViewById lookups run only
        // once per inflated row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listview_item, null);
            holder = new ApkViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_apk);
            holder.name = (TextView) convertView.findViewById(R.id.tv_apk_name);
            holder.install = (TextView) convertView.findViewById(R.id.tv_apk_install);
            holder.size = (TextView) convertView.findViewById(R.id.tv_apk_size);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingbar);
            holder.download = (TextView) convertView.findViewById(R.id.tv_down);
            holder.layoutDownload = (RelativeLayout) convertView.findViewById(R.id.layout_download);
            convertView.setTag(holder);
        } else {
            holder = (ApkViewHolder) convertView.getTag();
        }
        // Glide shows the small app icon while the remote icon loads and again if loading fails.
        Glide.with(context).load(apkInfos.get(position).getIcon())
                .error(R.mipmap.app_small)
                .placeholder(R.mipmap.app_small)
                .crossFade()
                .into(holder.icon);
        holder.name.setText(apkInfos.get(position).getName());
        holder.install.setText(apkInfos.get(position).getDownloadNumber()+"人下载");
        holder.size.setText(apkInfos.get(position).getSize()+"M");
        // The level string is parsed as a float; a non-numeric or null level throws here.
        holder.ratingBar.setRating(Float.parseFloat(apkInfos.get(position).getLevel()));
        //已经下载完成的apk

        if(apkInfos.get(position).getStatus()!=DL_STATUS_DOWNLOADING) {
            String fileName = downloadDir + apkInfos.get(position).getName() + ".apk";
            File file = new File(fileName);
            if(file.exists()) {
                apkInfos.get(position).setStatus(DL_STATUS_FINISHED);
                PackageInfo packageInfo = getApkPackageInfo(fileName);
                // If the archive cannot be parsed, the row still offers install rather than open.
                if(packageInfo!=null){
                    boolean isInstalled = isPackageInstalled(packageInfo.packageName) ;
                    if(isInstalled) {
                        holder.download.setText(R.string.open);
                    } else {
                        holder.download.setText(R.string.install);
                    }
                }else{
                    holder.download.setText(R.string.install);
                }
            } else {
                apkInfos.get(position).setStatus(DL_STATUS_DEFAULT);
                holder.download.setText(R.string.download);
            }
        }
        // The URL tag lets DownloadHandler tell whether a recycled TextView still shows the same
        // item before writing progress into it.
        holder.download.setTag(apkInfos.get(position).getDownloadUrl());
        // Items flagged for progress get a new observer bound to this row's TextView each time the
        // row is bound.
        if(apkInfos.get(position).isUpdateRrogress()) {
            observeDownloadProgress(position, holder.download);
        }
        holder.layoutDownload.setOnClickListener(new ApkClickListener(this, position, holder));
        return convertView;
    }

    /**
     * Must name the same place startDownload saves to, the public Downloads directory, so the
     * existence checks in getView and ApkClickListener find finished files.
     */
    static String downloadDir = "/storage/emulated/0/Download/";
    /**
     * Item states: default means no file on disk, downloading is set only by DownloadHandler, and
     * finished means the file exists or the download succeeded.
     */
    static final int DL_STATUS_DEFAULT = 0;
    static final int DL_STATUS_DOWNLOADING = 1;
    static final int DL_STATUS_FINISHED = 2;

    DownloadManager downloadManager;

    /**
     * 开始下载安装包
     */
    void startDownload(final int position, TextView textView) {
        // Both analytics events are recorded before the URL is checked, so taps with a missing
        // link are counted too.
        MobclickAgent.onEvent(context, "appDownload");
        StatisticsUtil.record("appDownload");
        String url = apkInfos.get(position).getDownloadUrl();
        String name = apkInfos.get(position).getName();
        // Only non-empty URLs ending in ".apk" are queued. A URL with a query string after ".apk"
        // is rejected and a toast is shown.
        if (!TextUtils.isEmpty(url) && url.endsWith(".apk")) {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            //判断是否wifi下载
            boolean isWifi = prefs.getBoolean("wifi", true);
            if (isWifi) {
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
            } else {
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
            }
            request.setVisibleInDownloadsUi(true);
            request.setTitle(name);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            //设置下载目录
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name + ".apk");
            long id = downloadManager.enqueue(request);
            // The id is stored on the item because observeDownloadProgress reads it back to tie
            // the handler and observer to this download.
            apkInfos.get(position).setDownloadId(id);
            observeDownloadProgress(position, textView);
        } else {
            ToastUtil.show(context, "下载链接不存在");
        }
    }

    /**
     * 注册下载进度观察者
     */
    private void observeDownloadProgress(int position, TextView textView) {
        final long downloadId = apkInfos.get(position).getDownloadId();
        Handler handler = new DownloadHandler(ApkListAdapter.this, position, textView, apkInfos.get(position).getDownloadUrl(), downloadId);
        DownloadProgressObserver downloadObserver = new DownloadProgressObserver(handler, context, downloadId);
        context.getContentResolver().registerContentObserver(Uri.parse("content://downloads/"), true, downloadObserver);
    }

    /**
     * Returns a truncated whole percent. For example, current 512 and max 2048 give "25%", current
     * above max gives "100%", and a zero or negative value gives "0%".
     */
    public static String formatProgress(long current, long max) {
        StringBuilder builder = new StringBuilder(16);
        int percent = 0;
        if (current > 0 && max > 0) {
            if (current > max) {
                percent = 100;
            } else {
                percent = (int) ((double) current / (double) max * 100d);
            }
        }
        builder.append(percent).append("%");
        return builder.toString();
    }

    /**
     * Running, paused and pending all count as in progress, so a paused download keeps showing its
     * percentage.
     */
    public static boolean isDownloadInProgress(int status) {
        return (status == DownloadManager.STATUS_RUNNING ||
                status == DownloadManager.STATUS_PAUSED ||
                status == DownloadManager.STATUS_PENDING);
    }

    /**
     * 跳安装界面
     */
    public static void installApk(Context context, File file) {
        // The file is exposed through the FileProvider authority "<package>.fileprovider", read
        // permission is granted to the installer, and NEW_TASK lets a non-activity context start
        // it. getUriForFile throws IllegalArgumentException if the provider does not cover the
        // file's directory.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 打开app
     */
    void openApp(String packageName) {
        PackageManager manager = context.getPackageManager();
        // Null for packages with no launcher activity; a long toast is shown instead.
        Intent openAppIntent = manager.getLaunchIntentForPackage(packageName);
        if (openAppIntent != null) {
            context.startActivity(openAppIntent);
        } else {
            Toast.makeText(context, "不能启动当前应用", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 获取安装包信息
     */
    final PackageInfo getApkPackageInfo(String filefullpath) {
        PackageManager pm = context.getPackageManager();
        // Reads the archive without installing it; the result is null when the file cannot be
        // parsed as a package.
        PackageInfo packageInfo = pm.getPackageArchiveInfo(filefullpath, PackageManager.GET_ACTIVITIES);
        return packageInfo;
    }

    /**
     * 判断应用是否已安装
     */
    final boolean isPackageInstalled(String packageName) {
        PackageManager packageManager = context.getPackageManager();
        boolean installed = false;
        try {
            // Only whether this throws matters: NameNotFoundException means not installed.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Child views of one row, kept in the row's tag by getView. download is the text that
     * ApkClickListener and DownloadHandler update, and layoutDownload is the clickable area.
     */
    static class ApkViewHolder {
        ImageView icon;
        TextView name;
        TextView install;
        TextView size;
        TextView download;
        RatingBar ratingBar;
        RelativeLayout layoutDownload;
    }
}
