package com.rallelio.childLauncher.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.rallelio.childLauncher.R;
import com.rallelio.childLauncher.adapter.CommonPagerAdapter;
import com.rallelio.childLauncher.net.RequestManager;
import com.rallelio.childLauncher.util.PreferenceStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 引导页：三页图片，第三页的体验按钮进入登录页
 */
public class GuideActivity extends Activity {
	List<View> pages;
	private ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
		LayoutInflater inflater = LayoutInflater.from(this);
		int[] images = { R.mipmap.guide_one, R.mipmap.guide_two, R.mipmap.guide_three };
		pages = new ArrayList<View>();
		for (int i = 0; i < images.length; i++) {
			View page = inflater.inflate(i == 2 ? R.layout.guide_page_last : R.layout.guide_page, viewPager, false);
			((ImageView) page.findViewById(R.id.iv_guide)).setImageResource(images[i]);
			pages.add(page);
		}
		viewPager.setAdapter(new CommonPagerAdapter(pages));
		viewPager.addOnPageChangeListener(new GuidePageChangeListener(this));
	}

	/**
	 * 统计安装
	 */
	void reportInstall() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("event", "installation");
		RequestManager.get("http://203.0.113.10:8081/index.php/home/user/statistics?", params,
				new GuideDownloadCallback(this), null);
	}

	/**
	 * 记录引导页已看过，进入登录页
	 */
	void completeInstall() {
		PreferenceStore preferences = new PreferenceStore(this, "user");
		preferences.beginEdit();
		preferences.putBoolean(StartActivity.KEY_GUIDE_SEEN, true);
		preferences.commitEdit();
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}
}
