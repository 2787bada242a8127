/*
 * When playback finishes, resets the player controls: the play button gets the video_pause image,
 * the elapsed time reads 00:00 and the seek bar returns to 0.
 */
package com.rallelio.childLauncher.ui.activity;

import android.media.MediaPlayer;

import com.rallelio.childLauncher.R;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoPlayActivity activity;

    VideoCompletionListener(VideoPlayActivity videoPlayActivity) {
        this.activity = videoPlayActivity;
    }

    @Override // android.media.MediaPlayer.OnCompletionListener
    public void onCompletion(MediaPlayer mediaPlayer) {
        this.activity.playButton.setImageResource(R.mipmap.video_pause);
        this.activity.playTime.setText("00:00");
        this.activity.seekBar.setProgress(0);
    }
}
