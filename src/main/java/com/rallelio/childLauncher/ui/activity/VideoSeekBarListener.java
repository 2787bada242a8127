/*
 * Connects the seek bar to the video. Touching it cancels the pending hideRunnable, releasing it
 * schedules hideRunnable again after 5000 ms, and moves made by the user seek the video.
 */
package com.rallelio.childLauncher.ui.activity;

import android.widget.SeekBar;

class VideoSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final VideoPlayActivity activity;

    VideoSeekBarListener(VideoPlayActivity videoPlayActivity) {
        this.activity = videoPlayActivity;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.activity.hideHandler.postDelayed(this.activity.hideRunnable, 5000);
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStartTrackingTouch(SeekBar seekBar) {
        this.activity.hideHandler.removeCallbacks(this.activity.hideRunnable);
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Progress from 0 to 100 maps to milliseconds: 25 on a 120000 ms video seeks to 30000.
            // Changes not made by the user are ignored, so programmatic updates never seek.
            this.activity.videoView.seekTo((this.activity.videoView.getDuration() * progress) / 100);
        }
    }
}
