package com.rallelio.childLauncher.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.rallelio.childLauncher.R;
import com.rallelio.childLauncher.util.PreferenceStore;

/**
 * 启动页：播放闪屏动画，结束后第一次进入引导页，以后进入登录页
 */
public class StartActivity extends Activity {
	/** "user" 中记录引导页已看过的键，GuideActivity.completeInstall() 写入 */
	static final String KEY_GUIDE_SEEN = "guideSeen";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		ImageView splashView = (ImageView) findViewById(R.id.iv_splash);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.splash_in);
		animation.setAnimationListener(new SplashAnimationListener(this));
		splashView.startAnimation(animation);
	}

	void onSplashAnimationEnd() {
		PreferenceStore preferences = new PreferenceStore(this, "user");
		if (preferences.getBoolean(KEY_GUIDE_SEEN, false)) {
			startActivity(new Intent(this, LoginActivity.class));
		} else {
			startActivity(new Intent(this, GuideActivity.class));
		}
		finish();
	}
}
