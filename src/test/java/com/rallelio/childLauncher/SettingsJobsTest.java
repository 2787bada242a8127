/*
 * Robolectric tests for the launcher's background and settings jobs. They cover the repeating
 * alarm that starts WatchDogService, the lock shown when system Settings is in front, and the
 * parent-password screens that lift the lock or remove the launcher. They also cover the user
 * center's rows, the version check and feedback against the replacement server, and the about
 * screen. setUp points the "server" setting at the replacement server and saves a user name in the
 * "user" preferences, which the alarm and user-center paths read. Small helpers fill the password
 * field, pop started activities and fire the next alarm.
 */
package com.rallelio.childLauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.rallelio.childLauncher.net.RequestManager;
import com.rallelio.childLauncher.service.WatchDogService;
import com.rallelio.childLauncher.ui.activity.AboutActivity;
import com.rallelio.childLauncher.ui.activity.DeleteActivity;
import com.rallelio.childLauncher.ui.activity.EnterSettingPwdActivity;
import com.rallelio.childLauncher.ui.activity.FeedbackActivity;
import com.rallelio.childLauncher.ui.activity.ForgetPwdActivity;
import com.rallelio.childLauncher.ui.activity.HomeActivity;
import com.rallelio.childLauncher.ui.activity.UserCenterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;

/** Background start, settings lock, removing the launcher, user center, feedback, about. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

	/**
	 * Held for each test: the Robolectric application, its "user" preferences, and the
	 * ActivityManager whose shadow fakes running services and tasks.
	 */
	Application app;
	SharedPreferences user;
	ActivityManager am;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		user = app.getSharedPreferences("user", Context.MODE_PRIVATE);
		// Must run before any screen is built, so network calls read the replacement server's
		// address from the "server" setting.
		TestSupport.useServer(app);
		// A saved user name is the condition under which the alarm starts the watchdog, and it is
		// what the user center displays.
		user.edit().putString("userName", "13800138000").commit();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Types into the password field and presses OK. The tests expect "123456" to be accepted and
	 * "000000" to raise the pwd_error toast.
	 */
	static void sendPassword(Activity a, String password) {
		((TextView) a.findViewById(R.id.et_password)).setText(password);
		a.findViewById(R.id.ok).performClick();
	}

	/**
	 * Pops one started activity from the application's queue, so each call consumes it. Returns
	 * null when nothing is queued.
	 */
	String next() {
		Intent i = shadowOf(app).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	void fire(ShadowAlarmManager alarms) {
		// waitFor(() -> true) runs exactly one idle pass of the main looper, which delivers the
		// alarm's work before the caller checks for a started service.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		TestSupport.waitFor(() -> true);
	}

	@Test
	public void alarmStartsWatchDogForSavedUserWhenNotRunning() {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// The alarm is already scheduled by the time setUp returns, repeating every 30 × 60 × 1000
		// = 1,800,000 ms.
		assertEquals(30 * 60 * 1000, alarms.peekNextScheduledAlarm().interval);
		fire(alarms);
		assertEquals(WatchDogService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, WatchDogService.class);
		// With WatchDogService listed as running, the next firing must not start a second copy.
		shadowOf(am).setServices(Collections.singletonList(running));
		fire(alarms);
		assertNull(shadowOf(app).getNextStartedService());

		shadowOf(am).setServices(new ArrayList<>());
		// Clearing the running list alone would start it again, so the saved user is also removed
		// to check that no start happens without one.
		user.edit().remove("userName").commit();
		fire(alarms);
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void settingsInFrontOpensLockAndParentPasswordLiftsIt() throws InterruptedException {
		ActivityManager.RunningTaskInfo settings = new ActivityManager.RunningTaskInfo();
		settings.topActivity = new ComponentName("com.android.settings", "com.android.settings.Settings");
		shadowOf(am).setTasks(Collections.singletonList(settings));
		// Creating the service with Settings as the top task is expected to bring up the lock
		// screen. destroy in the finally block stops it whether or not the test fails.
		ServiceController<WatchDogService> service = Robolectric.buildService(WatchDogService.class).create();
		try {
			// next() consumes entries, so the loop keeps popping until the lock activity is the
			// one found.
			TestSupport.waitFor(() -> EnterSettingPwdActivity.class.getName().equals(next()));
			EnterSettingPwdActivity lock = Robolectric.buildActivity(EnterSettingPwdActivity.class).setup().get();
			sendPassword(lock, "123456");
			TestSupport.waitFor(lock::isFinishing);
			assertFalse(user.getBoolean("interceptFlag", true));
			TestSupport.waitFor(() -> !user.getBoolean("interceptSetting", true));
			// The pauses give the still-running service time to look again at the Settings task.
			// Clearing in between drops anything started before the flags changed, so a null here
			// means no new lock was opened.
			Thread.sleep(100);
			shadowOf(app).clearNextStartedActivities();
			Thread.sleep(100);
			assertNull(next());
		} finally {
			service.destroy();
		}
	}

	@Test
	public void settingsLockWrongPasswordToastsAndCancelGoesHome() {
		EnterSettingPwdActivity lock = Robolectric.buildActivity(EnterSettingPwdActivity.class).setup().get();
		sendPassword(lock, "000000");
		TestSupport.waitFor(() -> ShadowToast.showedToast(app.getString(R.string.pwd_error)));
		assertFalse(lock.isFinishing());
		// A wrong password leaves interceptFlag at its default, and the screen stays open.
		assertTrue(user.getBoolean("interceptFlag", true));
		lock.findViewById(R.id.cancel).performClick();
		assertEquals(HomeActivity.class.getName(), next());
	}

	/** Lets the test live through the System.exit(0) that ends a removal. */
	static class NoExit extends SecurityManager {
		/**
		 * volatile because the exit check may run on a thread other than the one polling it in
		 * waitFor.
		 */
		volatile boolean exited;

		@Override
		public void checkPermission(Permission perm) {
		}

		@Override
		public void checkExit(int status) {
			exited = true;
			// Throwing stops System.exit from ending the JVM, after recording that exit was asked
			// for.
			throw new SecurityException("exit " + status);
		}
	}

	@Test
	public void removeLauncherNeedsParentPassword() {
		UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		ComponentName ours = new ComponentName(app, HomeActivity.class);
		// Registers HomeActivity as the preferred home so the test can later check that removal
		// cleared it: the count is expected to be 0.
		app.getPackageManager().addPreferredActivity(home, IntentFilter.MATCH_CATEGORY_EMPTY, new ComponentName[]{ours}, ours);
		DeleteActivity delete = Robolectric.buildActivity(DeleteActivity.class).setup().get();
		sendPassword(delete, "000000");
		TestSupport.waitFor(() -> ShadowToast.showedToast(app.getString(R.string.pwd_error)));
		assertFalse(delete.isFinishing());

		NoExit noExit = new NoExit();
		System.setSecurityManager(noExit);
		try {
			sendPassword(delete, "123456");
			TestSupport.waitFor(() -> noExit.exited);
		} finally {
			// Reset in finally so later tests run without the manager. This succeeds because
			// checkPermission allows it.
			System.setSecurityManager(null);
		}
		// Removal is expected to finish both the delete screen and the user center opened before
		// it.
		assertTrue(delete.isFinishing() && center.isFinishing());
		assertFalse(user.getBoolean("interceptFlag", true));
		assertEquals(0, app.getPackageManager().getPreferredActivities(new ArrayList<>(), new ArrayList<>(), app.getPackageName()));
	}

	@Test
	public void userCenterShowsUserSwitchesWifiOnlyAndOpensScreens() {
		UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		assertEquals("13800138000", text(center.getWindow().getDecorView(), R.id.tv_userName));
		ImageView wifi = center.findViewById(R.id.iv_wifi);
		// Wi-Fi-only starts on, because the "wifi" preference is unset and read as true. One click
		// stores false and swaps the icon.
		assertEquals(R.mipmap.switch_on, shadowOf(wifi.getDrawable()).getCreatedFromResId());
		wifi.performClick();
		assertFalse(user.getBoolean("wifi", true));
		assertEquals(R.mipmap.switch_off, shadowOf(wifi.getDrawable()).getCreatedFromResId());
		// Parallel arrays: a click on rows[i] must open screens[i].
		int[] rows = {R.id.layout_find_pwd, R.id.layout_feedback, R.id.layout_about, R.id.layout_uninstall};
		Class<?>[] screens = {ForgetPwdActivity.class, FeedbackActivity.class, AboutActivity.class, DeleteActivity.class};
		for (int i = 0; i < rows.length; i++) {
			center.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), next());
		}
	}

	@Test
	public void versionRowOffersUpdateOrSaysLatest() throws Exception {
		UserCenterActivity left = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		AtomicBoolean answered = new AtomicBoolean();
		// The private static "queue" field is read with get(null). The listener marks when any
		// request through it finishes, whatever its outcome.
		Field queue = RequestManager.class.getDeclaredField("queue");
		queue.setAccessible(true);
		((RequestQueue) queue.get(null)).addRequestFinishedListener(request -> answered.set(true));
		left.findViewById(R.id.layout_version).performClick();
		// The first center is finished before its answer arrives, so no update dialog may appear
		// for it.
		left.finish();
		TestSupport.waitFor(answered::get);
		assertNull(ShadowDialog.getLatestDialog());

		UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		center.findViewById(R.id.layout_version).performClick();
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertFalse(text(dialog.getWindow().getDecorView(), R.id.update_content).isEmpty());
		dialog.findViewById(R.id.layout_Confirm).performClick();
		assertFalse(dialog.isShowing());
		// Confirming closes the dialog and queues exactly one DownloadManager request.
		assertEquals(1, shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());

		Properties served = new Properties();
		// The path is relative to the working directory. Setting the installed versionName to the
		// server's "versioncode" makes the same check report the lastest_version toast instead of
		// a dialog.
		try (FileInputStream in = new FileInputStream("stubs/server/data/server.properties")) {
			served.load(in);
		}
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = served.getProperty("versioncode");
		center.findViewById(R.id.layout_version).performClick();
		TestSupport.waitFor(() -> ShadowToast.showedToast(app.getString(R.string.lastest_version)));
	}

	@Test
	public void feedbackNeedsTextAndReachesServer() {
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		shadowOf(feedback).clickMenuItem(R.id.action_send);
		// With an empty field the hint toast comes at once, before any request.
		assertEquals(app.getString(R.string.feedback_hint), ShadowToast.getTextOfLatestToast());
		((TextView) feedback.findViewById(R.id.et_feedback)).setText("希望多一些识字的应用");
		shadowOf(feedback).clickMenuItem(R.id.action_send);
		// With text entered, the screen finishes only after the server answers, and then shows the
		// success toast.
		TestSupport.waitFor(feedback::isFinishing);
		assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutShowsVersionAndText() {
		View about = Robolectric.buildActivity(AboutActivity.class).setup().get().getWindow().getDecorView();
		// The about text is only checked to end with about_content, so anything placed before it
		// passes.
		assertEquals("V1.0", text(about, R.id.tv_version));
		assertTrue(text(about, R.id.tv_about_content).endsWith(app.getString(R.string.about_content)));
	}
}
