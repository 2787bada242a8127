/*
 * Browser settings screen with three rows. Font opens FontSettingActivity and feedback opens
 * FeedbackActivity. Clear sends a local broadcast with action "clear" and then starts a background
 * thread running BrowerSettingClearRunnable. The toolbar's home button closes the screen.
 */
package com.rallelio.childLauncher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.rallelio.childLauncher.R;

public class BrowerSettingActivity extends ToolbarActivity implements View.OnClickListener {

    private RelativeLayout fontLayout, clearLayout, feedbackLayout;
    private LocalBroadcastManager broadcastManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brower_setting);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back);
        setToolbarTitle(getResources().getString(R.string.brower_setting));
        broadcastManager = LocalBroadcastManager.getInstance(this);
        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = false;
        // Home finishes the activity and is reported handled; other items go to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            consumed = true;
        } else {
            consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }

    private void initViews() {
        fontLayout = (RelativeLayout) findViewById(R.id.layout_font);
        clearLayout = (RelativeLayout) findViewById(R.id.layout_clear);
        feedbackLayout = (RelativeLayout) findViewById(R.id.layout_feedback);
        fontLayout.setOnClickListener(this);
        clearLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_font:
                startActivity(new Intent(this, FontSettingActivity.class));
                break;
            case R.id.layout_clear:
                Intent intent = new Intent();
                intent.setAction("clear");
                // The broadcast is sent first, on the main thread, so local receivers for "clear"
                // are told at tap time, before the background work begins.
                broadcastManager.sendBroadcast(intent);
                // Each tap starts its own thread, and nothing here waits for it or joins it.
                new Thread(new BrowerSettingClearRunnable(this)).start();
                break;
            case R.id.layout_feedback:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
        }
    }

    /**
     * A field initializer, so it is created when the activity object is built, before onCreate
     * runs.
     */
    Handler handler = new BrowerSettingHandler(this);
}
