/*
 * Dialog button that closes the dialog and saves the current page as a bookmark, using the title
 * and URL read from mCurrentWebView at click time.
 */
package com.rallelio.childLauncher.ui.activity;

import android.app.Dialog;
import android.view.View;

import com.rallelio.childLauncher.storage.BookmarkDao;

class BrowerShareClickListener implements View.OnClickListener {
    final Dialog dialog;
    final BrowerActivity activity;

    BrowerShareClickListener(BrowerActivity browerActivity, Dialog dialog) {
        this.activity = browerActivity;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.dialog.dismiss();
        // Dismissal comes first, so the dialog is closed even if saving throws.
        BookmarkDao.getInstance(this.activity).saveBookmark(this.activity.mCurrentWebView.getTitle(), this.activity.mCurrentWebView.getUrl());
    }
}
