package com.rallelio.childLauncher.ui.activity;

import android.media.MediaPlayer;

import java.util.Timer;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoPlayActivity activity;

    VideoPreparedListener(VideoPlayActivity videoPlayActivity) {
        this.activity = videoPlayActivity;
    }

    @Override // android.media.MediaPlayer.OnPreparedListener
    public void onPrepared(MediaPlayer mediaPlayer) {
        this.activity.videoView.start();
        // A nonzero resumePosition (in ms) is seeked to after playback
        // starts.
        if (this.activity.resumePosition != 0) {
            this.activity.videoView.seekTo(this.activity.resumePosition);
        }
        this.activity.hideHandler.removeCallbacks(this.activity.hideRunnable);
        // Removing first leaves only one pending auto-hide and restarts the 5-second countdown.
        this.activity.hideHandler.postDelayed(this.activity.hideRunnable, 5000);
        this.activity.totalTime.setText(this.activity.formatTime(this.activity.videoView.getDuration()));
        // The first prepare starts the one Timer that ticks every second; onDestroy cancels it.
        if (this.activity.progressTimer == null) {
            this.activity.progressTimer = new Timer();
            this.activity.progressTimer.schedule(new ProgressTimerTask(this), 0, 1000);
        }
    }
}
