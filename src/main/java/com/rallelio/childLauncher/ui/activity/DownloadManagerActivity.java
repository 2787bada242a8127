/*
 * Shows the download-management screen under a toolbar with a back arrow; the up arrow closes it,
 * and any other menu item goes to the base class.
 */
package com.rallelio.childLauncher.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.rallelio.childLauncher.R;

public class DownloadManagerActivity extends ToolbarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_manager);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back);
        // The toolbar's built-in title is turned off above, so the visible title is set through
        // setToolbarTitle instead.
        setToolbarTitle("下载管理");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isOk = false;
        // The toolbar's up arrow closes this screen, returning to the previous one, and true marks
        // the event as handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
            isOk = true;
            return isOk;
        } else
            isOk = super.onOptionsItemSelected(item);
        return isOk;
    }
}
