/*
 * Lists installed apps on a tab and lets the user uninstall one. onCreateView starts
 * AppLoadRunnable on a worker thread and binds appList to AppListAdapter. Each row's uninstall
 * area gets an AppUninstallListener. uninstallApp opens the system uninstall screen, and its
 * return triggers a full reload.
 */
package com.rallelio.childLauncher.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.rallelio.childLauncher.R;
import com.rallelio.childLauncher.adapter.ListItemAdapter;
import com.rallelio.childLauncher.adapter.ViewHolder;
import com.rallelio.childLauncher.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用管理
 */
public class AppManagerFragment extends Fragment {
    private ListView listView;
    List<AppInfo> appList;
    AppListAdapter adapter;

    Handler handler = new AppManagerHandler(this);

    public AppManagerFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_app_manager, container, false);
        listView = (ListView) rootView.findViewById(R.id.listview);
        // A fresh list on every view creation; the adapter wraps this same object, so rows added
        // by the loader show once the adapter is notified.
        appList = new ArrayList<>();
        loadApps();
        adapter = new AppListAdapter(getActivity(), appList, R.layout.app_manager_item);
        listView.setAdapter(adapter);
        return rootView;
    }


    /**
     * Sends the DELETE action with a package: URI for packName. Request code 1 is what
     * onActivityResult matches to reload.
     */
    final void uninstallApp(String packName){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setAction("android.intent.action.DELETE");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:"+packName));
        startActivityForResult(intent,1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so the list reloads even if the user cancels. The list is
        // cleared and refreshed first so no stale rows show while the worker reloads.
        if (requestCode==1){
                appList.clear();
                adapter.notifyDataSetChanged();
                loadApps();
        }
    }

    class AppListAdapter extends ListItemAdapter<AppInfo> {
        final AppManagerFragment fragment = AppManagerFragment.this;


        public AppListAdapter(Context context, List<AppInfo> list, int layoutId) {
            super(context, list, layoutId);
        }

        @Override
        public void convert(final ViewHolder holder, final AppInfo appInfo) {
            holder.setText(R.id.name,appInfo.getName());
            holder.setImageDrawable(R.id.icon,appInfo.getIcon());
            RelativeLayout relativeLayout = (RelativeLayout) holder.findView(R.id.layout_uninstall);
            // A new listener is made on each bind so that it carries the appInfo of the row
            // currently shown.
            relativeLayout.setOnClickListener(new AppUninstallListener(this,appInfo));
        }
    }

    private void loadApps() {
        new Thread(new AppLoadRunnable(this)).start();
    }
}
