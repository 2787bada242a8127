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
            // Action 1 is MotionEvent.ACTION_UP, so controls toggle once per tap. Returning true
            // consumes every event.
            case 1:
                this.activity.toggleControls();
                break;
        }
        return true;
    }
}
