/*
 * Lists the apps of one category, chosen by the launching intent's type, subtype and subsubtype
 * extras, in a list that loads more when pulled up. loadData shows a loading dialog and requests
 * the current page through RequestManager, with ClassDetailResponseCallback taking the reply.
 * parseResponse turns the response text into ApkInfo items appended to apkInfos, advances page and
 * refreshes the adapter. Pull-up is handled by ClassDetailRefreshListener, and tapping a row opens
 * ApkInfoActivity with that ApkInfo as the "appInfo" extra.
 */
package com.rallelio.childLauncher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.rallelio.childLauncher.R;
import com.rallelio.childLauncher.adapter.ApkListAdapter;
import com.rallelio.childLauncher.model.ApkInfo;
import com.rallelio.childLauncher.net.RequestManager;
import com.rallelio.childLauncher.ui.view.LoadingDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassDetailActivity extends ToolbarActivity implements AdapterView.OnItemClickListener {

    PullToRefreshListView listView;
    private String type, subtype;
    private String subsubtype;
    private List<ApkInfo> apkInfos;
    private ApkListAdapter adapter;
    LoadingDialog loadingDialog;
    /**
     * Page number sent with each request, starting at 1. parseResponse advances it on a "200"
     * status before parsing the items, so a page whose status is not "200" is requested again next
     * time.
     */
    private int page = 1;
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_topic);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back);
        type = getIntent().getStringExtra("type");
        subtype = getIntent().getStringExtra("subtype");
        subsubtype = getIntent().getStringExtra("subsubtype");
        // subsubtype serves both as the toolbar title and as a request parameter in loadData.
        setToolbarTitle(subsubtype);
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        apkInfos = new ArrayList<>();
        adapter = new ApkListAdapter(this, apkInfos);
        listView.setAdapter(adapter);
        // Only pulling up triggers a refresh, so the list grows one page at a time and is never
        // reloaded from the top.
        listView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(new ClassDetailRefreshListener(this));
        loadData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = false;
        if (item.getItemId() == android.R.id.home) {
            finish();
            consumed = true;
        } else {
            consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The pull-to-refresh list counts its header rows in position, so they are subtracted
        // before indexing apkInfos; with one header, position 3 maps to index 2.
        position -= listView.getRefreshableView().getHeaderViewsCount();
        Intent intent = new Intent(this, ApkInfoActivity.class);
        intent.putExtra("appInfo", apkInfos.get(position));
        startActivity(intent);
    }

    final void loadData() {
        // A new dialog is built and shown for each page request; onDestroy dismisses whichever
        // dialog the field holds when the screen closes.
        loadingDialog = new LoadingDialog(this, R.style.loading_dialog);
        loadingDialog.setMessage(getResources().getString(R.string.loading));
        loadingDialog.show();
        Map params = new HashMap();
        params.put("flag", "three");
        params.put("type", type);
        params.put("subtype", subtype);
        params.put("subsubtype", subsubtype);
        // Numbers are sent as strings; the first load sends pagesize 10 and page 1.
        params.put("pagesize", "" + pageSize);
        params.put("page", "" + page);
        RequestManager.get("http://203.0.113.10:8081/index.php/home/cartgory/getApps?", params,new ClassDetailResponseCallback(this), null);
    }

    final void parseResponse(String response) {
        // Stops the pull indicator first, so it ends even when the status is not "200" or parsing
        // throws.
        listView.onRefreshComplete();
        try {
            JSONObject object = new JSONObject(response);
            if ("200".equals(object.getString("status"))) {
                page++;
                JSONArray array = object.getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    ApkInfo apkInfo = new ApkInfo();
                    JSONObject itemObject = array.optJSONObject(i);
                    // The first nine fields use getString, so a missing key throws and ends the
                    // loop with page already advanced and the adapter not notified. The last three
                    // use optString and fall back to an empty string.
                    apkInfo.setName(itemObject.getString("installername"));
                    apkInfo.setIcon(itemObject.getString("carouselfigure"));
                    apkInfo.setInstall(itemObject.getString("installer"));
                    apkInfo.setSize(itemObject.getString("size"));
                    apkInfo.setLevel(itemObject.getString("halos"));
                    apkInfo.setDeveloper(itemObject.getString("developer"));
                    apkInfo.setVersion(itemObject.getString("version"));
                    apkInfo.setTime(itemObject.getString("time"));
                    apkInfo.setIntroduce(itemObject.getString("softwareintr"));
                    apkInfo.setScreenImage(itemObject.optString("softwarepic"));
                    apkInfo.setDownloadUrl(itemObject.optString("downlink"));
                    apkInfo.setDownloadNumber(itemObject.optString("download"));
                    apkInfos.add(apkInfo);
                }
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs whatever the outcome, including after a JSON error.
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Dismissing a dialog that is still showing before super.onDestroy keeps it from staying
        // attached to a destroyed activity.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

}
