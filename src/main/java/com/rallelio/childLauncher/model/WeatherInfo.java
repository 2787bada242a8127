/*
 * Plain holder for one weather entry; WeatherWidget shows the city, weather state, temperature
 * range and image resource ID from the first entry.
 */
package com.rallelio.childLauncher.model;

public class WeatherInfo {
	public String mFlag;
	/**
	 * 区名称
	 */
	public String mCity;
	/**
	 * 天气状况
	 */
	public String mWeatherState;
	/**
	 * 风力等级
	 */
	public String mWeatherWind;
	/**
	 * 温度范围
	 */
	public String mWeatherTempl;
	/**
	 * 星期
	 */
	public String mWeatherWeek;
	/**
	 * 天气图片ID
	 */
	public int mWeatherImage;
	/**
	 * 图片URL地址
	 */
	public String mWeatherUrl;
}
