/*
 * Singleton that inflates the home-screen weather view and starts a WeatherTask for the saved
 * county, defaulting to 上海. When WeatherHandler gets message 17, it fills the view from the first
 * entry of the static weatherList. parseTemperature turns that entry's temperature text into a
 * {high, low} pair, shown as "low~high℃". Clicking the view opens the detailed weather screen.
 */
package com.rallelio.childLauncher.ui.weather;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallelio.childLauncher.R;
import com.rallelio.childLauncher.model.WeatherInfo;
import com.rallelio.childLauncher.util.PreferenceStore;
import com.rallelio.childLauncher.util.WeatherTask;

import java.util.ArrayList;

public class WeatherWidget {

    /**
     * Package-visible so WeatherClickListener can start activities with it; getInstance sets it to
     * the application context.
     */
    Context context;
    private View view;
    /**
     * Filled outside this class; updateViews reads only index 0 and does nothing while the list is
     * null or empty.
     */
    public static ArrayList<WeatherInfo> weatherList;
    /**
     * Created on the first getInstance call; later calls return the same instance and ignore their
     * context argument.
     */
    private static WeatherWidget instance;
    public PreferenceStore prefs;

    private WeatherWidget(Context context) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.weather_layout, null);
        RelativeLayout weatherLayout = (RelativeLayout) view.findViewById(R.id.weather_layout);
        weatherLayout.setOnClickListener(new WeatherClickListener(this));
        // The "save_laction" file holds both the county name read by fetchWeather and the "time"
        // written by WeatherHandler.
        prefs = new PreferenceStore(context, "save_laction");
        // The first fetch starts during construction, so the handler may call updateViews soon
        // after getInstance returns.
        fetchWeather();
    }

    public static WeatherWidget getInstance(Context context) {
        if (instance == null) {
            // Storing the application context keeps the singleton from holding on to an Activity.
            instance = new WeatherWidget(context.getApplicationContext());
        }
        return instance;
    }

    public View getView() {
        return view;
    }

    /**
     * 获取天气信息
     */
    public void fetchWeather() {
        String name = prefs.getString("key_county_name", "上海");
        WeatherTask task = new WeatherTask(context, new WeatherHandler(this), name, 1);
        task.execute();
    }

    /**
     * 更新天气信息
     */
    public void updateViews() {
        // Any exception, such as a non-numeric temperature or a null city, is caught and printed.
        // Fields set before the failure keep their new text and the rest stay unchanged.
        try {
            if (weatherList != null && weatherList.size() > 0) {
                WeatherInfo weatherInfo = weatherList.get(0);

                //温度
                TextView tvDegree = (TextView) view.findViewById(R.id.degree);
                int[] data = parseTemperature(weatherInfo.mWeatherTempl);
                // data is {high, low}, so the low value prints first: "18℃~25℃" gives {25, 18} and
                // shows 18~25℃.
                String temperature = data[1] + "~" + data[0] + "℃";
                tvDegree.setText(temperature);

                //地址
                TextView tvAddress = (TextView) view.findViewById(R.id.address);
                // Only the text before the first colon is shown, e.g. "A:B" shows A.
                tvAddress.setText(weatherInfo.mCity.split(":")[0]);

                //天气
                TextView tvWeather = (TextView) view.findViewById(R.id.weather);
                tvWeather.setText(weatherInfo.mWeatherState);

                //图片
                ImageView ivWeatherIcon = (ImageView) view.findViewById(R.id.weather_icon);
                // mWeatherImage is used as a drawable resource ID.
                ivWeatherIcon.setImageResource(weatherInfo.mWeatherImage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //解析温度，返回{最高温度, 最低温度}
    private int[] parseTemperature(String temperature) {
        int[] data = new int[2];
        int max = 0;
        int min = 0;
        if (temperature != null && !temperature.equals("-℃") && !temperature.equals("/℃")) {
            // Range with "~", taken in order without reordering: "18℃~25℃" gives min 18, max 25,
            // so {25, 18}.
            if (temperature.contains("~")) {
                String[] temp = temperature.split("~");
                if (temp[0].contains("℃")) {
                    min = Integer.parseInt(temp[0].replace("℃", ""));
                } else {
                    min = Integer.parseInt(temp[0]);
                }
                max = Integer.parseInt(temp[1].replace("℃", ""));
                data[0] = max;
                data[1] = min;
            } else if (temperature.contains("-") && !temperature.contains("/")) {
                String[] temp = temperature.split("-");
                // Three parts: "--5℃" → ["", "", "5℃"] gives -5 widened by 3 each way, i.e. {-2,
                // -8}. "-3-5℃" gives min -3, max 5. "3--5℃" gives min 3, max -5, which is
                // reordered to {3, -5}.
                if (temp.length > 2) {
                    if (temp.length == 3) {
                        if (temp[0].equals("")) {
                            if (temp[1].equals("")) {
                                min = 0 - Integer.parseInt(temp[2].replace("℃", "")) - 3;
                                max = 0 - Integer.parseInt(temp[2].replace("℃", "")) + 3;
                            } else {
                                if (temp[1].contains("℃")) {
                                    min = 0 - Integer.parseInt(temp[1].replace("℃", ""));
                                } else {
                                    min = 0 - Integer.parseInt(temp[1]);
                                }
                                max = Integer.parseInt(temp[2].replace("℃", ""));
                            }
                        } else {
                            if (temp[0].contains("℃")) {
                                min = Integer.parseInt(temp[0].replace("℃", ""));
                            } else {
                                min = Integer.parseInt(temp[0]);
                            }
                            max = 0 - Integer.parseInt(temp[2].replace("℃", ""));
                        }
                    } else if (temp.length == 4) {
                        min = 0 - Integer.parseInt(temp[1].replace("℃", ""));
                        max = 0 - Integer.parseInt(temp[3].replace("℃", ""));
                    }
                    // Whichever value is larger goes to data[0], so the result is always {high,
                    // low} however the input was ordered.
                    if (max > min) {
                        data[0] = max;
                        data[1] = min;
                    } else {
                        data[0] = min;
                        data[1] = max;
                    }
                } else if (!temp[0].equals("")) {    //两个数值
                    if (temp[0].equals("")) {
                        if (temp[1].contains("℃")) {
                            min = Integer.parseInt(temp[1].replace("℃", ""));
                        } else {
                            min = Integer.parseInt(temp[1]);
                        }
                        max = Integer.parseInt(temp[2].replace("℃", ""));
                    } else {
                        if (temp[0].contains("℃")) {
                            min = Integer.parseInt(temp[0].replace("℃", ""));
                        } else {
                            min = Integer.parseInt(temp[0]);
                        }
                        max = Integer.parseInt(temp[1].replace("℃", ""));
                    }
                    if (max > min) {
                        data[0] = max;
                        data[1] = min;
                    } else {
                        data[0] = min;
                        data[1] = max;
                    }
                } else {    //只有一个负数值
                    // e.g. "-5℃" splits into ["", "5℃"] and lands here; the whole string parses as
                    // -5, giving {-2, -8}.
                    max = Integer.parseInt(temperature.replace("℃", "")) + 3;
                    min = Integer.parseInt(temperature.replace("℃", "")) - 3;
                    data[0] = max;
                    data[1] = min;
                }
            } else if (temperature.contains("/")) {
                String[] temp = temperature.split("/");
                if (temp[0].contains("℃")) {
                    min = Integer.parseInt(temp[0].replace("℃", ""));
                } else {
                    min = Integer.parseInt(temp[0]);
                }
                max = Integer.parseInt(temp[1].replace("℃", ""));
                data[0] = max;
                data[1] = min;
                if (max > min) {
                    data[0] = max;
                    data[1] = min;
                } else {
                    data[0] = min;
                    data[1] = max;
                }
            } else {
                // A single value with no separator is widened by 3 each way: "20℃" gives {23, 17}.
                max = Integer.parseInt(temperature.replace("℃", "")) + 3;
                min = Integer.parseInt(temperature.replace("℃", "")) - 3;
                data[0] = max;
                data[1] = min;
            }
        }
        return data;
    }
}
