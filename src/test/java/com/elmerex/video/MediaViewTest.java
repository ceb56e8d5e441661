/*
 * Drives the video view through numbered JavaCreateElement commands and checks its layout box,
 * visibility, window flags, orientation and the calls recorded for the engine. Every command goes
 * through run, which drains the main looper so work the activity posts has finished before the
 * assertions. The view is the static VenusActivity.videoview, read after TestApp.start so it
 * belongs to the fresh activity.
 */
package com.elmerex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioFormat;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;

import com.elmerex.video.sysplayer.SysPlayerObserver;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Engine;

@RunWith(RobolectricTestRunner.class)
public class MediaViewTest {

	private VenusActivity activity;
	private MediaView view;

	@Before
	public void start() throws Exception {
		activity = TestApp.start();
		view = VenusActivity.videoview;
	}

	private void run(int cmd, String name, int w, int h, int x, int y) {
		activity.JavaCreateElement(cmd, name, w, h, x, y);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Compares the four values as one list so a failure shows the whole box, not just the first
	 * wrong number.
	 */
	private void assertBox(int x, int y, int w, int h) {
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
		assertEquals(Arrays.asList(x, y, w, h), Arrays.asList(lp.x, lp.y, lp.width, lp.height));
	}

	private boolean barHidden() {
		return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
	}

	@Test
	public void windowCommandsLayTheViewOut() {
		run(11, "", 1, 0, 0, 0);
		run(0, "", 320, 240, 10, 20);
		assertBox(10, 20, 320, 240);
		assertEquals(View.VISIBLE, view.getVisibility());
		// Command 4 is expected to fill the display, hide the status bar and turn the screen
		// landscape; command 3 then restores the given box, the bar and portrait.
		run(4, "", 0, 0, 0, 0);
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		assertBox(0, 0, dm.widthPixels, dm.heightPixels);
		assertTrue(barHidden());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		run(3, "", 300, 200, 5, 6);
		assertBox(5, 6, 300, 200);
		assertEquals(false, barHidden());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		run(8, "", 0, 0, 0, 0);
		assertEquals(View.INVISIBLE, view.getVisibility());
		run(7, "", 0, 0, 0, 0);
		assertEquals(View.VISIBLE, view.getVisibility());
		// the system player's portrait picture is fitted into the box, centred
		SysPlayerObserver.getInstance(activity).InitObserver("sys");
		SysPlayerObserver.getInstance(activity).Create(0, 0, 1, 1);
		view.setRealSize(480, 800);
		run(10, "", 1280, 720, 0, 0);
		// Fitting 480 by 800 into 1280 by 720 is limited by height. The scale is 720 / 800 = 0.9,
		// the width is 480 × 0.9 = 432, and the left edge is (1280 − 432) / 2 = 424.
		assertBox(424, 0, 432, 720);
		run(4, "", 0, 0, 0, 0);
		// Command 6 given after command 4 both hides the view and brings the status bar back.
		run(6, "", 0, 0, 0, 0);
		assertEquals(View.INVISIBLE, view.getVisibility());
		assertEquals(false, barHidden());
	}

	@Test
	public void urlRouteOpensTheSystemViewer() {
		// An empty name starts nothing; a URL starts an ACTION_VIEW intent carrying it as data.
		run(9, "", 0, 0, 0, 0);
		assertNull(shadowOf(activity).getNextStartedActivity());
		run(9, "http://127.0.0.1/live", 0, 0, 0, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://127.0.0.1/live", intent.getDataString());
	}

	@Test
	public void audioTrackTakesPcm8Or16Only() {
		// For command 5, w is the sample rate, h the bits per sample and x the channel count. A
		// value of 24 bits leaves no track, while 16 bits builds one.
		run(5, "", 22050, 24, 2, 0);
		assertNull(view.mAudioTrack);
		run(5, "", 22050, 16, 2, 0);
		assertEquals(22050, view.mAudioTrack.getSampleRate());
		assertEquals(AudioFormat.ENCODING_PCM_16BIT, view.mAudioTrack.getAudioFormat());
		assertEquals(2, view.mAudioTrack.getChannelCount());
	}

	@Test
	public void surfaceLifeReachesTheEngine() {
		activity.javaSetMediaplayerType(5);
		run(8, "", 0, 0, 0, 0);
		assertNull(activity.mSurface);
		// With player type 5, hiding clears the activity's surface and makes one surface update.
		// Showing again stores the holder's surface and adds two more updates, three in all.
		assertEquals(Arrays.asList("nativeupdatesurface()"), Engine.received);
		run(7, "", 0, 0, 0, 0);
		assertSame(view.getHolder().getSurface(), activity.mSurface);
		assertEquals(Arrays.asList("nativeupdatesurface()", "nativeupdatesurface()", "nativeupdatesurface()"),
				Engine.received);
	}

	@Test
	public void refreshLoopDrawsTheEnginesFrames() {
		activity.javaSetMediaplayerType(1);
		run(1, "", 7, 0, 0, 0);
		// playing before the picture's size is known: no frame yet, the loop goes on
		run(0, "", 640, 480, 0, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		run(2, "", 320, 240, 0, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		// The argument 76800 is 320 × 240, the frame size given by command 2, and 7 is the value
		// passed with command 1.
		assertTrue(Engine.received.containsAll(Arrays.asList("tmpcGetPlayerState(7)", "tmpcBeginShow()",
				"tmpcGetRawPicture(76800)", "tmpcEndShow()")));
		// a surface that can no longer be locked skips its frames
		activity.mSurface.release();
		Engine.received.clear();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		assertTrue(Engine.received.contains("tmpcEndShow()"));
		// Command 6 stops the loop. One 50 ms drain lets the last pass finish before the log is
		// cleared, so the following 100 ms must record nothing.
		run(6, "", 0, 0, 0, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		Engine.received.clear();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(Engine.received.isEmpty());
	}
}
