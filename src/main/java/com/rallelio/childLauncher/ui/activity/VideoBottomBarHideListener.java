/*
 * Animation listener that sets topLayout to GONE once its animation ends, so the view stays drawn
 * while the animation runs.
 */
package com.rallelio.childLauncher.ui.activity;

import android.view.View;
import android.view.animation.Animation;

class VideoBottomBarHideListener extends VideoPlayActivity.EmptyAnimationListener {
    final VideoPlayActivity activity;

    VideoBottomBarHideListener(VideoPlayActivity videoPlayActivity) {
        // EmptyAnimationListener is an inner class of VideoPlayActivity, so its constructor needs
        // this qualified call to supply the enclosing instance.
        videoPlayActivity.super();
        this.activity = videoPlayActivity;
    }

    @Override // com.rallelio.childLauncher.ui.activity.VideoPlayActivity.EmptyAnimationListener, android.view.animation.Animation.AnimationListener
    public void onAnimationEnd(Animation animation) {
        super.onAnimationEnd(animation);
        // Hides topLayout once the animation ends; as GONE it takes no space.
        this.activity.topLayout.setVisibility(View.GONE);
    }
}
