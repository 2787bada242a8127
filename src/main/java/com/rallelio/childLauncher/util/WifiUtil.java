package com.rallelio.childLauncher.util;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

public class WifiUtil {
    private WifiManager wifiManager;
    private WifiInfo info;
    private List<WifiConfiguration> configs;

    /**
     * Nothing is cached here. Call refreshConfiguredNetworks before enableNetwork.
     */
    public WifiUtil(Context context) {
        this.wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * 获取信息
     */
    public WifiInfo refreshConnectionInfo() {
        info = wifiManager.getConnectionInfo();
        return info;
    }

    /**
     * Add a network
     *
     * @param SSID
     * @param password
     * @return networkid
     */
    public int addNetwork(String SSID, String password) {
        WifiConfiguration wc = new WifiConfiguration();
        // WifiConfiguration expects the SSID and the passphrase wrapped in double quotes.
        wc.SSID = "\"" + SSID + "\"";
        wc.preSharedKey = "\"" + password + "\"";
        wc.hiddenSSID = false;
        wc.status = WifiConfiguration.Status.ENABLED;

        // WifiManager returns -1 if the network could not be added.
        return wifiManager.addNetwork(wc);
    }

    /**
     * get the network configurations
     */
    public void refreshConfiguredNetworks() {
        configs = wifiManager.getConfiguredNetworks();

    }

    /**
     * connect to a network by id
     *
     * @param networkid
     */
    public boolean enableNetwork(int networkid) {
        boolean enable = false;
        // configs is null until refreshConfiguredNetworks runs, and stays null if the platform
        // gives no list (wifi off). No list, or an id not in it, returns false without trying.
        for (int i = 0; configs != null && i < configs.size(); i++) {
            if (configs.get(i).networkId == networkid) {
                // Passing true also disables the other configured networks.
                enable = wifiManager.enableNetwork(networkid, true);
                break;
            }

        }
        return enable;
    }

    /**
     * disable a network by id
     *
     * @param networkid
     */
    public boolean disableNetwork(int networkid) {
        return wifiManager.disableNetwork(networkid);
    }

    /**
     * save the network configurations
     */
    public boolean saveConfiguration() {
        return wifiManager.saveConfiguration();
    }

    /**
     * forget the Network
     *
     * @param networkid
     */
    public void forgetNetwork(int networkid) {
        wifiManager.removeNetwork(networkid);
        // Also drops the current connection, even if it was a different network.
        wifiManager.disconnect();
    }

    /**
     * delete the Network
     *
     * @param netWorkid
     */
    public void removeNetwork(int netWorkid) {
        wifiManager.removeNetwork(netWorkid);
    }

}
