/*
 * Lists Wi-Fi networks from the WifiManager's last scan results and handles a tap on one. Tapping
 * the network whose SSID matches the current connection, while Wi-Fi is connected, forgets and
 * removes that network through WifiUtil. Tapping any other network opens a password dialog; its
 * confirm button passes the password field, the position and the dialog to
 * WifiConnectClickListener. Rows are indexed straight into scanResults, so list positions and
 * scanResults must stay in step.
 */
package com.rallelio.childLauncher.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rallelio.childLauncher.R;
import com.rallelio.childLauncher.util.WifiUtil;

import java.util.List;

public class WifiConnectActivity extends ToolbarActivity implements AdapterView.OnItemClickListener {
    List<ScanResult> scanResults;
    private ListView listView;
    private WifiNetworkAdapter networkAdapter;
    private WifiManager wifiManager;
    WifiInfo currentWifi;
    WifiUtil wifiUtil;
    private LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_connect);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back);
        setToolbarTitle("wifi连接");

        wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        wifiUtil = new WifiUtil(this);

        inflater = LayoutInflater.from(this);
        networkAdapter = new WifiNetworkAdapter();
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        // getScanResults returns the last completed scan rather than starting one. The adapter
        // reads scanResults in each getCount and getView, and getCount treats null as empty.
        scanResults = wifiManager.getScanResults();
        listView.setAdapter(networkAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        currentWifi = wifiUtil.refreshConnectionInfo();
        ScanResult scanResult = scanResults.get(position);
        // WifiInfo.getSSID wraps a UTF-8 SSID in double quotes, so the bare scan SSID is quoted
        // before comparing: a scan SSID of Home matches "\"Home\"".
        if (currentWifi.getSSID().equals("\"" + scanResult.SSID + "\"")) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // Only a CONNECTED Wi-Fi state leads to forgetting and removing the network by id. Any
            // other state leaves it unchanged.
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo.State wifiState = networkInfo.getState();
            if (NetworkInfo.State.CONNECTED == wifiState) {
                wifiUtil.forgetNetwork(currentWifi.getNetworkId());
                wifiUtil.removeNetwork(currentWifi.getNetworkId());
            }
        } else {
            // The back key can cancel the dialog, but a touch outside it does not, so a stray tap
            // won't close the password entry.
            final Dialog dialog = new Dialog(this, R.style.MyDialogTheme);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            View contentView = inflater.inflate(R.layout.dialog_wifi_connect, null);
            TextView tvName = (TextView) contentView.findViewById(R.id.tv_name);
            final EditText etPassword = (EditText) contentView.findViewById(R.id.et_password);
            TextView cancle = (TextView) contentView.findViewById(R.id.tvCancel);
            TextView confirm = (TextView) contentView.findViewById(R.id.tvConfirm);
            tvName.setText(scanResults.get(position).SSID);

            cancle.setOnClickListener(new WifiDialogCancelListener(this, dialog));
            confirm.setOnClickListener(new WifiConnectClickListener(this, etPassword, position, dialog));
            dialog.setContentView(contentView);
            dialog.show();
        }
    }

    /**
     * getItem always returns null and getItemId returns the position, so rows are identified only
     * by position. getView inflates a new row on every call and ignores convertView.
     */
    private class WifiNetworkAdapter extends BaseAdapter {
        public int getCount() {
            return scanResults == null ? 0 : scanResults.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = LayoutInflater.from(WifiConnectActivity.this).inflate(R.layout.item_wifi, null);
            TextView tvWifi = (TextView) convertView.findViewById(R.id.tv_wifi);
            ImageView wifiStrength = (ImageView) convertView.findViewById(R.id.signal_strenth);
            ScanResult scanResult = scanResults.get(position);
            tvWifi.setText(scanResult.SSID);
            // Signal icons come from the absolute value of level, in dBm, with smaller meaning
            // stronger. Above 90 shows zero bars, above 80 one, above 70 two, above 60 three, and
            // anything else four. For example, level -75 gives 75, which is above 70, so wifi_two
            // is shown.
            if (Math.abs(scanResult.level) > 90)
                wifiStrength.setImageResource(R.mipmap.wifi_zero);
            else if (Math.abs(scanResult.level) > 80)
                wifiStrength.setImageResource(R.mipmap.wifi_one);
            else if (Math.abs(scanResult.level) > 70)
                wifiStrength.setImageResource(R.mipmap.wifi_two);
            else if (Math.abs(scanResult.level) > 60)
                wifiStrength.setImageResource(R.mipmap.wifi_three);
            else
                wifiStrength.setImageResource(R.mipmap.wifi_four);
            return convertView;
        }
    }
}
