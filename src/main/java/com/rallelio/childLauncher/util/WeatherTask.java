/*
 * Fetches a weather forecast for one city and feeds it into WeatherWidget. The background step
 * only starts an asynchronous request through a WebTransfer. The reply reaches
 * WeatherTitleListener, which calls handleResult and sends the caller's Handler message 17 when a
 * forecast was parsed or 16 otherwise. The AsyncTask's own result is always 0 and carries no
 * outcome.
 */
package com.rallelio.childLauncher.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.rallelio.childLauncher.R;
import com.rallelio.childLauncher.model.WeatherInfo;
import com.rallelio.childLauncher.ui.weather.WeatherWidget;

import java.util.ArrayList;

public class WeatherTask extends AsyncTask {

    private WebTransfer webTransfer;
    private Context context;
    Handler handler;
    String city;
    private int tryCount;

    /**
     * tryCount goes into the request URL, and city is read later by the listener to tag the reply.
     */
    public WeatherTask(Context ctx, Handler handler, String city, int tryCount) {
        context = ctx;
        this.handler = handler;
        this.city = city;
        this.tryCount = tryCount;
        webTransfer = new WebTransfer(ctx, context.getString(R.string.GettingWeather));
        webTransfer.setOnGetTitleListener(new WeatherTitleListener(this, new EventPool()));
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return fetchWeather();
    }

    @Override
    protected void onPostExecute(Object o) {
        finishWithResult((Integer) o);
    }

    protected Integer fetchWeather(Void... params) {
        try {
            String weatherurl = "http://www.moban.com/Tools/GetWeather.aspx?try=" + tryCount + "&mobile=MOBILE_ID_PLACEHOLDER&city=" + UrlEncodeUtil.encode(city) + "&info=88";
            webTransfer.setFocusable(true);
            webTransfer.setFocusableInTouchMode(true);
            webTransfer.onTitleReceived(String.format(context.getString(R.string.GettingWeather), city));
            // fetchTitle returns once the request is issued, so the outcome is not yet known when
            // this method returns.
            webTransfer.fetchTitle(weatherurl);
        } catch (Exception e) {
            // Failures while building or issuing the request are reported at once as message 16.
            handler.sendEmptyMessage(16);
        }
        return 0;
    }

    public int handleResult(String result) {
        int retVal = 16;
        // && binds tighter than ||, so text starting with "<title>cmd:" is accepted without the
        // '|' check, while text starting with "cmd:" must also contain '|'.
        if (result.startsWith("<title>cmd:") || result.startsWith("cmd:") && result.indexOf("|") != -1) {
            // Drops the four characters of "cmd:". Example: "cmd:D1|D2|Paris" gives content
            // "D1|D2|Paris", which splits into {"D1", "D2", "Paris"}.
            String content = result.substring(4);
            String[] weathers = content.split("\\|");
            ArrayList<WeatherInfo> localWeatherList = WeatherTask.parseWeatherList(weathers);
            if (localWeatherList != null) {
                // The static list is replaced before updateViews so that the widget redraws from
                // the new data.
                WeatherWidget.weatherList = localWeatherList;
                WeatherWidget.getInstance(context).updateViews();
                retVal = 17;
            }
        }
        return retVal;
    }

    public static ArrayList<WeatherInfo> parseWeatherList(String[] weathers) {
        ArrayList<WeatherInfo> localList = new ArrayList<WeatherInfo>();
        if (weathers != null && weathers.length > 0) {
            // The listener appends the city after a final '|', so the last element is the city
            // name. That element is also scanned as a day, but it has no commas and is skipped.
            String mCity = weathers[weathers.length - 1];
            if (mCity == null) mCity = "";
            for (int i = 0; i < weathers.length; i++) {
                String daystr = weathers[i];
                String[] weather = daystr.split(",");
                // Only elements with exactly six comma-separated fields become entries. split
                // drops trailing empty strings, so a day whose sixth field is empty yields five
                // parts and is skipped.
                if (weather != null && weather.length == 6) {
                    String mFlag = WebTransfer.nullToEmpty(weather[5]);
                    WeatherInfo wi = new WeatherInfo();
                    // Field order in each day is 0 week, 1 url, 2 state, 3 wind, 4 temperature and
                    // 5 flag; the state also selects the icon.
                    wi.mCity = new String(mCity);
                    wi.mWeatherWeek = weather[0];
                    wi.mWeatherState = weather[2];
                    wi.mWeatherUrl = weather[1];
                    wi.mWeatherWind = weather[3];
                    wi.mWeatherTempl = weather[4];
                    wi.mFlag = mFlag;
                    wi.mWeatherImage = getWeatherIcon(weather[2]);
                    localList.add(wi);
                }
            }
        }
        // Returns null, not an empty list, when no day parsed; handleResult turns that into 16.
        return localList.size() < 1 ? null : localList;
    }

    /**
     * Whether s contains substr, ignoring case.
     */
    public static boolean containsIgnoreCase(String substr, String s) {
        // Both sides are lowercased, so containsIgnoreCase("sun", "Sunny") is true.
        s = s.toLowerCase();
        substr = substr.toLowerCase();
        if (s.indexOf(substr) != -1) {
            return true;
        }
        return false;
    }

    /**
     * Branches are tried in order and the first match wins: exact Chinese phrases first, then
     * English keywords anywhere in the text regardless of case, then single Chinese characters.
     * Example: "Thunder showers" hits the "shower" branch and "Partly Cloudy" hits "cloud". Text
     * that matches nothing gets the final else icon. weather must not be null.
     */
    public static int getWeatherIcon(String weather) {
        int mWeatherImage = R.mipmap.fos_weather_weather_duoyun;
        if (weather.equals("晴") || containsIgnoreCase("sun", weather)
                || containsIgnoreCase("clear", weather) || containsIgnoreCase("fine", weather)) {
            mWeatherImage = R.mipmap.fos_weather_weather_qing;
        } else if (weather.equals("阴") || containsIgnoreCase("cloud", weather)) {
            mWeatherImage = R.mipmap.fos_weather_weather_yin;
        } else if (weather.equals("雾") || containsIgnoreCase("fog", weather)) {
            mWeatherImage = R.mipmap.fos_weather_weather_wu;
        } else if (weather.equals("多云转晴")) {
            mWeatherImage = R.mipmap.fos_weather_weather_duoyuntoqing;
        } else if (weather.equals("晴转多云")) {
            mWeatherImage = R.mipmap.fos_weather_weather_qingtoduoyun;
        } else if (weather.equals("多云转阴")) {
            mWeatherImage = R.mipmap.fos_weather_weather_duoyuntoyin;
        } else if (weather.equals("小雨") || weather.equals("中雨转小雨") || containsIgnoreCase("rain", weather)) {
            mWeatherImage = R.mipmap.fos_weather_weather_xiaoyu;
        } else if (weather.equals("小到中雨") || weather.equals("小雨转中雨") || weather.equals("阵雨转中雨") || containsIgnoreCase("shower", weather)) {
            mWeatherImage = R.mipmap.fos_weather_weather_xiaotozhongyu;
        } else if (weather.equals("中雨")) {
            mWeatherImage = R.mipmap.fos_weather_weather_zhongyu;
        } else if (weather.equals("阵雨")) {
            mWeatherImage = R.mipmap.fos_weather_weather_zhenyu;
        } else if (weather.equals("大雨") || weather.equals("暴雨")) {
            mWeatherImage = R.mipmap.fos_weather_weather_dayu;
        } else if (weather.equals("阴转小雨") || weather.equals("多云转小雨")) {
            mWeatherImage = R.mipmap.fos_weather_weather_yintoxiaoyu;
        } else if (weather.equals("小雪") || containsIgnoreCase("snow", weather)) {
            mWeatherImage = R.mipmap.fos_weather_weather_xiaoxue;
        } else if (weather.equals("小到中雪") || weather.equals("中雪") || weather.equals("阵雪") || weather.equals("大雪") || weather.equals("暴雪")) {
            mWeatherImage = R.mipmap.fos_weather_weather_zhongxue;
        } else if (weather.equals("雨夹雪")) {
            mWeatherImage = R.mipmap.fos_weather_weather_yujiaxue;
        } else if (weather.indexOf("雷") != -1) {
            mWeatherImage = R.mipmap.fos_weather_weather_lei;
        } else if (weather.indexOf("雨") != -1) {
            mWeatherImage = R.mipmap.fos_weather_weather_zhongyu;
        } else if (weather.indexOf("雪") != -1) {
            mWeatherImage = R.mipmap.fos_weather_weather_zhongxue;
        } else if (weather.indexOf("云") != -1) {
            mWeatherImage = R.mipmap.fos_weather_weather_duoyun;
        } else {
            mWeatherImage = R.mipmap.fos_weather_weather_qing;
        }
        return mWeatherImage;
    }

    protected void finishWithResult(Integer changed) {
        // Hands the value to AsyncTask's own onPostExecute; the outcome has already been sent
        // through the handler.
        super.onPostExecute(changed);
    }

}
