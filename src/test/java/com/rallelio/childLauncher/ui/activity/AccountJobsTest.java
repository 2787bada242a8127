/*
 * Exercises login, registration and password reset in Robolectric, each test first pointing the
 * app at the server that TestSupport.useServer sets up. The static helpers are package-level so
 * that AppJourneyTest can reuse them. register drives a RegisterActivity through asking for a code
 * and then registering. login only fills in the fields and clicks, leaving the caller to wait for
 * the outcome. Tests that register use a random number from newPhone, so a registration is
 * unlikely to hit a number an earlier test already used.
 */
package com.rallelio.childLauncher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.rallelio.childLauncher.R;
import com.rallelio.childLauncher.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Random;

/** Login, register and forgotten password against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	private Context app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		TestSupport.useServer(app);
	}

	static String newPhone() {
		// This yields 11 digits, 139 followed by a value from 10000000 to 99999999; if nextInt
		// returns 123 the result is 13910000123.
		return "139" + (10000000 + new Random().nextInt(90000000));
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static void clickExpectToast(Activity activity, int id, String toast) {
		activity.findViewById(id).performClick();
		// The check polls, so a toast shown later by a background reply still counts; it ends only
		// when the latest toast has exactly this text.
		TestSupport.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Registers through RegisterActivity (started by intent, or by itself when null): code, then register; returns the toast. */
	static String register(Intent intent, String phone, String password) {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
		type(register, R.id.et_username, phone);
		register.findViewById(R.id.tv_get_code).performClick();
		// sentVerifyCode stays empty until the code request has been answered, so the wait ends
		// once a code is known.
		TestSupport.waitFor(() -> !"".equals(register.sentVerifyCode));
		type(register, R.id.et_password, password);
		// Typing the activity's own sentVerifyCode back in is what passes the code check.
		type(register, R.id.et_code, register.sentVerifyCode);
		// Toasts are cleared so the wait below cannot be met by a toast shown before the register
		// click.
		ShadowToast.reset();
		register.findViewById(R.id.layout_register).performClick();
		TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	static LoginActivity login(String phone, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_username, phone);
		type(login, R.id.et_password, password);
		login.findViewById(R.id.layout_login).performClick();
		// This returns without waiting; callers wait for the screen to finish or for a toast.
		return login;
	}

	@Test
	public void loginChecksEmptyFieldsAndNetwork() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		clickExpectToast(login, R.id.layout_login, "请输入手机号码");
		type(login, R.id.et_username, newPhone());
		clickExpectToast(login, R.id.layout_login, "请输入密码");
		type(login, R.id.et_password, "secret");
		// Removing the active network is the last check, reached only once both fields are filled.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		clickExpectToast(login, R.id.layout_login, "网络不可用，请检查网路连接");
	}

	@Test
	public void loginWithRightPasswordSavesUserAndOpensHome() {
		String phone = newPhone();
		assertEquals(app.getString(R.string.register_success), register(null, phone, "pw1234"));
		LoginActivity login = login(phone, "pw1234");
		// The login screen finishes only after a successful answer, so its finishing is the wait
		// condition.
		TestSupport.waitFor(login::isFinishing);
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(phone, app.getSharedPreferences("user", Context.MODE_PRIVATE).getString("userName", ""));
	}

	@Test
	public void loginWithWrongPasswordToastsLoginFail() {
		String phone = newPhone();
		register(null, phone, "pw1234");
		LoginActivity login = login(phone, "wrong");
		TestSupport.waitFor(() -> app.getString(R.string.login_fail).equals(ShadowToast.getTextOfLatestToast()));
		// A failed login keeps the screen open and stores no user name.
		assertFalse(login.isFinishing());
		assertEquals("", app.getSharedPreferences("user", Context.MODE_PRIVATE).getString("userName", ""));
	}

	@Test
	public void savedUserGoesStraightHome() {
		// A stored userName alone makes LoginActivity finish during setup and start HomeActivity,
		// with no click needed.
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("userName", "13800138000").commit();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertTrue(login.isFinishing());
		assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void getCodeChecksPhoneAndCountsDown() {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		TextView codeButton = (TextView) register.findViewById(R.id.tv_get_code);
		clickExpectToast(register, R.id.tv_get_code, "请输入手机号码");
		type(register, R.id.et_username, "12345");
		clickExpectToast(register, R.id.tv_get_code, "手机号码格式不正确,请重新输入");
		// Neither invalid number leads to a code being stored.
		assertEquals("", register.sentVerifyCode);
		type(register, R.id.et_username, newPhone());
		codeButton.performClick();
		// Once the stored code is all digits, the request has come back.
		TestSupport.waitFor(() -> register.sentVerifyCode.matches("\\d+"));
		// While the countdown runs, the button cannot be clicked and shows only digits.
		assertFalse(codeButton.isClickable());
		assertTrue(codeButton.getText().toString().matches("\\d+"));
		// This advances the main looper by 61 seconds, so every delayed countdown step runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertTrue(codeButton.isClickable());
		assertEquals("获取验证码", codeButton.getText().toString());
	}

	@Test
	public void registerChecksFieldsAndCodeThenRefusesExistingUser() {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		clickExpectToast(register, R.id.layout_register, "请输入手机号码");
		String phone = newPhone();
		type(register, R.id.et_username, phone);
		clickExpectToast(register, R.id.layout_register, "请输入密码");
		type(register, R.id.et_password, "pw1234");
		clickExpectToast(register, R.id.layout_register, "请输入验证码");
		// No code was requested on this screen, so a typed code is rejected.
		type(register, R.id.et_code, "000000");
		clickExpectToast(register, R.id.layout_register, "验证码错误");

		// A separate RegisterActivity performs the real registration for the same number.
		assertEquals(app.getString(R.string.register_success), register(null, phone, "pw1234"));
		// Registering that number a second time, even with another password, returns the
		// user_exist text.
		assertEquals(app.getString(R.string.user_exist), register(null, phone, "other1"));
	}

	@Test
	public void forgottenPasswordIsResetOnServerAndWrongCodeRefused() {
		String phone = newPhone();
		register(null, phone, "old123");
		ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
		type(forget, R.id.et_telphone, phone);
		forget.findViewById(R.id.tv_get_code).performClick();
		TestSupport.waitFor(() -> !"".equals(forget.expectedCode));
		// The x prefix makes the typed code differ from expectedCode whatever that code is.
		type(forget, R.id.et_code, "x" + forget.expectedCode);
		clickExpectToast(forget, R.id.layout_confirm, "验证码错误");
		type(forget, R.id.et_code, forget.expectedCode);
		// With the right code typed, the server address is redirected so the reset request itself
		// fails and the network error toast appears.
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("server", "http://127.0.0.1:1").commit();
		clickExpectToast(forget, R.id.layout_confirm, "网络连接失败，请检查网络");
		// The server is restored, and a second click on the same screen resets the password.
		TestSupport.useServer(app);
		clickExpectToast(forget, R.id.layout_confirm, "密码重置成功");
		assertTrue(forget.isFinishing());

		// Logging in with the old password now fails, which shows that the reset reached the
		// server.
		login(phone, "old123");
		TestSupport.waitFor(() -> app.getString(R.string.login_fail).equals(ShadowToast.getTextOfLatestToast()));
	}
}
