/*
 * First step of the location picker: parses a bundled XML region file and lists its provinces.
 * initData picks the raw resource by locale and parses it with DOM. Every b element becomes a map
 * of Name, Url and child NodeList in the static provinceList, which SelectCityActivity reads by
 * index. onResume shows the last saved province, city and county from the save_laction
 * preferences, which SelectCountyActivity writes.
 */
package com.rallelio.childLauncher.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rallelio.childLauncher.R;
import com.rallelio.childLauncher.adapter.MapAdapter;

import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class SelectProvinceActivity extends Activity {

	/**
	 * 省份列表
	 */
	public static List<Map<String, Object>> provinceList;
	/**
	 * 省 listview
	 */
	private ListView provinceListView;
	/**
	 * 省级适配器
	 */

	private MapAdapter provinceAdapter;
	/**
	 * 使用sharedPreferences 保存数据
	 */
	public SharedPreferences preferences;
	/** 城市xml文档 */
	private Document cityDocument = null;
	private TextView provinceNameView;
	private TextView cityNameView;
	private TextView countyNameView;
	private ImageView backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.province_list);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		provinceListView = (ListView) this.findViewById(R.id.provice_list);
		provinceNameView = (TextView) findViewById(R.id.province_name);
		cityNameView = (TextView) findViewById(R.id.city_name);
		countyNameView = (TextView) findViewById(R.id.county_name);
		backButton = (ImageView) this.findViewById(R.id.title_back);
		initData();
	}

	/**
	 * 初始化数据
	 * 
	 */
	private void initData() {
		preferences = getSharedPreferences("save_laction", MODE_PRIVATE);
		provinceList = new ArrayList<Map<String, Object>>();

		String xmlfFile;
		// Mainland China or Taiwan locales get "1", which loads area; every other locale gets "2",
		// which loads worldcity.
		if (!isChineseLocale(this)) {
			xmlfFile = "2";
		} else {
			xmlfFile = "1";
		}
		// parseProvinces needs a non-null document, and loadDocument returns null when reading or
		// parsing fails.
		cityDocument = loadDocument(xmlfFile);
		parseProvinces();

		provinceAdapter = new MapAdapter<>(this,
				provinceList, R.layout.city_list_item);
		provinceListView.setAdapter(provinceAdapter);

		provinceListView
				.setOnItemClickListener(new ProvinceSelectItemClickListener(
						this));
		backButton.setOnClickListener(new ProvinceCloseClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The empty defaults mean a first visit shows just "-" for the province and empty city
		// text, because an empty county takes the else branch.
		String provinceName = preferences.getString("key_province_name", "");
		String cityName = preferences.getString("key_city_name", "");
		String countyName = preferences.getString("key_county_name", "");
		if (provinceName != null)
			provinceNameView.setText(provinceName + "-");
		if (countyName != null && !"".equals(countyName)) {
			// Only the part before the first colon is shown; for example, "a:b" shows "a".
			if (countyName.contains(":")) {
				String[] n = countyName.split(":");
				countyName = n[0];
			}
			cityNameView.setText(cityName + "-");
			countyNameView.setText(countyName);
		} else {
			cityNameView.setText(cityName);
		}
	}

	/**
	 * 解析省级
	 * 
	 */
	private void parseProvinces() {
		// Matches every b element anywhere in the tree; each one needs a v attribute, and a
		// missing u gives an empty Url.
		NodeList nodeList = cityDocument.getElementsByTagName("b");
		for (int i = 0; i < nodeList.getLength(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("Name", nodeList.item(i).getAttributes()
					.getNamedItem("v").getNodeValue());
			map.put("Url",
					nodeList.item(i).getAttributes().getNamedItem("u") == null ? ""
							: nodeList.item(i).getAttributes()
									.getNamedItem("u").getNodeValue());
			map.put("NodeList", nodeList.item(i).getChildNodes());
			provinceList.add(map);
		}

	}

	/**
	 * 加载地区文档，"2" 为世界城市，其余为国内地区
	 */
	private Document loadDocument(String childCode) {
		Document doc = null;
		try {
			InputSource cityInput;
			// Code "2" reads worldcity and any other code reads area; both are decoded as UTF-8.
			if (childCode.equals("2"))
				cityInput = new InputSource(new InputStreamReader(
						getResources().openRawResource(
								com.rallelio.childLauncher.R.raw.worldcity), Charset
								.forName("UTF-8")));
			else
				cityInput = new InputSource(new InputStreamReader(
						getResources().openRawResource(
								com.rallelio.childLauncher.R.raw.area), Charset
								.forName("UTF-8")));

			DocumentBuilderFactory dbfFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder documentBuilder = dbfFactory.newDocumentBuilder();
			doc = documentBuilder.parse(cityInput);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return doc;
	}

	/**
	 * Compares only the country part of the locale, so a Chinese-language locale with another
	 * country code, or with none, counts as non-Chinese.
	 */
	public static boolean isChineseLocale(Context context) {
		return context.getResources().getConfiguration().locale.getCountry()
				.equals("CN")
				|| context.getResources().getConfiguration().locale.getCountry()
						.equals("TW");
	}
}
