/*
 * Third step of the location picker: lists the counties under the city chosen in
 * SelectCityActivity. loadCounties reads city_id, city_name and province_name from the intent,
 * takes that city's NodeList from the static SelectCityActivity.cityList, and builds countyList
 * the same way the city screen builds its list. When the city has no county children, the choice
 * is saved to the save_laction preferences that SelectProvinceActivity reads, a WeatherTask is
 * started with CountyWeatherHandler, and the screen closes.
 */
package com.rallelio.childLauncher.ui.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallelio.childLauncher.R;
import com.rallelio.childLauncher.adapter.MapAdapter;
import com.rallelio.childLauncher.util.WeatherTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.NodeList;

public class SelectCountyActivity extends Activity {

	/**
	 * 区/县列表
	 */
	public static List<Map<String, Object>> countyList;
	/**
	 * 区/县listview
	 */
	private ListView countyListView;
	/**
	 * 区/县适配器
	 */
	private MapAdapter countyAdapter;
	private int cityId;
	String provinceName;
	String cityName;
	String countyName;
	/** 返回按钮 */
	private ImageView backButton;
	private NodeList countyNodes;
	/** 当前所在城市 */
	private TextView currentLocation;
	private RelativeLayout locationLayout;
	public SharedPreferences preferences;
	SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.province_list);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		countyListView = (ListView) this.findViewById(R.id.provice_list);
		currentLocation = (TextView) findViewById(R.id.current_location);
		locationLayout = (RelativeLayout) findViewById(R.id.location_relativelayout);
		backButton = (ImageView) this.findViewById(R.id.title_back);

		preferences = getSharedPreferences("save_laction", MODE_PRIVATE);
		editor = preferences.edit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadCounties();
	}

	/**
	 * 加载区/县
	 * 
	 */
	private void loadCounties() {
		countyList = new ArrayList<Map<String, Object>>();
		currentLocation.setVisibility(View.GONE);
		locationLayout.setVisibility(View.GONE);
		// Here city_id indexes cityList, and it is 0 when the extra is absent.
		cityId = this.getIntent().getIntExtra("city_id", 0);
		cityName = this.getIntent().getStringExtra("city_name");
		provinceName = this.getIntent().getStringExtra("province_name");
		// This also checks the index against the list size, so an out-of-range id leaves
		// countyNodes unchanged.
		if (SelectCityActivity.cityList != null
				&& SelectCityActivity.cityList.size() > cityId
				&& SelectCityActivity.cityList.get(cityId) != null) {
			countyNodes = (NodeList) SelectCityActivity.cityList.get(cityId).get("NodeList");
		}
		collectCounties(countyNodes);
		countyAdapter = new MapAdapter<>(this,
				countyList, R.layout.city_list_item);
		countyListView.setAdapter(countyAdapter);

		countyListView
				.setOnItemClickListener(new CountySelectItemClickListener(this));
		backButton.setOnClickListener(new CountyCloseClickListener(this));
	}

	/**
	 * 收集区/县
	 */
	private void collectCounties(NodeList nodeList) {
		// With null nodes nothing is collected, and the screen shows an empty list without saving
		// or finishing.
		if (nodeList != null) {
			for (int i = 0; i < nodeList.getLength(); i++) {
				if (nodeList.item(i).getAttributes() != null) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("Name",
							nodeList.item(i).getAttributes().getNamedItem("v")
									.getNodeValue());
					map.put("Url",
							nodeList.item(i).getAttributes().getNamedItem("u") == null ? ""
									: nodeList.item(i).getAttributes()
											.getNamedItem("u").getNodeValue());
					map.put("NodeList", nodeList.item(i).getChildNodes());
					countyList.add(map);
				}
			}

			// An empty list means the city is the last level; for example, a city node with only
			// text children yields 0 maps and takes this branch.
			if (countyList.size() == 0) {

				// key_county_name is stored with cityName too, and SelectProvinceActivity displays
				// that value as the county part.
				editor.putString("key_province_name", provinceName);
				editor.putString("key_city_name", cityName);
				editor.putString("key_county_name", cityName);
				// commit writes synchronously, so the values are stored before the screen finishes
				// and the previous screen resumes.
				editor.commit();
				// --------获取天气---------------//
				new WeatherTask(SelectCountyActivity.this,
						new CountyWeatherHandler(this), cityName, 1).execute();
				// Because this runs from onResume, the screen closes right after it opens.
				finish();
			}
		}
	}

}
