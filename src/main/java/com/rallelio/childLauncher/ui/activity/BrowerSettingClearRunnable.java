/*
 * Clears the stored browsing history through HistoryDao, then posts message 0 to the settings
 * activity's handler so that completion can be reported there.
 */
package com.rallelio.childLauncher.ui.activity;

import com.rallelio.childLauncher.storage.HistoryDao;

class BrowerSettingClearRunnable implements Runnable {
    final BrowerSettingActivity activity;

    BrowerSettingClearRunnable(BrowerSettingActivity browerSettingActivity) {
        this.activity = browerSettingActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        HistoryDao.getInstance(this.activity).clearHistory();
        this.activity.handler.sendEmptyMessage(0);
    }
}
