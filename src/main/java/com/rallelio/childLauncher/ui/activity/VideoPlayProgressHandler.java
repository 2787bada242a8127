/*
 * Refreshes the video player's UI for two message codes. Code 1 updates the elapsed time, the seek
 * bar position and the buffered amount from videoView, and code 2 toggles the controls. Other
 * codes are ignored.
 */
package com.rallelio.childLauncher.ui.activity;

import android.os.Handler;
import android.os.Message;

class VideoPlayProgressHandler extends Handler {
    final VideoPlayActivity activity;

    VideoPlayProgressHandler(VideoPlayActivity videoPlayActivity) {
        this.activity = videoPlayActivity;
    }

    @Override // android.os.Handler
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1:
                if (this.activity.videoView.getCurrentPosition() > 0) {
                    this.activity.playTime.setText(this.activity.formatTime(this.activity.videoView.getCurrentPosition()));
                    // Progress is a percent of duration: 30000 ms into a 120000 ms video gives
                    // 30000*100/120000 = 25.
                    int progress = (this.activity.videoView.getCurrentPosition() * 100) / this.activity.videoView.getDuration();
                    this.activity.seekBar.setProgress(progress);
                    // Within the last 100 ms the display is reset to 00:00 and 0, the same as a
                    // finished video.
                    if (this.activity.videoView.getCurrentPosition() > this.activity.videoView.getDuration() - 100) {
                        this.activity.playTime.setText("00:00");
                        this.activity.seekBar.setProgress(0);
                    }
                    this.activity.seekBar.setSecondaryProgress(this.activity.videoView.getBufferPercentage());
                    return;
                }
                // A position of 0 or less skips the division and shows the start state.
                this.activity.playTime.setText("00:00");
                this.activity.seekBar.setProgress(0);
                return;
            case 2:
                this.activity.toggleControls();
                return;
            default:
                return;
        }
    }
}
