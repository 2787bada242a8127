/*
 * Connect button of the Wi-Fi password dialog. With a non-empty password, it disables the current
 * network and adds one for the chosen scan result's SSID. If that succeeds, it saves, refreshes
 * and enables the new network, and the dialog then closes.
 */
package com.rallelio.childLauncher.ui.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

class WifiConnectClickListener implements View.OnClickListener {
    final EditText passwordText;
    final int position;
    final Dialog dialog;
    final WifiConnectActivity activity;

    WifiConnectClickListener(WifiConnectActivity wifiConnectActivity, EditText passwordText, int position, Dialog dialog) {
        this.activity = wifiConnectActivity;
        this.passwordText = passwordText;
        this.position = position;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        String password = this.passwordText.getText().toString();
        // An empty password does nothing and leaves the dialog open.
        if (password.length() > 0) {
            this.activity.wifiUtil.disableNetwork(this.activity.currentWifi.getNetworkId());
            int networkId = this.activity.wifiUtil.addNetwork(this.activity.scanResults.get(this.position).SSID, password);
            // A networkId of -1 skips save and enable; the previous network stays disabled and the
            // dialog still closes.
            if (networkId != -1) {
                this.activity.wifiUtil.saveConfiguration();
                this.activity.wifiUtil.refreshConfiguredNetworks();
                this.activity.wifiUtil.enableNetwork(networkId);
            }
            this.dialog.dismiss();
        }
    }
}
