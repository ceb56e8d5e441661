/*
 * Checks what one start of VenusActivity sets up: the application class, and a RootLayout as the
 * content root with venusView first and the video view second. It also checks the statics pointing
 * at this activity and its context, the running flag, a window state of 1, and appAbsPath equal to
 * the activity's files directory.
 */
package com.elmerex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.elmerex.video.webbrowser.WebBrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VenusActivityTest {

	@Test
	public void startBuildsTheScreenAndSetsTheStatics() throws Exception {
		VenusActivity activity = TestApp.start();

		assertTrue(RuntimeEnvironment.getApplication() instanceof VenusApplication);
		ViewGroup content = activity.findViewById(android.R.id.content);
		RootLayout root = (RootLayout) content.getChildAt(0);
		assertSame(activity.venusView, root.getChildAt(0));
		assertSame(VenusActivity.videoview, root.getChildAt(1));
		assertSame(activity, VenusActivity.getInstance());
		assertSame(activity, VenusActivity.appActivity);
		assertSame(activity.getApplicationContext(), VenusActivity.appContext);
		assertSame(activity, WebBrowserActivity.activity);
		assertTrue(VenusApplication.bAppActivityIsRunning);
		assertEquals(1, VenusActivity.sys_window_state);
		assertEquals(activity.getFilesDir().getAbsolutePath(), VenusApplication.appAbsPath);
	}
}
