/*
 * Plays a video from the "videoUrl" extra in a full-screen FullScreenVideoView, with a play/pause
 * button, a back button, a seek bar and top and bottom control bars. Playback events and gestures
 * go to helper classes built with this activity: prepared, completion, touch and seek-bar
 * listeners, plus hideHandler and hideRunnable. toggleControls slides the bars out, or slides them
 * in and schedules a hide after 5 seconds. onDestroy stops progressTimer and clears everything
 * pending on hideHandler.
 */
package com.rallelio.childLauncher.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rallelio.childLauncher.R;
import com.rallelio.childLauncher.ui.view.FullScreenVideoView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;

/**
 * 视频播放页面
 */
public class VideoPlayActivity extends Activity implements View.OnClickListener {
    private String videoUrl;
    FullScreenVideoView videoView;
    TextView playTime;
    TextView totalTime;
    ImageView playButton;
    SeekBar seekBar;
    View topLayout;
    View bottomLayout;
    private TextView titleView;
    private String title;
    private RelativeLayout backLayout;

    int resumePosition=0;
    Timer progressTimer;
    private SeekBar.OnSeekBarChangeListener seekListener=new VideoSeekBarListener(this);
    @SuppressLint("HandlerLeak")
    Handler hideHandler=new VideoPlayProgressHandler(this);
    private View.OnTouchListener touchListener =new VideoTouchListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws when the feature
        // is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//去掉状态栏
        setContentView(R.layout.activity_video_play);
        initViews();
    }

    private void initViews(){
        videoView=(FullScreenVideoView)findViewById(R.id.videoview);
        playTime=(TextView)findViewById(R.id.play_time);
        totalTime=(TextView)findViewById(R.id.total_time);
        playButton=(ImageView)findViewById(R.id.play_btn);
        seekBar=(SeekBar)findViewById(R.id.seekbar);
        topLayout=findViewById(R.id.top_layout);
        bottomLayout=findViewById(R.id.bottom_layout);
        titleView=(TextView)findViewById(R.id.tv_title);
        backLayout=(RelativeLayout)findViewById(R.id.rl_back);
        title=getIntent().getStringExtra("title");
        videoUrl=getIntent().getStringExtra("videoUrl");

        titleView.setText(title);
        playButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(seekListener);

        initVideo();
    }
    //界面销毁时取消消息
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The progress timer stops first, so no tick is sent after the clear below.
        if(progressTimer!=null)
            progressTimer.cancel();
        hideHandler.removeMessages(0);
        // Passing null drops every pending message and runnable on the handler, including a queued
        // hideRunnable.
        hideHandler.removeCallbacksAndMessages(null);
    }

    private void initVideo(){
        videoView.setVideoPath(videoUrl);
        videoView.requestFocus();
        // VideoView prepares asynchronously after setVideoPath, so work that needs the loaded
        // video belongs in VideoPreparedListener and not here.
        videoView.setOnPreparedListener(new VideoPreparedListener(this));
        videoView.setOnCompletionListener(new VideoCompletionListener(this));
        videoView.setOnTouchListener(touchListener);
    }

    /**
     * Formats a Date at mSec milliseconds with the pattern "mm:ss", so hours never appear. In a
     * time zone with a whole-hour offset, 65000 ms gives "01:05".
     */
    @SuppressLint("SimpleDateFormat")
    final String formatTime(long mSec){
        SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss");
        return dateFormat.format(new Date(mSec));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.play_btn:
                if(videoView.isPlaying()){
                    videoView.pause();
                    playButton.setImageResource(R.mipmap.video_pause);
                }else{
                    videoView.start();
                    playButton.setImageResource(R.mipmap.video_start);
                }
                break;
            case R.id.rl_back:
                // Playback is stopped only if the video is playing, and finish runs either way.
                // This case then falls through to default, which only breaks.
                if(videoView!=null&&videoView.isPlaying())
                    videoView.stopPlayback();
                finish();
            default:
                break;
        }
    }

    final void toggleControls(){
        // The top bar's visibility alone decides the direction for both bars. clearAnimation
        // before each start cancels any slide still running.
        if(topLayout.getVisibility()==View.VISIBLE){
            topLayout.clearAnimation();
            Animation anim=AnimationUtils.loadAnimation(this, R.anim.option_leave_from_top);
            // This path makes no visibility change, so each bar stays VISIBLE while it slides out,
            // and the end of each slide is handled by its listener.
            anim.setAnimationListener(new VideoTopBarHideListener(this));
            topLayout.startAnimation(anim);
            bottomLayout.clearAnimation();
            anim=AnimationUtils.loadAnimation(this, R.anim.option_leave_from_bottom);
            anim.setAnimationListener(new VideoBottomBarHideListener(this));
            bottomLayout.startAnimation(anim);
        }else{
            topLayout.setVisibility(View.VISIBLE);
            topLayout.clearAnimation();
            Animation anim=AnimationUtils.loadAnimation(this,R.anim.option_entry_from_top);
            topLayout.startAnimation(anim);
            bottomLayout.setVisibility(View.VISIBLE);
            bottomLayout.clearAnimation();
            anim=AnimationUtils.loadAnimation(this, R.anim.option_entry_from_bottom);
            bottomLayout.startAnimation(anim);
            // Removing the pending hideRunnable first restarts the 5-second countdown, so repeated
            // shows keep only one scheduled hide.
            hideHandler.removeCallbacks(hideRunnable);
            hideHandler.postDelayed(hideRunnable, 5000L);//5秒自动隐藏进度条
        }
    }

    /**
     * Created with this activity when the activity is constructed. toggleControls posts it, and
     * onDestroy clears it through hideHandler.
     */
    Runnable hideRunnable = new VideoHideControlsRunnable(this);

    /**
     * All three callbacks are empty.
     */
    class EmptyAnimationListener implements Animation.AnimationListener{
        public void onAnimationEnd(Animation animation) {
        }
        public void onAnimationRepeat(Animation animation) {
        }
        public void onAnimationStart(Animation animation) {
        }
    }
}
