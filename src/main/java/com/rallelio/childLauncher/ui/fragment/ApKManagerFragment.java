/*
 * Lists APK archive files on a tab and lets the user delete a selection of them. onCreateView
 * starts ApkLoadRunnable on a worker thread and binds apkFiles to ApkFileAdapter. The runnables,
 * ApkManagerHandler and each row's ApkCheckListener are handed this fragment or its adapter, so
 * the lists and handler are package-private. Deleting edits the visible list on the UI thread
 * first and then starts ApkDeleteRunnable on another thread.
 */
package com.rallelio.childLauncher.ui.fragment;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.rallelio.childLauncher.R;
import com.rallelio.childLauncher.adapter.ListItemAdapter;
import com.rallelio.childLauncher.adapter.ViewHolder;
import com.rallelio.childLauncher.model.FileInfo;
import com.rallelio.childLauncher.ui.view.ToastUtil;
import com.rallelio.childLauncher.util.FileCategoryHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 安装包管理
 */
public class ApKManagerFragment extends Fragment implements View.OnClickListener{
    private ListView listView;
    private RelativeLayout deleteLayout;
    /**
     * Rows shown by the adapter; the adapter wraps this same list object, so changes appear after
     * notifyDataSetChanged.
     */
    List<FileInfo> apkFiles = new ArrayList<>();
    /**
     * Package-private, like selectedPaths, for the helpers in this package that are handed this
     * fragment.
     */
    List<FileInfo> selectedFiles = new ArrayList<>();
    List<String> selectedPaths = new ArrayList<>();
    private PackageManager packageManager;
    ApkFileAdapter adapter;


    Handler handler = new ApkManagerHandler(this);
    FileCategoryHelper fileCategoryHelper;

    public ApKManagerFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_apk_manager, container, false);
        listView = (ListView) rootView.findViewById(R.id.listview);
        deleteLayout = (RelativeLayout) rootView.findViewById(R.id.layout_delete);
        deleteLayout.setOnClickListener(this);
        packageManager = getActivity().getPackageManager();
        // The loader thread starts before the adapter exists, and the adapter is then built over
        // this same apkFiles list.
        loadApks();
        adapter = new ApkFileAdapter(getActivity(), apkFiles, R.layout.apk_manager_item);
        listView.setAdapter(adapter);
        return rootView;
    }

    private void loadApks() {
        new Thread(new ApkLoadRunnable(this)).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_delete:
                // With nothing selected, only a toast is shown and no thread starts.
                if (selectedFiles.size()==0){
                    ToastUtil.show(getActivity(),"请先选择安装包再批量删除");
                }else {
                    for (FileInfo f:selectedFiles) {
                        apkFiles.remove(f);
                    }
                    // selectedFiles is emptied and the list refreshed before ApkDeleteRunnable
                    // starts, so the runnable finds selectedFiles already empty.
                    selectedFiles.clear();
                    adapter.notifyDataSetChanged();
                    new Thread(new ApkDeleteRunnable(this)).start();
                }
                break;
        }
    }

    class ApkFileAdapter extends ListItemAdapter<FileInfo>{
        final ApKManagerFragment fragment = ApKManagerFragment.this;

        public ApkFileAdapter(Context context, List list, int layoutId) {
            super(context, list, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, FileInfo fileInfo) {
            String path = fileInfo.getPath();
            PackageInfo packageInfo = packageManager.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
            // loadApkIcon returns null for an archive it cannot read, so such a row gets no icon.
            holder.setImageDrawable(R.id.icon, loadApkIcon(getActivity(),path));
            holder.setText(R.id.name,fileInfo.getName()+".apk");
            CheckBox checkBox = (CheckBox) holder.findView(R.id.checkbox);
            checkBox.setOnClickListener(new ApkCheckListener(this,checkBox,fileInfo,path));
            // The box state is reset from fileInfo on every bind because ListView recycles row
            // views. Without the else branch, a reused row would keep a previous item's check.
            if (fileInfo.isChecked()){
                checkBox.setChecked(true);
            }
            else checkBox.setChecked(false);
        }
    }

    /**
     * Reads the launcher icon straight from an APK file that need not be installed. sourceDir and
     * publicSourceDir are pointed at the file so loadIcon resolves resources from the archive.
     * Returns null when the archive cannot be parsed or when decoding the icon runs out of memory.
     */
    public static Drawable loadApkIcon(Context context, String filePath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            appInfo.sourceDir = filePath;
            appInfo.publicSourceDir = filePath;
            try {
                return appInfo.loadIcon(pm);
            } catch (OutOfMemoryError e) {
                Log.e("ApkIconLoader", e.toString());
            }
        }
        return null;
    }
}
