/*
 * Settings screen with toggles for mobile data and Wi-Fi, plus rows that open the Wi-Fi connection
 * and app manager screens. Both toggles show an on or off icon that is read from the system when
 * the screen is built and flipped on each tap. Mobile data goes through NetworkSwitchUtil, and
 * Wi-Fi through the system WifiManager obtained in onCreate. The WifiManager is fetched before
 * initViews because initViews reads the Wi-Fi state.
 */
package com.rallelio.childLauncher.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rallelio.childLauncher.R;
import com.rallelio.childLauncher.util.NetworkSwitchUtil;

public class SettingActivity extends ToolbarActivity implements View.OnClickListener {
	private ImageView wlanSwitch, mobileDataSwitch;
	private RelativeLayout wifiLayout, managerLayout;
	private WifiManager wifiManager;
	/**
	 * Snapshot taken once in initViews to pick the first icon; the Wi-Fi click handler reads the
	 * live state instead.
	 */
	private boolean wifiEnabled;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back);
		setToolbarTitle("设置");
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		initViews();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	private void initViews() {
		wifiLayout = (RelativeLayout) findViewById(R.id.layout_wifi);
		mobileDataSwitch = (ImageView) findViewById(R.id.iv_mobile_data);
		wlanSwitch = (ImageView) findViewById(R.id.iv_wlan_data);
		managerLayout = (RelativeLayout) findViewById(R.id.layout_manager);
		wifiLayout.setOnClickListener(this);
		mobileDataSwitch.setOnClickListener(this);
		wlanSwitch.setOnClickListener(this);
		managerLayout.setOnClickListener(this);
		wifiEnabled = wifiManager.isWifiEnabled();
		if (NetworkSwitchUtil.isMobileDataEnabled(this)) {
			mobileDataSwitch.setImageResource(R.mipmap.switch_on);
		} else {
			mobileDataSwitch.setImageResource(R.mipmap.switch_off);
		}

		if (wifiEnabled) {
			wlanSwitch.setImageResource(R.mipmap.switch_on);
		} else {
			wlanSwitch.setImageResource(R.mipmap.switch_off);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_manager:
			Intent i = new Intent(SettingActivity.this, AppManagerActivity.class);
			startActivity(i);
			break;
		case R.id.iv_mobile_data:
			// The icon is set from the state read before the change, to the opposite value that is
			// then requested, e.g. when data was on the icon shows off and
			// setMobileDataEnabled(false) is called.
			boolean open = NetworkSwitchUtil.isMobileDataEnabled(this);
			if (open) {
				mobileDataSwitch.setImageResource(R.mipmap.switch_off);
			} else {
				mobileDataSwitch.setImageResource(R.mipmap.switch_on);
			}
			NetworkSwitchUtil.setMobileDataEnabled(this, !open);
			break;
		case R.id.layout_wifi:
			Intent intent = new Intent(SettingActivity.this, WifiConnectActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_wlan_data:
			// Reads the current Wi-Fi state on each tap, so the toggle follows changes made
			// outside this screen since it opened.
			if (wifiManager.isWifiEnabled()) {
				wifiManager.setWifiEnabled(false);
				wlanSwitch.setImageResource(R.mipmap.switch_off);
			} else {
				wifiManager.setWifiEnabled(true);
				wlanSwitch.setImageResource(R.mipmap.switch_on);
			}
			break;
		}
	}

}
