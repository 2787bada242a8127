/*
 * Closes the dialog, then saves the web view's current page title and address as a bookmark
 * through the shared bookmark store.
 */
package com.rallelio.childLauncher.ui.activity;

import android.app.Dialog;
import android.view.View;

import com.rallelio.childLauncher.storage.BookmarkDao;

class AddBookmarkClickListener implements View.OnClickListener {

    final NewBrowerActivity activity;
    final Dialog dialog;

    AddBookmarkClickListener(NewBrowerActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        // Title and url are read when the button is clicked, so the bookmark is for whatever page
        // is showing at that moment.
        BookmarkDao.getInstance(this.activity).saveBookmark(this.activity.webView.getTitle(), this.activity.webView.getUrl());
    }
}
