/*
 * Walks one first-run session from StartActivity to a loaded HomeActivity, building each screen
 * from the intent the previous screen started and printing every step. next both asserts which
 * screen was started and hands over that intent, so a wrong turn fails at the step where it
 * happens. Registration reuses the static helpers from AccountJobsTest.
 */
package com.rallelio.childLauncher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.rallelio.childLauncher.R;
import com.rallelio.childLauncher.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Runs the app in Robolectric against the replacement server: StartActivity, its splash, the guide's
 * experience button, registering and logging in, up to the loaded home screen
 * (mvn -B test -Dtest=AppJourneyTest).
 */
@RunWith(RobolectricTestRunner.class)
public class AppJourneyTest {

	private static Intent next(Activity from, Class<?> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		System.out.println("journey: " + from.getClass().getSimpleName() + " -> " + expected.getSimpleName());
		return intent;
	}

	@Test
	public void startThroughGuideAndLoginToHome() {
		// useServer returns an object with url(), printed so the run shows which server was used.
		System.out.println("journey: server " + TestSupport.useServer(RuntimeEnvironment.getApplication()).url());
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		// Three seconds of main-looper time let the splash's delayed start of the guide run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next(start, GuideActivity.class)).setup().get();
		((ViewPager) guide.findViewById(R.id.guide_viewpager)).setCurrentItem(2);
		// The experience button sits on the third guide page, so that page is shown first.
		guide.pages.get(2).findViewById(R.id.iv_experience).performClick();

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next(guide, LoginActivity.class)).setup().get();
		// The register link starts RegisterActivity, and next passes that intent to the shared
		// register helper.
		login.findViewById(R.id.tv_register).performClick();
		String phone = AccountJobsTest.newPhone();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.register_success), AccountJobsTest.register(next(login, RegisterActivity.class), phone, "kid2024"));
		System.out.println("journey: registered " + phone);

		// Typing goes back into the same login screen, which stayed open during registration.
		AccountJobsTest.type(login, R.id.et_username, phone);
		AccountJobsTest.type(login, R.id.et_password, "kid2024");
		login.findViewById(R.id.layout_login).performClick();
		TestSupport.waitFor(login::isFinishing);

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next(login, HomeActivity.class)).setup().get();
		// The home screen is ready once its loading layout is gone.
		TestSupport.waitFor(() -> home.loadLayout.getVisibility() == View.GONE);
		System.out.println("journey: home screen shows " + home.viewPager.getAdapter().getCount() + " app pages");
	}
}
