/*
 * Runnable that writes one title and URL pair into history through HistoryDao; the constructor
 * only captures the values, so the write happens on whichever thread runs it.
 */
package com.rallelio.childLauncher.history;

import android.content.Context;

import com.rallelio.childLauncher.storage.HistoryDao;

/**
 * Saves one page visit to the browser history.
 */
public class ConfigApplyTask implements Runnable {
    private Context context;
    private String title;
    private String url;

    public ConfigApplyTask(Context context, String title, String url) {
        this.context = context;
        this.title = title;
        this.url = url;
    }

    @Override
    public void run() {
        HistoryDao.getInstance(context).saveHistory(title, url);
    }
}
