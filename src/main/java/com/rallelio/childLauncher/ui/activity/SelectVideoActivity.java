/*
 * Runs a three-step picker for learning videos, where each step is a grid of choices: textbook
 * edition, grade, then subject. A tap in a grid stores the chosen string, turns that step's
 * numbered badge from grey to blue, and moves that grid's highlight to the tapped cell. The OK
 * button checks that all three strings are set before it opens the video list with them as intent
 * extras. Each grid keeps its own selection, so the steps can be chosen in any order and changed
 * freely.
 */
package com.rallelio.childLauncher.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallelio.childLauncher.R;
import com.rallelio.childLauncher.ui.view.BadgeView;
import com.rallelio.childLauncher.ui.view.ToastUtil;
import com.rallelio.childLauncher.ui.view.WrapContentHeightGridView;

public class SelectVideoActivity extends ToolbarActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Step labels; the numbered badges built in initViews are attached to these views.
	 */
	private TextView tvFirst, tvSecond, tvThird, tvOk;
	private TextView gr_item;
	private WrapContentHeightGridView gvPress, gvGrade, gvCourse;

	private BadgeView bvPress, bvGrade, bvCourse;
	private ConditionAdapter pressAdapter;
	private ConditionAdapter gradeAdapter;
	private ConditionAdapter courseAdapter;

	/**
	 * An empty string means nothing has been picked for that step yet, and onClick tests for
	 * exactly this value.
	 */
	private String pressStr = "";
	private String gradeStr = "";
	private String courseStr = "";

	/**
	 * Each adapter is built from these arrays, and onItemClick indexes the same arrays, so a grid
	 * position maps straight to an entry.
	 */
	private static String[] pression_array = { "人教版" };
	private static String[] grade_array = { "小学一年级", "小学二年级", "小学三年级", "小学四年级", "小学五年级", "小学六年级", "初中一年级", "初中二年级", "初中三年级" };
	private static String[] course_array = { "语文", "数学", "英语", "物理", "化学", "地理", "历史" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_video);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back);
		setToolbarTitle("学习视频");
		initViews();
	}

	private void initViews() {
		tvFirst = (TextView) findViewById(R.id.tv_first);
		tvSecond = (TextView) findViewById(R.id.tv_second);
		tvThird = (TextView) findViewById(R.id.tv_thrid);
		tvOk = (TextView) findViewById(R.id.tv_ok);
		tvOk.setOnClickListener(this);
		pressAdapter = new ConditionAdapter(this, pression_array);
		gradeAdapter = new ConditionAdapter(this, grade_array);
		courseAdapter = new ConditionAdapter(this, course_array);
		gvPress = (WrapContentHeightGridView) findViewById(R.id.gridView1);
		gvPress.setAdapter(pressAdapter);
		gvPress.setOnItemClickListener(this);
		gvGrade = (WrapContentHeightGridView) findViewById(R.id.gridView2);
		gvGrade.setAdapter(gradeAdapter);
		gvGrade.setOnItemClickListener(this);
		gvCourse = (WrapContentHeightGridView) findViewById(R.id.gridView3);
		gvCourse.setAdapter(courseAdapter);
		gvCourse.setOnItemClickListener(this);
		// Badges 1 to 3 start grey with corner radius 12 and are recoloured in onItemClick once
		// their step has a choice; choosing again just sets the same colour.
		bvPress = new BadgeView(this);
		bvPress.setTargetView(tvFirst);
		bvPress.setBadgeBackground(12, Color.parseColor("#eeeeee"));
		bvPress.setBadgeGravity(Gravity.TOP | Gravity.LEFT);
		bvPress.setBadgeCount(1);

		bvGrade = new BadgeView(this);
		bvGrade.setTargetView(tvSecond);
		bvGrade.setBadgeBackground(12, Color.parseColor("#eeeeee"));
		bvGrade.setBadgeGravity(Gravity.TOP | Gravity.LEFT);
		bvGrade.setBadgeCount(2);

		bvCourse = new BadgeView(this);
		bvCourse.setTargetView(tvThird);
		bvCourse.setBadgeBackground(12, Color.parseColor("#eeeeee"));
		bvCourse.setBadgeGravity(Gravity.TOP | Gravity.LEFT);
		bvCourse.setBadgeCount(3);
	}

	/**
	 * Grid adapter that renders one string per cell and highlights at most one cell, the one given
	 * by setSelectedIndex.
	 */
	private class ConditionAdapter extends BaseAdapter {
		private Context context;
		private String[] items;
		/**
		 * -1 matches no position, so no cell is highlighted until the first tap.
		 */
		private int selected = -1;

		public ConditionAdapter(Context context, String[] items) {
			this.context = context;
			this.items = items;

		}

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A fresh view is inflated on every call instead of reusing convertView, so each
			// notifyDataSetChanged rebuilds every cell; gr_item is the activity-wide field and is
			// overwritten for each cell.
			View view = View.inflate(context, R.layout.video_item_condition, null);
			gr_item = (TextView) view.findViewById(R.id.gr_item);
			gr_item.setText(items[position]);
			// Selected cells get light text on the "enable" background, all others dark text on
			// the "unable" background.
			if (selected == position) {
				gr_item.setTextColor(Color.parseColor("#f6f6f6"));
				view.setBackgroundResource(R.drawable.bg_select_video_enable);
			} else {
				gr_item.setTextColor(Color.parseColor("#333333"));
				view.setBackgroundResource(R.drawable.bg_select_video_unable);
			}
			return view;
		}

		public void setSelectedIndex(int i) {
			selected = i;
		}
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ok:// 调转到视频列表页面
			// The checks run in step order, so only the first missing choice is reported, e.g.
			// with only the grade unset the grade prompt is shown.
			if ("".equals(pressStr)) {
				ToastUtil.show(this, "请选择教材");
			} else if ("".equals(gradeStr)) {
				ToastUtil.show(this, "请选择年级");
			} else if ("".equals(courseStr)) {
				ToastUtil.show(this, "请选择科目");
			} else {
				// VideoListActivity receives the chosen strings under the keys "press", "grade"
				// and "course".
				Intent intent = new Intent(this, VideoListActivity.class);
				intent.putExtra("press", pressStr);
				intent.putExtra("grade", gradeStr);
				intent.putExtra("course", courseStr);
				startActivity(intent);
			}

			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The grid's id tells which step was tapped; position comes from that grid's own adapter,
		// so it is always within the matching array.
		switch (parent.getId()) {
		case R.id.gridView1:
			pressStr = pression_array[position];
			bvPress.setBadgeBackground(12, Color.parseColor("#679FFC"));
			pressAdapter.setSelectedIndex(position);
			// The refresh is needed so getView runs again and the highlight moves; the new index
			// replaces the old one, so each grid has a single selection.
			pressAdapter.notifyDataSetChanged();
			break;
		case R.id.gridView2:
			gradeStr = grade_array[position];
			bvGrade.setBadgeBackground(12, Color.parseColor("#679FFC"));
			gradeAdapter.setSelectedIndex(position);
			gradeAdapter.notifyDataSetChanged();
			break;
		case R.id.gridView3:
			courseStr = course_array[position];
			bvCourse.setBadgeBackground(12, Color.parseColor("#679FFC"));
			courseAdapter.setSelectedIndex(position);
			courseAdapter.notifyDataSetChanged();
			break;
		}

	}

}
