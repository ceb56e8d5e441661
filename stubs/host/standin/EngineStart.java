// Stand-in for the native engine: its start and its calls into Java (see the class comment).
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.elmerex.video.VenusActivity;
import com.elmerex.video.VenusApplication;
import com.elmerex.video.luatojava.LuaManager;
import com.elmerex.video.sysplayer.SysPlayerObserver;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

/**
 * The engine stand-in's start: Android (Robolectric) starts VenusApplication, then VenusActivity,
 * and the engine's calls into Java are read from the script named by -Dscript, one a line:
 *   lua SERVICE ACTION CALLBACK_ID [JSON_ARGS]   a Lua plugin call through LuaManager
 *   player METHOD [ARGS...]                      a SysPlayerObserver call
 *   element CMD NAME W H X Y                     VenusActivity.JavaCreateElement
 *   media PATH DURATION_MS                       a playable file at PATH for the system player
 *   wait MS                                      lets MS milliseconds pass
 * Each synchronous result is printed as "java -> ...", each call the engine receives as
 * "engine <- ...", each activity the app starts as "android: start ...". Not a test: it runs only when named, as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineStart {

	@Test
	public void start() throws Exception {
		IpLocationServer ipServer = new IpLocationServer();
		System.setProperty("ip.location.url", ipServer.url());
		// as on a device, a media player refuses calls that its state does not allow
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(InvalidStateBehavior.EMULATE));
		try {
			Robolectric.buildActivity(VenusActivity.class).setup();
			for (String line : Files.readAllLines(new File(System.getProperty("script")).toPath())) {
				line = line.trim();
				if (line.length() > 0 && !line.startsWith("#")) {
					System.out.println("script: " + line);
					call(line);
					shadowOf(Looper.getMainLooper()).idle();
					startActivities();
				}
			}
		} finally {
			ipServer.stop();
		}
		System.out.println("engine received " + Engine.received.size() + " calls");
	}

	/**
	 * As Android would: the app's own activities that it asked for are started (a running
	 * VenusActivity is only brought to the front); other intents are printed as "android: ...".
	 */
	static void startActivities() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null;) {
			System.out.println("android: start " + intent);
			ComponentName c = intent.getComponent();
			if (c != null && c.getPackageName().equals(app.getPackageName())
					&& !(c.getClassName().equals(VenusActivity.class.getName()) && VenusApplication.bAppActivityIsRunning)) {
				Robolectric.buildActivity(Class.forName(c.getClassName()).asSubclass(Activity.class), intent).setup();
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
	}

	static void call(String line) throws Exception {
		String[] w = line.split("\\s+", line.startsWith("lua") ? 5 : -1);
		if (w[0].equals("lua")) {
			String result = LuaManager.getInstance().callJava(w[1], w[2], w.length > 4 ? w[4] : "[]", w[3]);
			System.out.println("java -> " + result);
		} else if (w[0].equals("player")) {
			for (Method m : SysPlayerObserver.class.getMethods()) {
				if (m.getName().equals(w[1]) && m.getParameterCount() == w.length - 2) {
					Object[] args = new Object[w.length - 2];
					for (int i = 0; i < args.length; i++) {
						Class<?> t = m.getParameterTypes()[i];
						args[i] = t == int.class ? (Object) Integer.valueOf(w[i + 2])
								: t == boolean.class ? (Object) Boolean.valueOf(w[i + 2]) : w[i + 2];
					}
					System.out.println("java -> " + m.invoke(SysPlayerObserver.getInstance(VenusActivity.getInstance()), args));
					return;
				}
			}
			System.out.println("java -> no such player call");
		} else if (w[0].equals("element")) {
			VenusActivity.getInstance().JavaCreateElement(Integer.parseInt(w[1]), w[2], Integer.parseInt(w[3]),
					Integer.parseInt(w[4]), Integer.parseInt(w[5]), Integer.parseInt(w[6]));
		} else if (w[0].equals("media")) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(w[1]), new MediaInfo(Integer.parseInt(w[2]), 0));
		} else if (w[0].equals("wait")) {
			for (int t = 0; t < Integer.parseInt(w[1]); t += 50) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			}
		} else {
			System.out.println("java -> unknown script line");
		}
	}
}
