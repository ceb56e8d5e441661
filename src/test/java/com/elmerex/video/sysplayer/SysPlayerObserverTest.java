/*
 * Drives SysPlayerObserver through Robolectric's ShadowMediaPlayer: clips are registered by path,
 * and time moves on only when the main looper is idled. playCycle takes one player from
 * InitObserver through Create, Open, pause, play, seek, the clip's end, Stop and Release, then
 * opens the same clip again on a newly created player. errorPaths covers a refused player name, an
 * unknown path and an error raised during playback. Each test gets the observer from getInstance
 * with the activity that TestApp.start returns.
 */
package com.elmerex.video.sysplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import com.elmerex.video.TestApp;
import com.elmerex.video.VenusActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SysPlayerObserverTest {

	private SysPlayerObserver player;

	@Before
	public void start() throws Exception {
		player = SysPlayerObserver.getInstance(TestApp.start());
	}

	private static void idleFor(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Registers a clip for path, so the shadow player prepares it after preparationDelay ms and
	 * reports duration ms; the returned info lets a test schedule errors on it.
	 */
	private static MediaInfo media(String path, int duration, int preparationDelay) {
		MediaInfo info = new MediaInfo(duration, preparationDelay);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), info);
		return info;
	}

	@Test
	public void playCycle() {
		// as on a device, a released player refuses calls
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> shadow.setInvalidStateBehavior(InvalidStateBehavior.EMULATE));
		media("/sdcard/clip.mp4", 5000, 100);
		assertTrue(player.InitObserver("sys"));
		assertEquals(6, VenusActivity.videoview.MEDIA_PLAYER_TYPE);
		assertTrue(player.Create(10, 20, 300, 200));
		// The second argument 2 comes back as GetCurTime 2 after preparation, and the 5000 ms clip
		// reads as GetTotalTime 5, so times are in whole seconds; before preparation the total
		// time reads 0.
		assertTrue(player.Open("/sdcard/clip.mp4", 2, 0));
		assertEquals(1, player.GetStatus());
		assertEquals(0, player.GetTotalTime());
		// Idling 100 ms covers the clip's preparation delay, after which the status moves from 1
		// to 4 and the view is shown.
		idleFor(100);
		assertEquals(4, player.GetStatus());
		assertEquals(View.VISIBLE, VenusActivity.videoview.getVisibility());
		assertEquals(2, player.GetCurTime());
		assertEquals(5, player.GetTotalTime());
		assertTrue(player.Pause());
		assertEquals(5, player.GetStatus());
		assertTrue(player.Play());
		assertEquals(4, player.GetStatus());
		assertTrue(player.Seek(4));
		// The seek finishes through the looper, so a zero-length idle lets it land before the
		// position is read.
		idleFor(0);
		assertEquals(4, player.GetCurTime());
		// From 4 s into a 5 s clip, 1500 ms carries playback past the end, giving status 7.
		idleFor(1500);
		assertEquals(7, player.GetStatus());
		assertTrue(player.Stop());
		assertEquals(6, player.GetStatus());
		// The view is hidden only once posted work has run.
		idleFor(0);
		assertEquals(View.INVISIBLE, VenusActivity.videoview.getVisibility());
		assertTrue(player.Release());
		// a second clip plays on a new player
		assertTrue(player.Create(10, 20, 300, 200));
		assertTrue(player.Open("/sdcard/clip.mp4", 0, 0));
		idleFor(100);
		assertEquals(4, player.GetStatus());
		assertTrue(player.Release());
	}

	@Test
	public void errorPaths() {
		assertFalse(player.InitObserver("other"));
		assertEquals(0, VenusActivity.videoview.MEDIA_PLAYER_TYPE);
		assertTrue(player.InitObserver("sys"));
		assertTrue(player.Create(0, 0, 320, 240));
		// Nothing is registered for this path, so Open returns false.
		assertFalse(player.Open("/sdcard/none.mp4", 0, 0));
		// The error fires 1000 ms into playback; after that much idling the status is 8 and the
		// total time reads 0.
		media("/sdcard/bad.mp4", 5000, 0).scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_UNKNOWN, -1004);
		assertTrue(player.Open("/sdcard/bad.mp4", 0, 0));
		idleFor(1000);
		assertEquals(8, player.GetStatus());
		assertEquals(0, player.GetTotalTime());
	}
}
