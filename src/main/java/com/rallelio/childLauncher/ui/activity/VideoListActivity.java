/*
 * Shows a pull-up-to-load list of videos for the press, grade and course read from the launching
 * intent, and opens VideoPlayActivity when a row is tapped. loadVideos sends a GET request with
 * those three filters plus page and pagesize, and hands its loading dialog to
 * VideoListRequestCallback. That callback and VideoListRefreshListener share the package-visible
 * videos, adapter and page fields. A tap plays a video only when the network is available;
 * otherwise a toast is shown.
 */
package com.rallelio.childLauncher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.rallelio.childLauncher.R;
import com.rallelio.childLauncher.adapter.ListItemAdapter;
import com.rallelio.childLauncher.model.VideoInfo;
import com.rallelio.childLauncher.net.RequestManager;
import com.rallelio.childLauncher.ui.view.LoadingDialog;
import com.rallelio.childLauncher.ui.view.ToastUtil;
import com.rallelio.childLauncher.util.AppUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 *视频列表的Activity
 */
public class VideoListActivity extends ToolbarActivity implements AdapterView
        .OnItemClickListener{
    /**
     * Rows are backed by videos, and onItemClick indexes it by position less the list's header
     * rows, so its order must match the adapter's rows.
     */
    PullToRefreshListView videoList;
    ListItemAdapter adapter;
    List<VideoInfo> videos = new ArrayList<>();

    /**
     * page starts at 1 and is sent as "page". pageSize fixes 10 rows per request.
     */
    int page = 1;
    private int pageSize = 10;
    private String press;
    private String grade;
    private String course;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back);

        Intent intent=getIntent();
        press=intent.getStringExtra("press");
        grade=intent.getStringExtra("grade");
        course=intent.getStringExtra("course");
        // The title joins the three extras with "-", and a missing extra appears as "null".
        setToolbarTitle(press+"-"+grade+"-"+course);
        initList();
        loadVideos();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==android.R.id.home){
            finish();
            return true;
        }else{
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(AppUtils.isNetworkAvailable(this)==true) {
            Intent intent = new Intent(this, VideoPlayActivity.class);
            intent.putExtra("title",press+"-"+grade+"-"+course);
            // The pull-to-refresh list counts its header rows in position, so they are subtracted:
            // with one header, a tap on position 3 plays videos.get(2).
            intent.putExtra("videoUrl",videos.get(position-videoList.getRefreshableView().getHeaderViewsCount()).getUrl());
            startActivity(intent);
        }
        else
            ToastUtil.show(this,"网络不可用，请检查网络连接");
    }

    private void initList() {
        adapter=new VideoListFormattedAdapter(this,this,videos,R.layout.list_item_video);
        adapter=new VideoListRawAdapter(this,this,videos,R.layout.list_item_video);
        videoList= (PullToRefreshListView) findViewById(R.id.video_list);
        videoList.setAdapter(adapter);
        videoList.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);//上拉加载模式
        videoList.setOnItemClickListener(this);
        videoList.setOnRefreshListener(new VideoListRefreshListener(this));
    }

    /**
     * Converts milliseconds to "mm:ss", or to "hh:mm:ss" once there is at least one hour. For
     * example, 3725000 ms is 3725 s, which is 1 h 2 min 5 s, giving "01:02:05". Integer division
     * drops fractions of a second.
     */
    public static String formatDuration(long duration){
        int durationInSeconds = (int) (duration / 1000L);
        int hours = durationInSeconds / 3600;
        int minutes = (durationInSeconds % 3600) / 60;
        int seconds = durationInSeconds % 60;
        if(hours!=0)
            return String.format("%02d:%02d:%02d",hours,minutes,seconds);
        else
            return String.format("%02d:%02d",minutes,seconds);
    }
    //按课程的参数查询课程下的视频
    public void loadVideos(){
        // The same dialog is passed to VideoListRequestCallback below.
        final LoadingDialog dialog=new LoadingDialog(this,R.style.loading_dialog);
        dialog.setMessage(getResources().getString(R.string.loading));
        dialog.show();

        Map<String,String> params=new HashMap<>();
        params.put("press",press);
        params.put("grade",grade);
        params.put("course",course);
        // Paging values are sent as strings. page is read at call time, so changing it before
        // calling loadVideos selects which page is requested.
        params.put("page",page+"");
        params.put("pagesize",pageSize+"");

        RequestManager.get("http://203.0.113.10:8081/index.php/home/cartgory/getVideos?",params,
                new VideoListRequestCallback(this, dialog),null);

    }
}
