/*
 * Builds a single list row that shows a weather forecast: a header for the first WeatherInfo, five
 * dated day columns, a last-update time and a temperature chart. getView inflates a new row,
 * intiView binds its child views into fields and wires the two click listeners, then
 * parseWeatherInfo fills them from the list, reusing entries when fewer than five exist.
 * Temperature template strings go through parseTemperatureRange, which returns [high, low] for
 * both the header text and the TemperatureView that addTemperatureView builds. The view fields are
 * shared state that describe only the row built most recently.
 */
package com.rallelio.childLauncher.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallelio.childLauncher.R;
import com.rallelio.childLauncher.model.WeatherInfo;
import com.rallelio.childLauncher.ui.view.TemperatureView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class WeatherDetailAdapter extends BaseAdapter {
	
	/**
	 * Package-private so the two click listeners in this package can start an activity from it and
	 * finish it; they cast it to Activity and to DetailWeatherActivity.
	 */
	Context context;
	
	private LayoutInflater mInflater;
	
	/**
	 * May be null, in which case getCount reports no rows. Entries are read in order: index 0 is
	 * the current day and also feeds the header.
	 */
	private ArrayList<WeatherInfo> list;
	
	private LinearLayout cityLocation;
	
	private ImageView close;
	
	/**
	 * Filled once per row in intiView from the stored update time, as HH:mm followed by the update
	 * suffix.
	 */
	private TextView lastTime;
	
	/*最近一天对象*/
	private WeatherInfo mWeatherInfo1;
	
	/*最近两天天对象*/
	private WeatherInfo mWeatherInfo2;
	
	/*最近3天对象*/
	private WeatherInfo mWeatherInfo3;
	
	/*最近4天对象*/
	private WeatherInfo mWeatherInfo4;
	
	/*最近5天对象*/
	private WeatherInfo mWeatherInfo5;
	
	/*最新的天气图标*/
	private ImageView new_weather_icon;
	
	/*最新的城市名称*/
	private TextView new_city_name;
	
	/*最新的温度*/
	private TextView new_temperature;
	
	/*最新的天气描述*/
	private TextView new_detail_weather;
	
	/*第一天的日期*/
	private TextView one_date;
	
	/*第一天的周几*/
	private TextView one_weekday;
	
	/*第一天的天气图标*/
	private ImageView one_weather_icon;
	
	/*第一天的天气描述*/
	private TextView one_weather_name;
	
	/*第二天的日期*/
	private TextView two_date;

	/*第二天的周几*/
	private TextView two_weekday;

	/*第第二天的天气图标*/
	private ImageView two_weather_icon;

	/*第二天的天气描述*/
	private TextView two_weather_name;
	
	/*第三天的日期*/
	private TextView three_date;

	/*第三天的周几*/
	private TextView three_weekday;

	/*第第三天的天气图标*/
	private ImageView three_weather_icon;

	/*第三天的天气描述*/
	private TextView three_weather_name;
	
	/*第四天的日期*/
	private TextView four_date;

	/*第四天的周几*/
	private TextView four_weekday;

	/*第第四天的天气图标*/
	private ImageView four_weather_icon;

	/*第四天的天气描述*/
	private TextView four_weather_name;
	
	/*第五天的日期*/
	private TextView five_date;

	/*第五天的周几*/
	private TextView five_weekday;

	/*第第五天的天气图标*/
	private ImageView five_weather_icon;

	/*第五天的天气描述*/
	private TextView five_weather_name;
	
	
	/*总右面的布局*/
	private LinearLayout temperature_view;
	
	private int width;
	
	
	/**
	 * mContext must be the DetailWeatherActivity that hosts the list, because both click listeners
	 * cast it. width is passed unchanged to every TemperatureView this adapter creates.
	 */
	public WeatherDetailAdapter(ArrayList<WeatherInfo> list, Context mContext, int width) {
		// Fetched once here and reused by every getView call.
		this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.list = list;
		this.context = mContext;
		this.width = width;
	}
	
	/**
	 * Swaps the source list without notifying observers, so the row only changes on the next
	 * getView, for example after the caller invokes notifyDataSetChanged; going from null to a
	 * list also moves getCount from 0 to 1.
	 */
	public void setWeatherList(ArrayList<WeatherInfo> list) 
	{
		this.list = list;
	}

	@Override
	public int getCount() 
	{
		// The whole forecast is one row, so the count is 0 or 1; a non-null empty list still
		// yields one row, which parseWeatherInfo then leaves unfilled apart from the update time.
		return list == null ? 0 : 1;
	}

	@Override
	public Object getItem(int position) 
	{
		// Returns the position boxed as an Integer, not a WeatherInfo; callers must not cast the
		// item to the model type.
		return position;
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// convertView is ignored and a new tree is inflated with no parent on each call, so every
		// call also gets fresh listeners and an empty chart container.
		convertView = mInflater.inflate(R.layout.weather_detail_item, null);
		
		/*初始化view对象*/
		intiView(convertView);
		
		/*获取最右面的温度布局*/
		temperature_view = convertView.findViewById(R.id.temperature_view);
		
		/*解析天气数据*/
		parseWeatherInfo(list);
				
		return convertView;
	}
	
	
	/**
	 * Binds every child view of the freshly inflated row into the fields, attaches both click
	 * listeners and fills the update label; parseWeatherInfo relies on all of these fields being
	 * set first.
	 */
	private void intiView(View view)
	{
		cityLocation = view.findViewById(R.id.linearlayout_city_location);
		/*选择城市的布局*/
		cityLocation.setOnClickListener(new CityLocationClickListener(this));
		
		close = view.findViewById(R.id.close);
		
		close.setOnClickListener(new CloseClickListener(this));
		
		lastTime = view.findViewById(R.id.last_time);
		
		// The last update time is read from the "save_laction" preferences file under key "time",
		// where WeatherHandler stores it. If nothing is stored it falls back to now.
		SharedPreferences preferences = context.getSharedPreferences("save_laction", Context.MODE_PRIVATE);
		long time = preferences.getLong("time", System.currentTimeMillis());
		Date date = new Date(time);
		// HH is a 24-hour clock in the device's default time zone, so a stored time of 9:05 pm
		// shows as 21:05 followed by the update suffix.
		SimpleDateFormat formate = new SimpleDateFormat("HH:mm");
		lastTime.setText(formate.format(date)+"更新");
		
		// The new_ views form the header for entry 0; the one_ to five_ groups are the five day
		// columns, filled by parseWeatherInfo.
		new_weather_icon = (ImageView) view.findViewById(R.id.new_weather_icon);
		new_city_name = (TextView) view.findViewById(R.id.new_city_name);
		new_temperature = (TextView) view.findViewById(R.id.new_temperature);
		new_detail_weather = (TextView) view.findViewById(R.id.new_detail_weather);
		
		one_date = (TextView) view.findViewById(R.id.one_date);
		one_weekday = (TextView) view.findViewById(R.id.one_weekday);
		one_weather_icon = (ImageView) view.findViewById(R.id.one_weather_icon);
		one_weather_name = (TextView) view.findViewById(R.id.one_weather_name);
		
		two_date = (TextView) view.findViewById(R.id.two_date);
		two_weekday = (TextView) view.findViewById(R.id.two_weekday);
		two_weather_icon = (ImageView) view.findViewById(R.id.two_weather_icon);
		two_weather_name = (TextView) view.findViewById(R.id.two_weather_name);
		
		three_date = (TextView) view.findViewById(R.id.three_date);
		three_weekday = (TextView) view.findViewById(R.id.three_weekday);
		three_weather_icon = (ImageView) view.findViewById(R.id.three_weather_icon);
		three_weather_name = (TextView) view.findViewById(R.id.three_weather_name);
		
		four_date = (TextView) view.findViewById(R.id.four_date);
		four_weekday = (TextView) view.findViewById(R.id.four_weekday);
		four_weather_icon = (ImageView) view.findViewById(R.id.four_weather_icon);
		four_weather_name = (TextView) view.findViewById(R.id.four_weather_name);
		
		five_date = (TextView) view.findViewById(R.id.five_date);
		five_weekday = (TextView) view.findViewById(R.id.five_weekday);
		five_weather_icon = (ImageView) view.findViewById(R.id.five_weather_icon);
		five_weather_name = (TextView) view.findViewById(R.id.five_weather_name);
	}
	
	/**
	 * 按天数把天气信息填入各个视图
	 */
	private void parseWeatherInfo(ArrayList<WeatherInfo> list)
	{
		// A null list leaves every bound view as inflated; an empty list also falls through every
		// size branch below.
		if(list != null)
		{
			// The size picks which entries feed the five columns; the size 1 and size 2 tests are
			// separate ifs, but the sizes are exclusive so only one branch runs.
			int size = list.size();
			
			/*显示当前城市的天气信息*/
			/*
			 * 当前显示的是1到5天天气
			 */
			if(size == 1)
			{
				/*
				 * 思路：
				 * 最近一天的信息
				 */
				mWeatherInfo1 = list.get(0);
				// With one entry every slot points at it, so all five columns repeat today's
				// weather and the chart gets the same high and low five times.
				mWeatherInfo2 = list.get(0);
				mWeatherInfo3 = list.get(0);
				mWeatherInfo4	= list.get(0);
				mWeatherInfo5 = list.get(0);
				
				new_weather_icon.setImageResource(mWeatherInfo1.mWeatherImage);
				String city = mWeatherInfo1.mCity;
				
				String resultCity = "";
				// The city is cut at its first colon: "CityA:Area" shows "CityA", and "CityA:B:C"
				// also shows "CityA".
				if(city.contains(":"))
				{
					resultCity = mWeatherInfo1.mCity.split(":")[0];
				}else
				{
					resultCity = city;
				}
				new_city_name.setText(resultCity);
				// parseTemperatureRange returns [high, low] and the header prints low then high: a
				// template of "2/20℃" parses to [20, 2] and shows "2~20℃"; a null template shows
				// "0~0℃".
				int[] resutTemperature = parseTemperatureRange(mWeatherInfo1.mWeatherTempl);
				new_temperature.setText(resutTemperature[1]+"~"+resutTemperature[0]+"℃");
				
				// mWeatherState is trimmed before display, so it must not be null for any entry
				// used here.
				new_detail_weather.setText(mWeatherInfo1.mWeatherState.trim());
				
				
				// Column dates and weekdays come from the device clock with offsets 0 to 4, not
				// from the data, so stale entries are still labelled as today onward.
				one_date.setText(formatDate(0));
				one_weekday.setText(getWeekday(0));
				one_weather_icon.setImageResource(mWeatherInfo1.mWeatherImage);
				one_weather_name.setText(mWeatherInfo1.mWeatherState.trim());
				
				two_date.setText(formatDate(1));
				two_weekday.setText(getWeekday(1));
				two_weather_icon.setImageResource(mWeatherInfo2.mWeatherImage);
				two_weather_name.setText(mWeatherInfo2.mWeatherState.trim());
				
				three_date.setText(formatDate(2));
				three_weekday.setText(getWeekday(2));
				three_weather_icon.setImageResource(mWeatherInfo3.mWeatherImage);
				three_weather_name.setText(mWeatherInfo3.mWeatherState.trim());
				
				four_date.setText(formatDate(3));
				four_weekday.setText(getWeekday(3));
				four_weather_icon.setImageResource(mWeatherInfo4.mWeatherImage);
				four_weather_name.setText(mWeatherInfo4.mWeatherState.trim());
				
				five_date.setText(formatDate(4));
				five_weekday.setText(getWeekday(4));
				five_weather_icon.setImageResource(mWeatherInfo5.mWeatherImage);
				five_weather_name.setText(mWeatherInfo5.mWeatherState.trim());
				
				ArrayList<String> weatherList = new ArrayList<String>();
				weatherList.add(mWeatherInfo1.mWeatherTempl);
				weatherList.add(mWeatherInfo2.mWeatherTempl);
				weatherList.add(mWeatherInfo3.mWeatherTempl);
				weatherList.add(mWeatherInfo4.mWeatherTempl);
				weatherList.add(mWeatherInfo5.mWeatherTempl);
				
				// The chart is added only when entry 0 has a template; the other templates are not
				// checked, and a null one parses as [0, 0].
				if(mWeatherInfo1.mWeatherTempl != null)
				{
					addTemperatureView(weatherList);
				}
				
				
			}
			
			if(size == 2)
			{
				/*
				 * 思路：
				 * 最近两天天的信息
				 */
				mWeatherInfo1 = list.get(0);
				// With two entries, columns one, four and five show entry 0 and columns two and
				// three show entry 1; the chart receives the same order.
				mWeatherInfo2 = list.get(1);
				mWeatherInfo3 = list.get(1);
				mWeatherInfo4	= list.get(0);
				mWeatherInfo5 = list.get(0);
				
				new_weather_icon.setImageResource(mWeatherInfo1.mWeatherImage);
				String city = mWeatherInfo1.mCity;
				
				String resultCity = "";
				if(city.contains(":"))
				{
					resultCity = mWeatherInfo1.mCity.split(":")[0];
				}else
				{
					resultCity = city;
				}
				new_city_name.setText(resultCity);
				int[] resutTemperature = parseTemperatureRange(mWeatherInfo1.mWeatherTempl);
				new_temperature.setText(resutTemperature[1]+"~"+resutTemperature[0]+"℃");
				
				new_detail_weather.setText(mWeatherInfo1.mWeatherState.trim());
				
				
				one_date.setText(formatDate(0));
				one_weekday.setText(getWeekday(0));
				one_weather_icon.setImageResource(mWeatherInfo1.mWeatherImage);
				one_weather_name.setText(mWeatherInfo1.mWeatherState.trim());
				
				two_date.setText(formatDate(1));
				two_weekday.setText(getWeekday(1));
				two_weather_icon.setImageResource(mWeatherInfo2.mWeatherImage);
				two_weather_name.setText(mWeatherInfo2.mWeatherState.trim());
				
				three_date.setText(formatDate(2));
				three_weekday.setText(getWeekday(2));
				three_weather_icon.setImageResource(mWeatherInfo3.mWeatherImage);
				three_weather_name.setText(mWeatherInfo3.mWeatherState.trim());
				
				four_date.setText(formatDate(3));
				four_weekday.setText(getWeekday(3));
				four_weather_icon.setImageResource(mWeatherInfo4.mWeatherImage);
				four_weather_name.setText(mWeatherInfo4.mWeatherState.trim());
				
				five_date.setText(formatDate(4));
				five_weekday.setText(getWeekday(4));
				five_weather_icon.setImageResource(mWeatherInfo5.mWeatherImage);
				five_weather_name.setText(mWeatherInfo5.mWeatherState.trim());
				
				ArrayList<String> weatherList = new ArrayList<String>();
				weatherList.add(mWeatherInfo1.mWeatherTempl);
				weatherList.add(mWeatherInfo2.mWeatherTempl);
				weatherList.add(mWeatherInfo3.mWeatherTempl);
				weatherList.add(mWeatherInfo4.mWeatherTempl);
				weatherList.add(mWeatherInfo5.mWeatherTempl);
				
				if(mWeatherInfo1.mWeatherTempl != null)
				{
					addTemperatureView(weatherList);
				}
				
				
			}
			
			// Starts the else-if chain covering sizes 3, 4 and 5 or more.
			if(size == 3)
			{
				/*
				 * 思路：
				 * 最近三天天的信息
				 */
				mWeatherInfo1 = list.get(0);
				mWeatherInfo2 = list.get(1);
				// For three entries mWeatherInfo4 and mWeatherInfo5 are left unchanged; the fourth
				// and fifth columns below reuse entry 2.
				mWeatherInfo3 = list.get(2);
				
				new_weather_icon.setImageResource(mWeatherInfo1.mWeatherImage);
				String city = mWeatherInfo1.mCity;
				
				String resultCity = "";
				if(city.contains(":"))
				{
					resultCity = mWeatherInfo1.mCity.split(":")[0];
				}else
				{
					resultCity = city;
				}
				new_city_name.setText(resultCity);
				int[] resutTemperature = parseTemperatureRange(mWeatherInfo1.mWeatherTempl);
				new_temperature.setText(resutTemperature[1]+"~"+resutTemperature[0]+"℃");
				
				new_detail_weather.setText(mWeatherInfo1.mWeatherState.trim());
				
				
				one_date.setText(formatDate(0));
				one_weekday.setText(getWeekday(0));
				one_weather_icon.setImageResource(mWeatherInfo1.mWeatherImage);
				one_weather_name.setText(mWeatherInfo1.mWeatherState.trim());
				
				two_date.setText(formatDate(1));
				two_weekday.setText(getWeekday(1));
				two_weather_icon.setImageResource(mWeatherInfo2.mWeatherImage);
				two_weather_name.setText(mWeatherInfo2.mWeatherState.trim());
				
				three_date.setText(formatDate(2));
				three_weekday.setText(getWeekday(2));
				three_weather_icon.setImageResource(mWeatherInfo3.mWeatherImage);
				three_weather_name.setText(mWeatherInfo3.mWeatherState.trim());
				
				four_date.setText(formatDate(3));
				four_weekday.setText(getWeekday(3));
				four_weather_icon.setImageResource(mWeatherInfo3.mWeatherImage);
				four_weather_name.setText(mWeatherInfo3.mWeatherState.trim());
				
				five_date.setText(formatDate(4));
				five_weekday.setText(getWeekday(4));
				five_weather_icon.setImageResource(mWeatherInfo3.mWeatherImage);
				five_weather_name.setText(mWeatherInfo3.mWeatherState.trim());
				
				ArrayList<String> weatherList = new ArrayList<String>();
				weatherList.add(mWeatherInfo1.mWeatherTempl);
				weatherList.add(mWeatherInfo2.mWeatherTempl);
				// Only three templates go to the chart; addTemperatureView mirrors them into five
				// points as entries 0, 1, 2, 1, 0, which differs from the column order above.
				weatherList.add(mWeatherInfo3.mWeatherTempl);
				
				if(mWeatherInfo1.mWeatherTempl != null)
				{
					addTemperatureView(weatherList);
				}
				
				
			}
			
			else if(size == 4)
			{
				/*
				 * 思路：
				 * 最近四天的信息
				 */
				mWeatherInfo1 = list.get(0);
				mWeatherInfo2 = list.get(1);
				mWeatherInfo3 = list.get(2);
				mWeatherInfo4	= list.get(3);
				// With four entries the fifth column and chart point wrap back to entry 0.
				mWeatherInfo5 = list.get(0);
				
				new_weather_icon.setImageResource(mWeatherInfo1.mWeatherImage);
				String city = mWeatherInfo1.mCity;
				
				String resultCity = "";
				if(city.contains(":"))
				{
					resultCity = mWeatherInfo1.mCity.split(":")[0];
				}else
				{
					resultCity = city;
				}
				new_city_name.setText(resultCity);
				int[] resutTemperature = parseTemperatureRange(mWeatherInfo1.mWeatherTempl);
				new_temperature.setText(resutTemperature[1]+"~"+resutTemperature[0]+"℃");
				
				new_detail_weather.setText(mWeatherInfo1.mWeatherState.trim());
				
				
				one_date.setText(formatDate(0));
				one_weekday.setText(getWeekday(0));
				one_weather_icon.setImageResource(mWeatherInfo1.mWeatherImage);
				one_weather_name.setText(mWeatherInfo1.mWeatherState.trim());
				
				two_date.setText(formatDate(1));
				two_weekday.setText(getWeekday(1));
				two_weather_icon.setImageResource(mWeatherInfo2.mWeatherImage);
				two_weather_name.setText(mWeatherInfo2.mWeatherState.trim());
				
				three_date.setText(formatDate(2));
				three_weekday.setText(getWeekday(2));
				three_weather_icon.setImageResource(mWeatherInfo3.mWeatherImage);
				three_weather_name.setText(mWeatherInfo3.mWeatherState.trim());
				
				four_date.setText(formatDate(3));
				four_weekday.setText(getWeekday(3));
				four_weather_icon.setImageResource(mWeatherInfo4.mWeatherImage);
				four_weather_name.setText(mWeatherInfo4.mWeatherState.trim());
				
				five_date.setText(formatDate(4));
				five_weekday.setText(getWeekday(4));
				five_weather_icon.setImageResource(mWeatherInfo5.mWeatherImage);
				five_weather_name.setText(mWeatherInfo5.mWeatherState.trim());
				
				ArrayList<String> weatherList = new ArrayList<String>();
				weatherList.add(mWeatherInfo1.mWeatherTempl);
				weatherList.add(mWeatherInfo2.mWeatherTempl);
				weatherList.add(mWeatherInfo3.mWeatherTempl);
				weatherList.add(mWeatherInfo4.mWeatherTempl);
				weatherList.add(mWeatherInfo5.mWeatherTempl);
				
				if(mWeatherInfo1.mWeatherTempl != null)
				{
					addTemperatureView(weatherList);
				}
				
				
			}else if(size >= 5)
			{
				/*
				 * 思路：
				 * 最近第五天的信息
				 */
				mWeatherInfo1 = list.get(0);
				// Five or more entries: only the first five are shown and any further entries are
				// ignored.
				mWeatherInfo2 = list.get(1);
				mWeatherInfo3 = list.get(2);
				mWeatherInfo4	= list.get(3);
				mWeatherInfo5 = list.get(4);
				
				new_weather_icon.setImageResource(mWeatherInfo1.mWeatherImage);
				String city = mWeatherInfo1.mCity;
				
				String resultCity = "";
				if(city.contains(":"))
				{
					resultCity = mWeatherInfo1.mCity.split(":")[0];
				}else
				{
					resultCity = city;
				}
				new_city_name.setText(resultCity);
				int[] resutTemperature = parseTemperatureRange(mWeatherInfo1.mWeatherTempl);
				new_temperature.setText(resutTemperature[1]+"~"+resutTemperature[0]+"℃");
				
				new_detail_weather.setText(mWeatherInfo1.mWeatherState.trim());
				
				
				one_date.setText(formatDate(0));
				one_weekday.setText(getWeekday(0));
				one_weather_icon.setImageResource(mWeatherInfo1.mWeatherImage);
				one_weather_name.setText(mWeatherInfo1.mWeatherState.trim());
				
				two_date.setText(formatDate(1));
				two_weekday.setText(getWeekday(1));
				two_weather_icon.setImageResource(mWeatherInfo2.mWeatherImage);
				two_weather_name.setText(mWeatherInfo2.mWeatherState.trim());
				
				three_date.setText(formatDate(2));
				three_weekday.setText(getWeekday(2));
				three_weather_icon.setImageResource(mWeatherInfo3.mWeatherImage);
				three_weather_name.setText(mWeatherInfo3.mWeatherState.trim());
				
				four_date.setText(formatDate(3));
				four_weekday.setText(getWeekday(3));
				four_weather_icon.setImageResource(mWeatherInfo4.mWeatherImage);
				four_weather_name.setText(mWeatherInfo4.mWeatherState.trim());
				
				five_date.setText(formatDate(4));
				five_weekday.setText(getWeekday(4));
				five_weather_icon.setImageResource(mWeatherInfo5.mWeatherImage);
				five_weather_name.setText(mWeatherInfo5.mWeatherState.trim());
				
				ArrayList<String> weatherList = new ArrayList<String>();
				weatherList.add(mWeatherInfo1.mWeatherTempl);
				weatherList.add(mWeatherInfo2.mWeatherTempl);
				weatherList.add(mWeatherInfo3.mWeatherTempl);
				weatherList.add(mWeatherInfo4.mWeatherTempl);
				weatherList.add(mWeatherInfo5.mWeatherTempl);
				
				if(mWeatherInfo1.mWeatherTempl != null)
				{
					addTemperatureView(weatherList);
				}
			}
			
		}
		
	}

	

	/**
	 * 
	 * 求本日起 dayOffset 天后的日期
	 * @param dayOffset 
	 */
	public String formatDate( int dayOffset)
	{
		
		Calendar c = Calendar.getInstance();
		
		// Calendar is lenient by default, so a day past month end rolls over: on Jan 30 an offset
		// of 4 gives Feb 3.
		c.set(Calendar.DATE, c.get(Calendar.DATE) + dayOffset ); //天数加上偏移
		
		c.get(Calendar.YEAR);
		
		// No zero padding is applied, so Feb 3 prints as "2/3" and Dec 25 as "12/25".
		return (c.get(Calendar.MONTH)+1)+ "/" + c.get(Calendar.DATE);//如果不加1月份得到的会少一个月
		
		}
	
	/**
	 * 
	 * 求星期的日期
	 */
	private String getWeekday(int dayOffset)
	{
		String week = null;
		// Offset 0 returns the weather_zero string and skips the weekday lookup entirely.
		if(dayOffset == 0)
		{
			week = context.getString(R.string.weather_zero);
		}else
		{
			Calendar c = Calendar.getInstance();
			
			c.set(Calendar.DATE, c.get(Calendar.DATE) + dayOffset ); //天数加上偏移
			
			int weekday = c.get(Calendar.DAY_OF_WEEK);
			
			// DAY_OF_WEEK runs from SUNDAY as 1 to SATURDAY as 7; Sunday maps to weather_seven and
			// Monday to weather_one, so the resource numbers follow a Monday-first order. All
			// seven values are covered, so week is not null on this path.
			switch(weekday)
			{
				case Calendar.SUNDAY:
					week = context.getString(R.string.weather_seven);
					break;
				case Calendar.MONDAY:
					week = context.getString(R.string.weather_one);
					break;
				case Calendar.TUESDAY:
					week = context.getString(R.string.weather_two);
					break;
				case Calendar.WEDNESDAY:
					week = context.getString(R.string.weather_three);
					break;
				case Calendar.THURSDAY:
					week = context.getString(R.string.weather_four);
					break;
				case Calendar.FRIDAY:
					week = context.getString(R.string.weather_five);
					break;
				case Calendar.SATURDAY:
					week = context.getString(R.string.weather_six);
					break;
			}
		}
		
		return week;
	}
	
	/*天气气温布局
	 * 画布类，画天气气温曲线*/
	private void addTemperatureView(ArrayList<String> weatherList)
	{
		
		// Both arrays have five slots; a list size other than 3 or 5 would leave them all zero,
		// though parseWeatherInfo passes only 3 or 5 templates.
		int[] degree_high = new int[5];
		int[] degree_low = new int[5];
		// Three templates are mirrored into five points as 0, 1, 2, 1, 0: highs of 20, 22 and 25
		// become 20, 22, 25, 22, 20.
		if(weatherList.size() == 3)
		{
			String weather1 = weatherList.get(0);
			String weather2 = weatherList.get(1);
			String weather3 = weatherList.get(2);
			
			
			/*最高温度*/
			degree_high[0] = parseTemperatureRange(weather1)[0];
			degree_high[1] = parseTemperatureRange(weather2)[0];
			degree_high[2] = parseTemperatureRange(weather3)[0];
			/*设置后两天天的最高气温*/
			degree_high[3] = parseTemperatureRange(weather2)[0];
			degree_high[4] = parseTemperatureRange(weather1)[0];
			
			
			/*最低温度*/
			degree_low[0] = parseTemperatureRange(weather1)[1];
			degree_low[1] = parseTemperatureRange(weather2)[1];
			degree_low[2] = parseTemperatureRange(weather3)[1];
			/*设置后两天天的最低气温*/
			degree_low[3] = parseTemperatureRange(weather2)[1];
			degree_low[4] = parseTemperatureRange(weather1)[1];
			
		}else if(weatherList.size() == 5)
		{
			String weather1 = weatherList.get(0);
			String weather2 = weatherList.get(1);
			String weather3 = weatherList.get(2);
			String weather4 = weatherList.get(3);
			String weather5 = weatherList.get(4);
			
			/*最高温度*/
			degree_high[0] = parseTemperatureRange(weather1)[0];
			degree_high[1] = parseTemperatureRange(weather2)[0];
			degree_high[2] = parseTemperatureRange(weather3)[0];
			degree_high[3] = parseTemperatureRange(weather4)[0];
			degree_high[4] = parseTemperatureRange(weather5)[0];
			
			
			/*最低温度*/
			degree_low[0] = parseTemperatureRange(weather1)[1];
			degree_low[1] = parseTemperatureRange(weather2)[1];
			degree_low[2] = parseTemperatureRange(weather3)[1];
			degree_low[3] = parseTemperatureRange(weather4)[1];
			degree_low[4] = parseTemperatureRange(weather5)[1];
		}
		
		// A new chart is added on every call; because getView inflates a fresh container each
		// time, charts do not pile up in one layout.
		TemperatureView mTemperatureView = new TemperatureView(context, width, degree_high, degree_low);
		temperature_view.addView(mTemperatureView);
	}
	
	
	/**
	 * 解析天气模板的数据，返回 [最高温度, 最低温度]
	 * 
	 * @param weather
	 */
	private int [] parseTemperatureRange(String weather)
	{
		// Result is [high, low]. A piece that is not an integer makes parseInt throw
		// NumberFormatException. Branch order matters: '~' is tested before '-', so "-6℃~-3℃"
		// splits on '~' rather than on its minus signs, and a range with '/' skips the '-'
		// branch ("-1/-6℃" splits on '/'). The '~' branch reads the range low first ("0~5℃"
		// gives [5, 0]). The '-' and '/' branches put the larger value first.
		int[] degree_high_low = new int[2];
		// Null and both placeholder strings give [0, 0], so missing data reaches the header and
		// chart as zero degrees.
		if(weather == null || weather.equals("-℃") || weather.equals("/℃"))
		{
			return degree_high_low;
		}else if(weather.contains("~")) /*范围值*/
		{
			// Only the first two pieces are read, so "1~2~3℃" gives [2, 1].
			String[] temperatureRange = weather.split("~");
			int degree_low = 0;
			if(temperatureRange[0].contains("℃")) /*范围值 0～5℃*/
			{
				// A unit on the low side is stripped too: "-6℃~-3℃" gives low -6 and high -3,
				// returned as [-3, -6].
				degree_low = Integer.parseInt(temperatureRange[0].replace("℃", ""));
			}else
			{
				degree_low = Integer.parseInt(temperatureRange[0]);
			}
				
			int degree_high = Integer.parseInt(temperatureRange[1].replace("℃", ""));
			
			degree_high_low[0] = degree_high;
			degree_high_low[1] = degree_low;
		}else if(weather.contains("-") && !weather.contains("/"))
		{
			
			/*
			 * 负值：<-3℃ -20~-3℃[-20-(-15)℃  -15~-10℃  -10~-5℃  -5~-3℃ ]
			 * 中间值： -5℃~10℃[-5℃~0℃  0℃~ 5℃  5℃~10℃]
			 * 
			 */
			
			String[] temperatureRange = weather.split("-");
			// String.split keeps a leading empty piece but drops trailing ones, so a leading minus
			// leaves an empty first piece and a double minus an empty middle one. The piece count
			// picks the case: "5-3℃" gives 2, "-20-3℃" or "5--3℃" gives 3, and "-20--3℃" gives 4.
			if(temperatureRange.length > 2)/*负值*/
			{
				int degree_high = 0;
				int degree_low = 0;
				/*负值*/
				if(temperatureRange.length == 3)
				{
					
					if(temperatureRange[0].equals("")) /*<-3*/
					{
						/*
						 * 如果是<-3的范围：degree_high..0°表示高温的起始点， degree_low..表示degree_high + (-3)
						 * 
						 */
						if(temperatureRange[1].equals(""))
						{
							/*0 度减去 3 度就是最低值， 0 度加上 3 度就是最高值*/
							degree_low = 0 - Integer.parseInt(temperatureRange[2].replace("℃", "")) - 3;
							// For "--3℃" the pieces are "", "" and "3℃", so the value is -3; low
							// is -6 just above and high becomes 0.
							degree_high = 0 - Integer.parseInt(temperatureRange[2].replace("℃", "")) + 3;
						}else 
						{
							/*
							 * 第三种情况，最高值为负值，最低值单独为负值：例如：-6℃~-3℃
							 */
							if(temperatureRange[1].contains("℃"))
							{
								degree_high = 0 - Integer.parseInt(temperatureRange[1].replace("℃", ""));
							}else
							{
								degree_high = 0 - Integer.parseInt(temperatureRange[1]);
							}
							// For "-20-3℃" the pieces are "", "20" and "3℃", giving high -20 and
							// low 3; the swap below turns this into [3, -20].
							degree_low = Integer.parseInt(temperatureRange[2].replace("℃", ""));
						}
						
					}else /*-20-3*/
					{
						/*
						 * 如果是-20-(-3)的例子：degree_high..表示低温的起始点， degree_low...表示degree_high + abs(-3)
						 * 
						 */
						if(temperatureRange[0].contains("℃")) /*范围值 0～5℃*/
						{
							degree_high = Integer.parseInt(temperatureRange[0].replace("℃", ""));
						}else
						{
							degree_high = Integer.parseInt(temperatureRange[0]);
						}
							
						// For "5--3℃" the pieces are "5", "" and "3℃", giving high 5 and low -3,
						// so the result is [5, -3].
						degree_low = 0 - Integer.parseInt(temperatureRange[2].replace("℃", ""));
					}
				} else if(temperatureRange.length == 4) /*两个负数值 -10～-5*/
				{
					// For "-20--3℃" the pieces are "", "20", "" and "3℃", giving high -20 and low
					// -3; the swap below makes it [-3, -20].
					degree_high = 0 - Integer.parseInt(temperatureRange[1].replace("℃", ""));
					degree_low = 0 - Integer.parseInt(temperatureRange[3].replace("℃", ""));
				}
				
				// Pieces are assigned by position rather than size, so this swap puts the larger
				// value first; with more than four pieces neither case above runs and the result
				// stays [0, 0].
				if(degree_low > degree_high)
				{
					degree_high_low[0] = degree_low;
					degree_high_low[1] = degree_high;
				}else
				{
					degree_high_low[0] = degree_high;
					degree_high_low[1] = degree_low;
				}
				
				
			}else if(!temperatureRange[0].equals(""))
			{
				// Two pieces with a non-empty first one, as in "0-3℃", which splits into "0" and
				// "3℃".
				int degree_high = 0;
				int degree_low = 0;
				
				if(temperatureRange[0].equals("")) /*外层条件已排除，此分支不会执行*/
				{
					if(temperatureRange[1].contains("℃"))
					{
						degree_high = Integer.parseInt(temperatureRange[1].replace("℃", ""));
					}else
					{
						degree_high = Integer.parseInt(temperatureRange[1]);
					}
					
					degree_low = Integer.parseInt(temperatureRange[2].replace("℃", ""));
					
				}else /*0-3℃*/
				{
					if(temperatureRange[0].contains("℃")) /*范围值 0～5℃*/
					{
						degree_high = Integer.parseInt(temperatureRange[0].replace("℃", ""));
					}else
					{
						degree_high = Integer.parseInt(temperatureRange[0]);
					}
						
					degree_low = Integer.parseInt(temperatureRange[1].replace("℃", ""));
				}
				
				// The larger value goes first, so "0-3℃" and "3-0℃" both give [3, 0]; equal values
				// keep their order.
				int resultComparison = degree_high > degree_low ? degree_high : degree_low;
				if(resultComparison == degree_high)
				{
					degree_high_low[0] = degree_high;
					degree_high_low[1] = degree_low;
				}else
				{
					degree_high_low[0] = degree_low;
					degree_high_low[1] = degree_high;
				}
			}else /*单个负值，比如 -5℃*/
			{
				// Reached for a lone negative such as "-5℃", whose pieces are "" and "5℃"; it is
				// widened by 3 each way to [-2, -8].
				int temp = Integer.parseInt(weather.replace("℃", ""));
				degree_high_low[0] = temp + 3;
				degree_high_low[1] = temp - 3;
			}
			
			
		}else if(weather.contains("/"))/*用 / 分隔的范围，比如 20/2*/
		{
			// Only the first two pieces are read and the larger goes first, so "2/20℃" and "20/2"
			// both give [20, 2], and "-1/-6℃" gives [-1, -6].
			String[] temperatureRange = weather.split("/");
			int degree_low = 0;
			int degree_high = 0;
			if(temperatureRange[0].contains("℃")) /*范围值 0～5℃*/
			{
				degree_high = Integer.parseInt(temperatureRange[0].replace("℃", ""));
			}else
			{
				degree_high = Integer.parseInt(temperatureRange[0]);
			}
			/*
			 * 处理一种特殊情况：解析出来为负值
			 */
			degree_low = Integer.parseInt(temperatureRange[1].replace("℃", ""));
			
			/*degree_low代表最低值，degree_high代表最高值，degree_low有可能大于degree_high,比如：-15～-10*/
			
			if(degree_high > degree_low)
			{
				degree_high_low[0] = degree_high;
				degree_high_low[1] = degree_low;
			}else
			{
				degree_high_low[0] = degree_low;
				degree_high_low[1] = degree_high;
			}
		}else/*直接是一个值比如 10℃，最高和最低温度各取上下 3 度*/
		{
			// A lone value such as "10℃" is widened by 3 each way to [13, 7].
			int temp = Integer.parseInt(weather.replace("℃", ""));
			degree_high_low[0] = temp + 3;
			degree_high_low[1] = temp - 3;
		}
		
		return degree_high_low;
	}	
	
}
