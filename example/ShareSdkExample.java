import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinofen.shareplatform.db.StatisticDao;
import com.prinofen.shareplatform.func.login.LocalLogin;
import com.prinofen.shareplatform.func.login.LoginFuncEntry;
import com.prinofen.shareplatform.func.login.LoginResult;
import com.prinofen.shareplatform.json.handle.PrinofenFeedHandler;
import com.prinofen.shareplatform.model.StatisticInfo;

import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.LoginServer;

/**
 * The share-platform SDK's example: a host app's part, under Robolectric, against the login
 * stand-in. Not a test: it runs only when named, as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareSdkExample {

	@Test
	public void run() throws Exception {
		LoginServer server = new LoginServer();
		server.start();
		System.setProperty("shareplatform.server", server.baseUrl());
		Application app = RuntimeEnvironment.getApplication();
		try {
			// account login with the first account of login-accounts.txt
			String[] account = Files.readAllLines(LoginServer.ACCOUNTS.toPath()).get(0).trim().split("\\s+");
			Activity screen = open(app);
			type(screen, "账号/手机号/邮箱", account[0]);
			type(screen, "密码", account[1]);
			tap(screen, "登录");
			// SMS login: ask for a code, read "the SMS", log in with it
			screen = open(app);
			((View) find(screen.getWindow().getDecorView(), "短信登录").getParent()).performClick();
			type(screen, "手机号", "13800138000");
			tap(screen, "获取验证码");
			type(screen, "验证码", server.lastCode("13800138000"));
			tap(screen, "登录");
		} finally {
			server.stop();
		}
		// statistics store
		StatisticDao dao = StatisticDao.getInstance(app);
		StatisticInfo info = new StatisticInfo();
		info.setIp("127.0.0.1"); info.setUseTime("35"); info.setAppName("venus"); info.setPhoneModel("robolectric"); info.setNetworkType("wifi"); info.setTargetPlatform("wechat");
		dao.saveInfo(info);
		for (int i = 0; i < 250 && dao.getAll().isEmpty(); i++)
			Thread.sleep(20);
		for (StatisticInfo s : dao.getAll())
			System.out.println("statistic: " + String.join(" ", s.getIp(), s.getUseTime(), s.getAppName(), s.getPhoneModel(), s.getNetworkType(), s.getTargetPlatform()));
		// JSON handler
		PrinofenFeedHandler feed = new PrinofenFeedHandler() {
			public void onSuccess(Object message) {}
			public void onFailure() {}
			public void onTimeout() {}
		};
		for (String body : new String[] {"{\"id\":1,\"title\":\"news\"}", "not-json"})
			System.out.println("feed " + body + " -> " + (feed.parseEntity(body) == null ? "null" : "PrinofenFeedEntity"));
	}

	/** The host opens the login screen with a callback that prints the result. */
	private static Activity open(Application app) {
		LoginFuncEntry.login(app, new LoginFuncEntry.LoginCallback() {
			public void onLoginSuccess(LoginResult result) {
				System.out.println("login success, access token " + result.accessToken);
			}

			public void onLoginFailure(String message) {
				System.out.println("login failure: " + message);
			}
		});
		return Robolectric.buildActivity(LocalLogin.class, shadowOf(app).getNextStartedActivity()).setup().get();
	}

	private static void type(Activity screen, String hint, String text) {
		((TextView) find(screen.getWindow().getDecorView(), hint)).setText(text);
	}

	/** Taps the shown button with this label, then lets its request answer (a toast), bounded. */
	private static void tap(Activity screen, String label) throws InterruptedException {
		ShadowToast.reset();
		find(screen.getWindow().getDecorView(), label).performClick();
		for (int i = 0; i < 250 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("tap " + label + " -> toast " + ShadowToast.getTextOfLatestToast());
	}

	/** The first shown view whose text or hint is this. */
	private static View find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE)
			return null;
		if (view instanceof TextView && (text.equals(((TextView) view).getText().toString())
				|| text.equals(String.valueOf(((TextView) view).getHint()))))
			return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}
}
