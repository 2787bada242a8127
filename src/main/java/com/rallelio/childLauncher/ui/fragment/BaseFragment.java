/*
 * Shows one paged list of store apps for a category and subtype taken from its arguments, in a
 * list that can be pulled from both ends. loadData issues a GET through RequestManager with
 * ResponseCallbackImpl, and the reply comes back through onDataLoaded, which appends parsed
 * ApkInfo rows and advances page. Tapping a row opens ApkInfoActivity with the row index as the
 * request code. onActivityResult then uses that index to mark the row as downloading.
 */
package com.rallelio.childLauncher.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.volley.ParseError;
import com.rallelio.childLauncher.R;
import com.rallelio.childLauncher.adapter.ApkListAdapter;
import com.rallelio.childLauncher.model.ApkInfo;
import com.rallelio.childLauncher.net.RequestManager;
import com.rallelio.childLauncher.ui.activity.ApkInfoActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseFragment extends Fragment implements AdapterView.OnItemClickListener {
    private String category;
    private String subtype;
    PullToRefreshListView listView;
    private ApkListAdapter adapter;
    private List<ApkInfo> apkList;
    /**
     * The next page to request starts at 1 and rises only after a status 200 reply. With pageSize
     * 10, the first load asks for page 1 and the next for page 2.
     */
    private  int page = 1;
    private int pageSize = 10;
    /**
     * Set on every reply, whether or not it succeeds, before parsing.
     */
    boolean loaded;

    /**
     * Both strings travel as arguments under param1 and param2, so they are restored with the
     * fragment; onCreate reads them back.
     */
    public static BaseFragment newInstance(String category, String subtype) {
        BaseFragment fragment = new BaseFragment();
        Bundle args = new Bundle();
        args.putString("param1", category);
        args.putString("param2", subtype);
        fragment.setArguments(args);
        return fragment;
    }

    public BaseFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            category = getArguments().getString("param1");
            subtype = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_hot_rank, container, false);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.listview);

        apkList = new ArrayList<>();
        adapter = new ApkListAdapter(getActivity(),apkList);
        listView.setAdapter(adapter);

        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(new PullRefreshListener(this));
        loadData();
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The pull-to-refresh list counts its header rows in position. With one header, a tap
        // reported at 1 becomes apkList index 0.
        position -= listView.getRefreshableView().getHeaderViewsCount();
        Intent intent = new Intent(getActivity(), ApkInfoActivity.class);
        intent.putExtra("appInfo",apkList.get(position));
        // The request code is the row index, which onActivityResult uses to find the ApkInfo to
        // update.
        startActivityForResult(intent,position);
    }



    final void loadData(){
        RequestManager.get("http://203.0.113.10:8081/index.php/home/cartgory/getApps?",buildParams(category),new ResponseCallbackImpl(this),null);
    }

    /**
     * loadData passes category as type. Both recognised values build the same five keys, and any
     * other value, including null, gives an empty map.
     */
    private Map<String,String> buildParams(String type){
        Map<String,String> map = new HashMap<>();
        if ("推荐".equals(type)){
            map.put("flag","two");
            map.put("type",category);
            map.put("subtype",subtype);
            map.put("pagesize",""+pageSize);
            map.put("page",""+page);
        }else if ("排行".equals(type)){
            map.put("flag","two");
            map.put("type",category);
            map.put("subtype",subtype);
            map.put("pagesize",""+pageSize);
            map.put("page",""+page);
        }
        return map;
    }

    final void onDataLoaded(String response){
        loaded = true;
        // The refresh indicator is stopped before parsing, so it also stops when the reply fails
        // to parse.
        listView.onRefreshComplete();
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
            if ("200".equals(status)){
                // page advances before the rows are parsed, so a parse failure midway still moves
                // on to the next page.
                page++;
                ApkInfo apkInfo;
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i=0;i<jsonArray.length();i++){
                    apkInfo = new ApkInfo();
                    JSONObject object = jsonArray.optJSONObject(i);
                    // getString throws on a missing key and ends the loop, but rows added before
                    // the failing one stay in apkList. downlink and download use optString, so
                    // their absence does not stop parsing.
                    apkInfo.setName(object.getString("installername"));
                    apkInfo.setIcon(object.getString("carouselfigure"));
                    apkInfo.setInstall(object.getString("installer"));
                    apkInfo.setSize(object.getString("size"));
                    apkInfo.setLevel(object.getString("halos"));
                    apkInfo.setDeveloper(object.getString("developer"));
                    apkInfo.setVersion(object.getString("version"));
                    apkInfo.setTime(object.getString("time"));
                    apkInfo.setIntroduce(object.getString("softwareintr"));
                    apkInfo.setScreenImage(object.getString("softwarepic"));
                    apkInfo.setDownloadUrl(object.optString("downlink"));
                    apkInfo.setDownloadNumber(object.optString("download"));
                    apkList.add(apkInfo);
                }

                adapter.notifyDataSetChanged();
            }else if ("0".equals(status)){
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // The adapter is still notified, so any rows added before the failure are shown.
            adapter.notifyDataSetChanged();
            RequestManager.showError(new ParseError(e));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // Only a result carrying isUpdateRrogress true changes the row; downloadId falls back to
        // -1 when the extra is absent.
        boolean updateRrogress = data.getBooleanExtra("isUpdateRrogress", false);
        long downloadId = data.getLongExtra("download", -1);
        if (updateRrogress) {
            apkList.get(requestCode).setDownloadId(downloadId);
            apkList.get(requestCode).setUpdateRrogress(true);
            adapter.notifyDataSetChanged();
        }
    }
}
