/*
 * Lists five font sizes and shows a check icon on the one currently saved. loadCurrentFontSize
 * must run before setupFontList, because the adapter's convert compares each row's label with
 * currentFontSize. The saved index under "textSize" in the "brower_setting" store maps 0 to 4 onto
 * the same string resources, in the same order the list is filled, so a saved index and its row
 * position agree. Row clicks go to FontSettingItemClickListener.
 */
package com.rallelio.childLauncher.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.rallelio.childLauncher.R;
import com.rallelio.childLauncher.adapter.ListItemAdapter;
import com.rallelio.childLauncher.adapter.ViewHolder;
import com.rallelio.childLauncher.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

/***
 * 字体设置 类继承了工具条，继承自 活动
 ***/
public class FontSettingActivity extends ToolbarActivity {

	List<String> fontNames; // 字体列表名
	private ListView listView; // 列表
	FontAdapter fontAdapter; //字体适配器
	String currentFontSize; // 当前字体大小
	PreferenceStore settingsPrefs; // 字体存储
	LocalBroadcastManager broadcastManager;// 字体广播

	/**
	 * 创建视图时加载
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_font_setting); // 添加字体设置
														// activity_font_setting
														// layout
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back); // 返回箭头 相当于back
		setToolbarTitle(getResources().getString(R.string.font_title)); // 设置标头

		broadcastManager = LocalBroadcastManager.getInstance(this); // 获取广播管理器

		loadCurrentFontSize(); // 读取当前字体大小设置
		setupFontList(); // 设置字体列表（即可选择字体）
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isOk = false; // 是否成功

		switch (item.getItemId()) {
		case android.R.id.home: // 结束当前activity
			finish();
			isOk = true;
			break;
		default:
			isOk = super.onOptionsItemSelected(item);
			break;
		}
		return isOk;
	}

	private void loadCurrentFontSize() {
		settingsPrefs = new PreferenceStore(this, "brower_setting"); // 获取字体设置preference
		// 选择字体大小
		int fontSize = settingsPrefs.getInt("textSize", 2);
		switch (fontSize) {
		case 0:
			currentFontSize = getResources().getString(
					R.string.font_super_small);
			break;
		case 1:
			currentFontSize = getResources().getString(R.string.font_small);
			break;
		case 2:
			currentFontSize = getResources().getString(R.string.font_medium);
			break;
		case 3:
			currentFontSize = getResources().getString(R.string.font_big);
			break;
		case 4:
			currentFontSize = getResources().getString(R.string.font_super_big);
			break;
		default:
			break;
		}
	}

	private void setupFontList() {
		// The order here must match the index switch in loadCurrentFontSize, so that row position
		// n is the size saved as n.
		fontNames = new ArrayList<String>(); //实例化字体名称列表 ：可以使每一项分离
		fontNames.add(getResources().getString(R.string.font_super_small));
		fontNames.add(getResources().getString(R.string.font_small));
		fontNames.add(getResources().getString(R.string.font_medium));
		fontNames.add(getResources().getString(R.string.font_big));
		fontNames.add(getResources().getString(R.string.font_super_big));
		listView = (ListView) findViewById(R.id.listView); // 实例化ListView对象 ：引用listView组件
		fontAdapter = new FontAdapter(FontSettingActivity.this, fontNames,
				R.layout.font_item);
		listView.setAdapter(fontAdapter);
		// Selection handling lives in FontSettingItemClickListener, which receives this activity.
		listView.setOnItemClickListener(new FontSettingItemClickListener(this));
	}

	/**
	 * 自定义字体适配器 类继承自 ListItemAdapter
	 */
	class FontAdapter extends ListItemAdapter<String> {

		public FontAdapter(Context context, List<String> datas,
				int resourceLayout) {
			super(context, datas, resourceLayout);
		}

		@Override
		public void convert(ViewHolder viewHolder, String item) {
			viewHolder.setText(R.id.tv_size, item);
			ImageView imageView = (ImageView) viewHolder
					.findView(R.id.iv_selected);
			// 当前选中的字体大小显示勾选图标
			if (currentFontSize.equals(item)) {
				imageView.setVisibility(View.VISIBLE);
			} else {
				imageView.setVisibility(View.GONE);
			}
		}
	}
}
