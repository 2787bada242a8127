/*
 * Search screen for apps: a text box with clear, search and cancel controls, plus a KeywordsFlow
 * that shows random hot keywords. SearchTextWatcher swaps which buttons are visible as text
 * appears or empties, and searching opens ClassDetailActivity with the trimmed text. A tap on a
 * keyword reaches onClick's default branch, which copies the keyword into the box. initViews fills
 * and shows the flow and queues message 1 on flowHandler after 3 s; onStop and onDestroy drop
 * pending messages and set flowActive to 0, which makes onResume clear the flow and queue the
 * message again.
 */
package com.rallelio.childLauncher.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallelio.childLauncher.R;
import com.rallelio.childLauncher.ui.view.KeywordsFlow;
import com.umeng.analytics.MobclickAgent;

import java.util.Random;

public class SearchApkActivity extends AppCompatActivity implements
		OnClickListener {

	private EditText searchInput;
	private ImageView clearButton;
	private TextView searchButton;
	private TextView cancelButton;

	KeywordsFlow keywordsFlow;
	/**
	 * This is the pool that fillKeywords samples from; one entry has a leading space, which
	 * onClick trims away.
	 */
	static String[] hotKeywords = new String[] { "游戏类", "教育类", "健康", "导购",
			"儿童教学", "通信聊天", "社交网络", "launcher_telphone", "动作射击", "儿童益智", "跑酷",
			"科普知识", "计算器", "新闻资讯", "机票", "launcher_video", " 安全教育", "文件",
			"国学文学", "词典翻译", "数理化大全", "新闻", "漫画", "输入法" };
	/**
	 * Holds 1 after creation and is set to 0 when the activity stops, which tells onResume to
	 * restart the flow.
	 */
	private int flowActive = 1;

	private Handler flowHandler = new SearchApkHandler(this);

	/**
	 * Adds exactly 10 keywords, each chosen uniformly with replacement, so duplicates are
	 * possible; an empty array would make nextInt throw.
	 */
	static void fillKeywords(KeywordsFlow flow, String[] keywords) {
		Random r = new Random();
		for (int i = 0; i < 10; i++) {
			flow.addKeyword(keywords[r.nextInt(keywords.length)]);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(SearchApkActivity.this);
		// Skipped on the first resume after onCreate, because initViews has already queued the
		// message.
		if (flowActive == 0) {
			keywordsFlow.clearKeywords();
			flowHandler.sendEmptyMessageDelayed(1, 3000);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(SearchApkActivity.this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_search_apk);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			WindowManager.LayoutParams localLayoutParams = getWindow()
					.getAttributes();
			// Sets the same translucent status flag by OR-ing it into the window attributes, so
			// the existing flags are kept.
			localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
		}
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		initViews();
	}

	/**
	 * 
	 * 初始化控件
	 */
	private void initViews() {

		keywordsFlow = (KeywordsFlow) findViewById(R.id.keywordsflow);
		searchInput = (EditText) findViewById(R.id.et_search);
		clearButton = (ImageView) findViewById(R.id.iv_clear);
		searchButton = (TextView) findViewById(R.id.tv_search);
		cancelButton = (TextView) findViewById(R.id.tv_cancel);
		searchInput.addTextChangedListener(new SearchTextWatcher());
		clearButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		keywordsFlow.setDuration(1000l);
		// The activity itself receives keyword taps; they arrive in onClick as views whose ids
		// match none of the three buttons.
		keywordsFlow.setOnItemClickListener(this);
		// add keywords to flow
		fillKeywords(keywordsFlow, hotKeywords);
		keywordsFlow.showKeywords(1);
		flowHandler.sendEmptyMessageDelayed(1, 3000);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search:
			String text = searchInput.getText().toString().trim();
			// Input made only of whitespace is empty after trim and is ignored.
			if (text.length() > 0) {
				Intent intent = new Intent(this, ClassDetailActivity.class);
				intent.putExtra("type", "搜索");
				intent.putExtra("subsubtype", text);
				startActivity(intent);
			}
			break;
		case R.id.tv_cancel:
			finish();
			break;
		case R.id.iv_clear:
			searchInput.setText("");
			break;
		default:
			// Treats the clicked view as a TextView; any other kind of view reaching this branch
			// would fail the cast.
			String keyword = ((TextView) v).getText().toString().trim();
			searchInput.setText(keyword);
			searchInput.setSelection(keyword.length());
			break;
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private class SearchTextWatcher implements TextWatcher {

		public void afterTextChanged(Editable s) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Reads the whole box text, not just the change: non-empty text shows search and clear
			// and hides cancel, while empty text shows only cancel.
			if (searchInput.getText().toString().length() > 0) {
				searchButton.setVisibility(View.VISIBLE);
				cancelButton.setVisibility(View.GONE);
				clearButton.setVisibility(View.VISIBLE);
			} else {
				searchButton.setVisibility(View.GONE);
				cancelButton.setVisibility(View.VISIBLE);
				clearButton.setVisibility(View.GONE);

			}
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Removing what=1 messages stops the queued flow update while the screen is hidden.
		flowHandler.removeMessages(1);
		flowActive = 0;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		flowHandler.removeMessages(1);
		flowActive = 0;
	}

}
