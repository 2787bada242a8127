/*
 * Shows one app topic: a header with the topic's image, name and number, then a list of apps
 * fetched from the server for the topic's type. loadApps sends a paged GET whose callback delivers
 * the JSON to parseApps, which appends ApkInfo entries and refreshes the list. Tapping an app
 * opens its detail screen, with the list index as request code. onActivityResult uses that index
 * to mark the same entry as downloading with the returned download id.
 */
package com.rallelio.childLauncher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rallelio.childLauncher.R;
import com.rallelio.childLauncher.adapter.ApkListAdapter;
import com.rallelio.childLauncher.model.ApkInfo;
import com.rallelio.childLauncher.model.ApkTopicInfo;
import com.rallelio.childLauncher.net.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicDetailActivity extends ToolbarActivity implements AdapterView.OnItemClickListener {
	private ListView listView;
	private List<ApkInfo> apps;
	private ApkListAdapter adapter;

	/**
	 * Page numbers start at 1; parseApps moves to the next page after each successful response.
	 */
	private int pageSize = 10;
	private int page = 1;
	private ApkTopicInfo topicInfo;

	private ImageView topicImage;
	private TextView descriptionView, numberView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_detail);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back);
		// The topic must be passed under "topicAppInfo"; its name is read right away for the
		// title.
		topicInfo = (ApkTopicInfo) getIntent().getSerializableExtra("topicAppInfo");
		apps = new ArrayList<ApkInfo>();
		setToolbarTitle(topicInfo.getName());
		initViews();
		loadApps();
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.listView);
		View header = View.inflate(this, R.layout.topic_header_item, null);
		// The header is added before setAdapter, and it takes list position 0, which shifts every
		// app row down by one.
		listView.addHeaderView(header);
		adapter = new ApkListAdapter(this, apps);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		topicImage = (ImageView) header.findViewById(R.id.img);
		descriptionView = (TextView) header.findViewById(R.id.tv_des);
		numberView = (TextView) header.findViewById(R.id.number);
		topicImage.setImageResource(topicInfo.getImgUrl());
		descriptionView.setText(topicInfo.getName());
		numberView.setText(topicInfo.getNumber());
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the header; position - 1 is the index into apps, e.g. the third row
		// (position 3) opens apps.get(2), and that index also serves as the request code.
		if (position != 0) {
			Intent intent = new Intent(TopicDetailActivity.this, ApkInfoActivity.class);
			intent.putExtra("appInfo", apps.get(position - 1));
			startActivityForResult(intent, position - 1);
		}
	}

	private void loadApps() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("flag", "three");
		params.put("type", "分类");
		params.put("subtype", "教育类");
		params.put("subsubtype", topicInfo.getType());
		params.put("pagesize", pageSize + "");
		params.put("page", page + "");
		// Sends the topic's type as "subsubtype" along with pagesize 10 and the current page
		// number.
		RequestManager.get("http://203.0.113.10:8081/index.php/home/cartgory/getApps?", params, new TopicDetailCallback(this), null);
	}

	public void parseApps(String response) {
		try {
			JSONObject result = new JSONObject(response);
			String status = result.getString("status");
			// Only status "200" is handled, and page is advanced before the items are read.
			if ("200".equals(status)) {
				page++;
				JSONArray data = result.getJSONArray("data");
				for (int i = 0; i < data.length(); i++) {
					ApkInfo apkInfo = new ApkInfo();
					// getString throws JSONException when a field is missing, which ends the loop:
					// earlier items stay in apps, but notifyDataSetChanged is not reached. The
					// download link and count use optString and come out as "" when missing.
					JSONObject object = data.optJSONObject(i);
					apkInfo.setName(object.getString("installername"));
					apkInfo.setIcon(object.getString("carouselfigure"));
					apkInfo.setInstall(object.getString("installer"));
					apkInfo.setSize(object.getString("size"));
					apkInfo.setLevel(object.getString("halos"));
					apkInfo.setDeveloper(object.getString("developer"));
					apkInfo.setVersion(object.getString("version"));
					apkInfo.setTime(object.getString("time"));
					apkInfo.setIntroduce(object.getString("softwareintr"));
					apkInfo.setScreenImage(object.getString("softwarepic"));
					apkInfo.setDownloadUrl(object.optString("downlink"));
					apkInfo.setDownloadNumber(object.optString("download"));
					apps.add(apkInfo);
				}
				adapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data is null when the started activity finishes without setting a result.
		if (data == null) {
			return;
		}
		// requestCode is the apps index set in onItemClick; the entry is updated only when the
		// result asks for progress, and the download id falls back to -1 when absent.
		boolean isUpdate = data.getBooleanExtra("isUpdateRrogress", false);
		long downloadId = data.getLongExtra("download", -1);
		if (isUpdate) {
			apps.get(requestCode).setDownloadId(downloadId);
			apps.get(requestCode).setUpdateRrogress(true);
			adapter.notifyDataSetChanged();
		}
	}
}
