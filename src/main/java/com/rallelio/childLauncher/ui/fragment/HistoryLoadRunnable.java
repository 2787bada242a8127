/*
 * Refills the fragment's shared historyList from either the history store or the bookmark store,
 * chosen by the fragment's param. It then sends message 1 so HistoryHandler redraws the list.
 */
package com.rallelio.childLauncher.ui.fragment;

import com.rallelio.childLauncher.storage.BookmarkDao;
import com.rallelio.childLauncher.storage.HistoryDao;

/**
     * 浏览记录或书签加载的线程
     */
    class HistoryLoadRunnable implements Runnable {

        final HistoryMarkFragment fragment;

        HistoryLoadRunnable(HistoryMarkFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // The list is cleared first so a reload replaces the entries instead of adding to
            // them.
            fragment.historyList.clear();
            // Only the exact value history selects the history store. Any other value, including
            // null, loads bookmarks.
            if ("history".equals(fragment.param)) {
                HistoryDao historyDao = HistoryDao.getInstance(fragment.getActivity());
                fragment.historyList.addAll(historyDao.getHistory());
            } else {
                BookmarkDao bookmarkDao = BookmarkDao.getInstance(fragment.getActivity());
                fragment.historyList.addAll(bookmarkDao.getBookmarks());
            }
            fragment.handler.sendEmptyMessage(1);
        }
    }
