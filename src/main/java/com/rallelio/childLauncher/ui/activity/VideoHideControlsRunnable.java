/*
 * Runnable wrapper around the video activity's toggleControls, so that the call can be posted to a
 * handler.
 */
package com.rallelio.childLauncher.ui.activity;

class VideoHideControlsRunnable implements Runnable {
    final VideoPlayActivity activity;

    VideoHideControlsRunnable(VideoPlayActivity videoPlayActivity) {
        this.activity = videoPlayActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.toggleControls();
    }
}
