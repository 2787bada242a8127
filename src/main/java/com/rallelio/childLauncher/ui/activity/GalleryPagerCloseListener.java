/*
 * Closes the gallery pager screen when the attached view is clicked, by finishing the
 * GalleryPagerActivity it was built with.
 */
package com.rallelio.childLauncher.ui.activity;

import android.view.View;

class GalleryPagerCloseListener implements View.OnClickListener{
    final GalleryPagerActivity activity;

    GalleryPagerCloseListener(GalleryPagerActivity galleryPagerActivity) {
        this.activity=galleryPagerActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
