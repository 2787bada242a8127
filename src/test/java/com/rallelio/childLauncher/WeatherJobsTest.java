/*
 * Drives the weather features in Robolectric after pointing the app at the server that
 * TestSupport.useServer sets up. It covers the home tile from WeatherWidget, the
 * DetailWeatherActivity forecast, the province, city and county pickers, and WeatherTask's parsing
 * of an answer string. setUp clears the tile singleton and the static forecast list, so each test
 * sees only its own fetches or its own handleResult calls. The pickers are walked with tap and
 * pick: tap clicks a list row, and pick builds the next screen from the intent that click started.
 * The chosen place is read back from the save_laction preferences.
 */
package com.rallelio.childLauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rallelio.childLauncher.model.WeatherInfo;
import com.rallelio.childLauncher.ui.activity.DetailWeatherActivity;
import com.rallelio.childLauncher.ui.activity.HomeActivity;
import com.rallelio.childLauncher.ui.activity.SelectCityActivity;
import com.rallelio.childLauncher.ui.activity.SelectCountyActivity;
import com.rallelio.childLauncher.ui.activity.SelectProvinceActivity;
import com.rallelio.childLauncher.ui.view.TemperatureView;
import com.rallelio.childLauncher.ui.weather.WeatherWidget;
import com.rallelio.childLauncher.util.WeatherTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Every test runs under zh-rCN, which sets the language of the strings compared here and, as the
 * en-rGB test shows, which place list the pickers offer; only that test overrides it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class WeatherJobsTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// The tile is a process-wide singleton: start each test without the previous one's.
		Field instance = WeatherWidget.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		// The forecast list is static too, and forecastWithoutDataShowsNaAndCloses depends on it
		// starting empty.
		WeatherWidget.weatherList = null;
		// This runs before every test, so a test that redirects the server preference, as
		// countyPickWithoutAnAnswerToastsFailure does, is reset for the next one.
		TestSupport.useServer(app);
	}

	private SharedPreferences place() {
		// The weather code keeps the chosen place here, under key_province_name, key_city_name and
		// key_county_name, with the update time under time.
		return app.getSharedPreferences("save_laction", Context.MODE_PRIVATE);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static int icon(View root, int id) {
		// The shadow records which resource id the drawable was created from, so icons are
		// compared by mipmap id rather than by pixels.
		return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private View tile() {
		// The tile is fetched through getInstance on every call, so it is whichever tile the
		// singleton holds at that moment.
		return WeatherWidget.getInstance(app).getView();
	}

	/** Taps a row of a Select*Activity list, returning the row's name. */
	private static String tap(Activity screen, int position) {
		// All three Select screens are read through the same R.id.provice_list, which is why one
		// helper serves provinces, cities and counties.
		ListView list = (ListView) screen.findViewById(R.id.provice_list);
		// The row view is built from the adapter rather than found on screen, and the click passes
		// the position as both position and id.
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, position);
		return text(row, R.id.item_city_name);
	}

	/** Taps a row and starts the screen it asks for. */
	private <T extends Activity> T pick(Activity from, int position, Class<T> next) {
		tap(from, position);
		// This takes the intent the tap queued on the application. Building the next screen from
		// it carries over any extras the picker added.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(next.getName(), intent.getComponent().getClassName());
		// Each picker finishes itself once a row has started the next screen.
		assertTrue(from.isFinishing());
		return Robolectric.buildActivity(next, intent).setup().get();
	}

	private SelectCountyActivity pickCity(int province, int city) {
		SelectProvinceActivity provinces = Robolectric.buildActivity(SelectProvinceActivity.class).setup().get();
		// pickCity(2, 0) takes the third province and that province's first city, then returns the
		// county screen that city opens.
		return pick(pick(provinces, province, SelectCityActivity.class), city, SelectCountyActivity.class);
	}

	private void waitForToast(int id) {
		// The expected text is resolved under the qualifier in force, so it follows the test's
		// locale.
		String expected = app.getString(id);
		// This polls until the latest toast has exactly this text; an older toast with other text
		// keeps it waiting.
		TestSupport.waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Serves one day with the given temperature; the tile and the forecast must both show it as low~high. */
	private void assertShown(String temperature, String shown) {
		// The tile is made before the looper runs, so an answer left over from an earlier test cannot make it.
		View tile = tile();
		// The wait ends once the tile shows the saved city, so its own fetch is finished before
		// the hand-made answer below is applied.
		TestSupport.waitFor(() -> "上海".equals(text(tile, R.id.address)));
		// The answer has one day of six comma fields, then the city after the last '|', the same
		// form titleRules uses.
		new WeatherTask(app, new Handler(), "上海", 1).handleResult("cmd:一,u,晴,w," + temperature + ",0|上海");
		// The raw temperature is the failure message, so a broken case names its input.
		assertEquals(temperature, shown, text(tile, R.id.degree));
		// A fresh forecast screen must show the same low~high in its first row as the tile does.
		ListView list = (ListView) Robolectric.buildActivity(DetailWeatherActivity.class).setup().get()
				.findViewById(R.id.weather_listView);
		assertEquals(temperature, shown, text(list.getAdapter().getView(0, null, list), R.id.new_temperature));
	}

	@Test
	public void temperatureRangesAreShownLowToHigh() {
		assertShown("0~5℃", "0~5℃");
		// '-3-5℃' splits at the hyphen after the first number, giving -3 and 5.
		assertShown("-3-5℃", "-3~5℃");
		// '4--2℃' gives the high first, and the display swaps the two values to -2~4.
		assertShown("4--2℃", "-2~4℃");
		// A '/' separator works as well, and two negatives are ordered too: -1 and -6 become
		// -6~-1.
		assertShown("-1/-6℃", "-6~-1℃");
	}

	@Test
	public void homeTileShowsTheSavedPlacesWeather() {
		// Building HomeActivity puts the tile on screen, and the wait below is for its fetch of
		// the saved place.
		Robolectric.buildActivity(HomeActivity.class).setup();
		TestSupport.waitFor(() -> "上海".equals(text(tile(), R.id.address)));
		assertEquals("17~24℃", text(tile(), R.id.degree));
		assertEquals("多云", text(tile(), R.id.weather));
		assertEquals(R.mipmap.fos_weather_weather_duoyun, icon(tile(), R.id.weather_icon));
		// A stored time above zero shows that the fetch recorded when it updated.
		assertTrue(place().getLong("time", 0) > 0);
	}

	@Test
	public void tileTapOpensForecastWithDaysChartAndUpdateTime() {
		// The tile's first fetch finishes before the time is overwritten, so the forecast reads
		// the value written below.
		TestSupport.waitFor(() -> "上海".equals(text(tile(), R.id.address)));
		// The time is set three hours back, so the HH:mm label can only match the stored time and
		// not the current clock.
		long updated = System.currentTimeMillis() - 3 * 3600 * 1000;
		place().edit().putLong("time", updated).commit();

		tile().findViewById(R.id.weather_layout).performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		DetailWeatherActivity detail = Robolectric.buildActivity(DetailWeatherActivity.class, intent).setup().get();
		ListView list = (ListView) detail.findViewById(R.id.weather_listView);
		View row = list.getAdapter().getView(0, null, list);
		// The label is the stored time as HH:mm plus the suffix; a stored 14:05 must read 14:05
		// followed by the suffix.
		assertEquals(new SimpleDateFormat("HH:mm").format(new Date(updated)) + "更新", text(row, R.id.last_time));
		assertEquals("上海", text(row, R.id.new_city_name));
		assertEquals("17~24℃", text(row, R.id.new_temperature));
		// The first day is labelled with the weather_zero string instead of a weekday, and is
		// dated today in M/d form.
		assertEquals(app.getString(R.string.weather_zero), text(row, R.id.one_weekday));
		assertEquals(new SimpleDateFormat("M/d").format(new Date()), text(row, R.id.one_date));
		assertEquals("晴转多云", text(row, R.id.three_weather_name));
		assertEquals("阴", text(row, R.id.five_weather_name));
		assertEquals(R.mipmap.fos_weather_weather_xiaoyu, icon(row, R.id.four_weather_icon));
		LinearLayout chart = (LinearLayout) row.findViewById(R.id.temperature_view);
		// The temperature chart is added as the first child of the temperature_view layout.
		assertTrue(chart.getChildAt(0) instanceof TemperatureView);

		// Tapping the location area goes back to the province picker and closes the forecast
		// screen.
		row.findViewById(R.id.linearlayout_city_location).performClick();
		assertEquals(SelectProvinceActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(detail.isFinishing());
	}

	@Test
	public void forecastWithoutDataShowsNaAndCloses() {
		// The screen is built with no intent and, because setUp cleared the list, with no forecast
		// data.
		DetailWeatherActivity detail = Robolectric.buildActivity(DetailWeatherActivity.class).setup().get();
		ListView list = (ListView) detail.findViewById(R.id.weather_listView);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("N/A", text(row, R.id.new_city_name));
		assertEquals(R.mipmap.fos_weather_na, icon(row, R.id.new_weather_icon));
		row.findViewById(R.id.close).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void pickingACountySavesItFetchesAndTheTileFollows() {
		// This takes the third province and its first city, then taps the second county, whose
		// name is returned.
		SelectCountyActivity counties = pickCity(2, 0);
		assertEquals("天河", tap(counties, 1));
		assertTrue(counties.isFinishing());
		// All three levels of the pick are stored, not only the county.
		assertEquals("广东", place().getString("key_province_name", null));
		assertEquals("广州", place().getString("key_city_name", null));
		assertEquals("天河", place().getString("key_county_name", null));
		// The success toast marks the end of the fetch the pick started; only after it is the tile
		// checked.
		waitForToast(R.string.weather_update_success_message);
		TestSupport.waitFor(() -> "天河".equals(text(tile(), R.id.address)));
		assertEquals("阵雨", text(tile(), R.id.weather));
	}

	@Test
	public void cityWithoutCountiesIsSavedAsThePlace() {
		// This city opens a county screen that finishes by itself, as checked below, without any
		// row being tapped.
		SelectCountyActivity counties = pickCity(1, 0);
		assertTrue(counties.isFinishing());
		// With no county to choose, the city name fills the county key.
		assertEquals("北京", place().getString("key_county_name", null));
		waitForToast(R.string.weather_update_success_message);
		// No wait is used here: by the time the success toast shows, the tile already names the
		// city.
		assertEquals("北京", text(tile(), R.id.address));
	}

	@Test
	public void countyPickWithoutAnAnswerToastsFailure() {
		SelectCountyActivity counties = pickCity(0, 0);
		// The redirect happens after the pickers are open and just before the tap, so it reaches
		// the fetch that tap starts.
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("server", "http://127.0.0.1:1").commit();
		tap(counties, 1);
		waitForToast(R.string.weather_update_fail_message);
	}

	@Test
	@Config(qualifiers = "en-rGB")
	public void outsideChinaTheWorldListIsUsedWithCodes() {
		// Under en-rGB, the first province and city lead to a county list whose first row is
		// London.
		SelectCountyActivity counties = pickCity(0, 0);
		assertEquals("London", tap(counties, 0));
		// The world list stores the name followed by a colon and a numeric code; the tile shows
		// the name alone.
		assertEquals("London:2643743", place().getString("key_county_name", null));
		waitForToast(R.string.weather_update_success_message);
		assertEquals("London", text(tile(), R.id.address));
	}

	@Test
	public void titleRules() {
		// One task is reused for every answer below.
		WeatherTask task = new WeatherTask(app, new Handler(), "上海", 1);
		// Days need six fields (the second here has five); the city comes after the last '|'.
		assertEquals(17, task.handleResult("cmd:一,u,晴,w,20/10℃,0|二,u,雨,w,18/9℃|三,u,阴,w,3~8℃,0|上海"));
		// handleResult returns 17 for a parsed answer and 16 for a failed one. The five-field day
		// is dropped, so three days give two entries.
		assertEquals(2, WeatherWidget.weatherList.size());
		// Index 1 holds the third day, because the second day was skipped.
		WeatherInfo third = WeatherWidget.weatherList.get(1);
		assertEquals("阴", third.mWeatherState);
		assertEquals("上海", third.mCity);
		assertEquals(R.mipmap.fos_weather_weather_yin, third.mWeatherImage);
		// Without the cmd: prefix (or with no whole day) the answer is a failure and the list stays.
		assertEquals(16, task.handleResult("error:no weather|上海"));
		// A single leading space is enough to fail the prefix check.
		assertEquals(16, task.handleResult(" cmd:一,u,晴,w,20/10℃,0|上海"));
		// The only day has five fields, so no whole day remains.
		assertEquals(16, task.handleResult("cmd:一,u,晴,w,20/10℃|上海"));
		// The failed answers leave the list from the first call in place.
		assertEquals(2, WeatherWidget.weatherList.size());
		// Temperature forms as the tile shows them (low~high).
		String[][] forms = { { "3~8℃", "3~8℃" }, { "20/10℃", "10~20℃" }, { "5-12℃", "5~12℃" },
				{ "-10--5℃", "-10~-5℃" }, { "--3℃", "-6~0℃" }, { "-5℃", "-8~-2℃" }, { "10℃", "7~13℃" },
				{ "-℃", "0~0℃" } };
		// A single value t is shown as t-3~t+3: '10℃' gives 7~13 and '-5℃' gives -8~-2. '--3℃' is
		// read as -3 and gives -6~0, and '-℃', with no digits, gives 0~0.
		for (String[] form : forms) {
			task.handleResult("cmd:一,u,晴,w," + form[0] + ",0|上海");
			assertEquals(form[0], form[1], text(tile(), R.id.degree));
		}
	}
}
