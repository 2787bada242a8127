/*
 * Sets bottomLayout to GONE when the animation it listens to ends; its other callbacks come from
 * EmptyAnimationListener.
 */
package com.rallelio.childLauncher.ui.activity;

import android.view.View;
import android.view.animation.Animation;

class VideoTopBarHideListener extends VideoPlayActivity.EmptyAnimationListener {
    final VideoPlayActivity activity;

    VideoTopBarHideListener(VideoPlayActivity videoPlayActivity) {
        // The qualified super call supplies the enclosing VideoPlayActivity that the inner
        // EmptyAnimationListener class requires.
        videoPlayActivity.super();
        this.activity = videoPlayActivity;
    }

    @Override // com.rallelio.childLauncher.ui.activity.VideoPlayActivity.EmptyAnimationListener, android.view.animation.Animation.AnimationListener
    public void onAnimationEnd(Animation animation) {
        super.onAnimationEnd(animation);
        // Hides bottomLayout once the animation ends; as GONE it takes no space.
        this.activity.bottomLayout.setVisibility(View.GONE);
    }
}
