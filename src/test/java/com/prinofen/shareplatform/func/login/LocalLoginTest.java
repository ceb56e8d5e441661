/*
 * Runs LocalLogin against a local LoginServer whose base URL is passed through the
 * shareplatform.server property. Before each test, LoginFuncEntry.login starts the login activity,
 * which is then built from that intent; its callback records "token ..." or "failure ..." in
 * result. Requests answer on another thread and show a toast, so tests that reach the server wait
 * with await. Refusals of empty or malformed input toast at once and need no waiting. The server
 * is stopped after each test.
 */
package com.prinofen.shareplatform.func.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.LoginServer;

@RunWith(RobolectricTestRunner.class)
public class LocalLoginTest {

	private final LoginServer server = new LoginServer();
	private LocalLogin login;
	private String result;

	@Before
	public void open() throws Exception {
		server.start();
		System.setProperty("shareplatform.server", server.baseUrl());
		LoginFuncEntry.login(RuntimeEnvironment.getApplication(), new LoginFuncEntry.LoginCallback() {
			public void onLoginSuccess(LoginResult r) { result = "token " + r.accessToken; }
			public void onLoginFailure(String message) { result = "failure " + message; }
		});
		login = Robolectric.buildActivity(LocalLogin.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
	}

	@After
	public void close() {
		server.stop();
	}

	/** Lets the login request run until its handler has answered (toast shown), bounded. */
	private void await() throws Exception {
		// The toast is cleared first, so only a toast from the pending request ends the wait;
		// await must therefore follow a click whose answer comes later, or a toast already shown
		// is lost. Each of up to 250 rounds sleeps 20 ms, then runs main-looper work, about 5 s in
		// all.
		ShadowToast.reset();
		for (int i = 0; i < 250 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private void account(String account, String password) throws Exception {
		login.accountEdit.setText(account);
		login.passwordEdit.setText(password);
		login.accountLoginButton.performClick();
	}

	private void sms(String phone, String code, View button) {
		login.phoneEdit.setText(phone);
		login.codeEdit.setText(code);
		button.performClick();
	}

	/**
	 * The SMS login button is taken as the last child of the SMS form.
	 */
	private View smsLoginButton() {
		ViewGroup form = (ViewGroup) login.smsLoginLayout;
		return form.getChildAt(form.getChildCount() - 1);
	}

	@Test
	public void accountLoginReachesTheCallback() throws Exception {
		account("tester@example.com", "test-pass");
		// The login button is hidden while the request is under way and shown again once it
		// answers.
		assertEquals(View.INVISIBLE, login.accountLoginButton.getVisibility());
		await();
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		// The token passed to the callback is the one stored as access_token in the
		// LocalLogin.PREFS preferences.
		assertEquals("token " + login.getSharedPreferences(LocalLogin.PREFS, 0).getString("access_token", null), result);
		assertEquals(View.VISIBLE, login.accountLoginButton.getVisibility());
		assertTrue(login.isFinishing());
	}

	@Test
	public void smsCodeThenSmsLogin() throws Exception {
		login.smsTab.performClick();
		assertEquals(View.VISIBLE, login.smsLoginLayout.getVisibility());
		assertEquals(View.GONE, login.accountLoginLayout.getVisibility());
		login.phoneEdit.setText("13900001111");
		login.getCodeButton.performClick();
		await();
		assertEquals("验证码 已发送", ShadowToast.getTextOfLatestToast());
		// Once the code is sent, the button shows a 60 s countdown and stays disabled; 60 s of
		// looper time restore its label and enable it.
		assertEquals("重新获取(60)", login.getCodeButton.getText().toString());
		assertFalse(login.getCodeButton.isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("获取验证码", login.getCodeButton.getText().toString());
		assertTrue(login.getCodeButton.isEnabled());

		// The server keeps the code it sent to this phone number, so the test logs in with it.
		login.codeEdit.setText(server.lastCode("13900001111"));
		smsLoginButton().performClick();
		await();
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertNotNull(login.loginResult.accessToken);
		assertEquals("token " + login.loginResult.accessToken, result);
	}

	@Test
	public void emptyOrMalformedInputIsRefusedUnsent() throws Exception {
		account("", "secret123");
		assertEquals("账号和密码不能为空", ShadowToast.getTextOfLatestToast());
		// An account containing a space is refused before anything is sent.
		account("demo user", "secret123");
		assertEquals("账号错误", ShadowToast.getTextOfLatestToast());
		sms("", "", login.getCodeButton);
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
		// A ten-digit number is refused, while the eleven-digit one used elsewhere passes.
		sms("1390000111", "", login.getCodeButton);
		assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());
		sms("13900001111", "", smsLoginButton());
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
		sms("13900001111", "12a", smsLoginButton());
		assertEquals("验证码格式错误", ShadowToast.getTextOfLatestToast());
		// None of these refusals opened the progress dialog or started the code countdown.
		assertFalse(login.progressDialog.isShowing());
		assertEquals("获取验证码", login.getCodeButton.getText().toString());
	}

	@Test
	public void refusalsAndServerDown() throws Exception {
		account("demo_user", "wrong");
		await();
		assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
		sms("13900001111", "123456", smsLoginButton());
		await();
		assertEquals("验证码有误", ShadowToast.getTextOfLatestToast());
		// A wrong password and a wrong code only toast; neither reaches the login callback.
		assertEquals(null, result);
		// the server could not send the code: no countdown
		new SmsCodeHandler(login).onSuccess("{\"pass\":\"False\",\"info\":1}");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("验证码发送失败", ShadowToast.getTextOfLatestToast());
		assertTrue(login.getCodeButton.isEnabled());
		// With the server stopped the request fails: the callback gets onLoginFailure with
		// "error", and the button and dialog return to their idle state.
		server.stop();
		account("demo_user", "secret123");
		await();
		assertEquals("连接服务器失败", ShadowToast.getTextOfLatestToast());
		assertEquals("failure error", result);
		assertEquals(View.VISIBLE, login.accountLoginButton.getVisibility());
		assertFalse(login.progressDialog.isShowing());
	}
}
