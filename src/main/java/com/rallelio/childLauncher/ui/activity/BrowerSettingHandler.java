/*
 * Shows the settings screen's history-cleared hint as a toast on message 0; every other code is
 * ignored.
 */
package com.rallelio.childLauncher.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.rallelio.childLauncher.R;
import com.rallelio.childLauncher.ui.view.ToastUtil;

class BrowerSettingHandler extends Handler {
    final BrowerSettingActivity activity;

    BrowerSettingHandler(BrowerSettingActivity browerSettingActivity) {
        this.activity = browerSettingActivity;
    }

    @Override // android.os.Handler
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                // A Handler runs messages on the looper it was bound to, so code on another thread
                // can post message 0 and the toast is shown there.
                ToastUtil.show(this.activity, this.activity.getResources().getString(R.string.brower_setting_clear_hint));
                break;
        }
        super.handleMessage(message);
    }
}
