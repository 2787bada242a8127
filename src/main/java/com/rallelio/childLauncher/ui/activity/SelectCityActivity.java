/*
 * Second step of a location picker: lists the cities under the province chosen earlier. On each
 * resume, loadCities reads the province index from the intent extra city_id and takes that
 * province's child NodeList from the static SelectProvinceActivity.provinceList. Each child that
 * has attributes becomes a map of Name, Url and NodeList in the static cityList, which
 * SelectCountyActivity then reads by index, so this list must be built before that screen starts.
 */
package com.rallelio.childLauncher.ui.activity;

import android.app.Activity;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.NodeList;

public class SelectCityActivity extends Activity {
	/**
	 * 城市列表
	 */
	public static List<Map<String, Object>> cityList;
	/**
	 * 城市listview
	 */
	private ListView cityListView;
	/**
	 * 城市适配器
	 */
	private MapAdapter cityAdapter;
	private int cityId;
	String provinceName;
	/** 返回按钮 */
	private ImageView backButton;
	private NodeList cityNodes;
	/** 当前所在城市 */
	private TextView currentLocation;
	private RelativeLayout locationLayout;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.province_list);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}

		cityListView = (ListView) this.findViewById(R.id.provice_list);
		currentLocation = (TextView) findViewById(R.id.current_location);
		locationLayout = (RelativeLayout) findViewById(R.id.location_relativelayout);
		backButton = (ImageView) this.findViewById(R.id.title_back);
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadCities();
	}

	/**
	 * 加载城市
	 * 
	 */
	private void loadCities() {
		cityList = new ArrayList<Map<String, Object>>();
		currentLocation.setVisibility(View.GONE);
		locationLayout.setVisibility(View.GONE);
		// Defaults to 0 when the extra is absent, which selects the first province.
		cityId = this.getIntent().getIntExtra("city_id", 0);
		provinceName = this.getIntent().getStringExtra("province_name");
		// If the list or the entry is missing, cityNodes keeps its previous value (null on the
		// first load) and the city list comes out empty.
		if (SelectProvinceActivity.provinceList != null
				&& SelectProvinceActivity.provinceList.get(cityId) != null) {
			Object obj = SelectProvinceActivity.provinceList.get(cityId).get(
					"NodeList");
			if (obj != null) {
				cityNodes = (NodeList) obj;
			}
		}
		collectCities(cityNodes);
		cityAdapter = new MapAdapter<>(this, cityList,
				R.layout.city_list_item);
		cityListView.setAdapter(cityAdapter);

		cityListView.setOnItemClickListener(new CitySelectItemClickListener(
				this));
		backButton.setOnClickListener(new SelectCityCloseClickListener(this));
	}

	/**
	 * 收集城市
	 */
	private void collectCities(NodeList nodeList) {
		// Nodes without attributes, such as text nodes, are skipped; Name comes from attribute v,
		// and Url from u, or is empty when u is absent.
		if (nodeList != null) {
			for (int i = 0; i < nodeList.getLength(); i++) {
				if (nodeList.item(i).getAttributes() != null) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("Name",
							nodeList.item(i).getAttributes()
									.getNamedItem("v").getNodeValue());
					map.put("Url",
							nodeList.item(i).getAttributes()
									.getNamedItem("u") == null ? ""
									: nodeList.item(i).getAttributes()
											.getNamedItem("u").getNodeValue());
					// The child nodes are kept so the county screen can list this city's counties.
					map.put("NodeList",
							nodeList.item(i).getChildNodes());
					cityList.add(map);
				}
			}
		}
	}

}
