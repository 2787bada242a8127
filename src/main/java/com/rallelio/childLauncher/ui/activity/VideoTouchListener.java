package com.rallelio.childLauncher.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class VideoTouchListener implements View.OnTouchListener {
    final VideoPlayActivity activity;

    VideoTouchListener(VideoPlayActivity videoPlayActivity) {
        this.activity = videoPlayActivity;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            // Controls toggle on ACTION_UP, so once per tap. Returning true
            // consumes every event.
            case MotionEvent.ACTION_UP:
                this.activity.toggleControls();
                break;
        }
        return true;
    }
}
