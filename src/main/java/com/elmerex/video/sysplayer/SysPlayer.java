/*
 * Plays video through one Android MediaPlayer that is held in static fields, so every SysPlayer
 * instance shares the player, its status and its display rectangle. playerCreate makes the player
 * and starts a looper thread for RefreshHandler, and it must run before the other calls.
 * playerOpen then sets the source and starts an asynchronous prepare. The static listeners record
 * status and buffering, seek and start once the player is prepared, and resize the view when the
 * video size becomes known. Display changes go to VenusActivity.JavaCreateElement as width,
 * height, left, top, and playerRelease ends the thread and drops the player.
 */
package com.elmerex.video.sysplayer;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elmerex.video.MediaView;
import com.elmerex.video.Util;
import com.elmerex.video.VenusActivity;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

public class SysPlayer {
	public RefreshHandler playerHandler;
	/**
	 * One count, released by the handler thread once playerHandler is assigned. Each playerCreate
	 * that makes a player waits on a new one, so it returns only after the handler exists.
	 */
	CountDownLatch handlerInitLatch;
	private boolean m_bInitPlayer = false;
	private VenusActivity venusHandle = null;
	/**
	 * Duration in seconds cached by playerGetTotalTime; -1 means it has not been read since the
	 * last open.
	 */
	private int totalTime = -1;

	private static final int MSG_TIMER = 0;
	private static final int MSG_PLAYERQUIT = 1;

	/**
	 * Shared by all instances; null both before playerCreate and after playerRelease.
	 */
	private static MediaPlayer m_pMediaPlayer = null;
	private static boolean m_bIsPaused = false;
	/**
	 * Start position in milliseconds, which playerOpen sets from seconds and PreparedListener
	 * reads.
	 */
	static int m_posttime = 0;

	/**
	 * Saved non-full-screen rectangle, reused by playerShow, FullScreen(false) and the video size
	 * listener.
	 */
	static int m_nHalfScrLeft = 0;
	static int m_nHalfScrTop = 0;
	static int m_nHalfScrWidth = 0;
	static int m_nHalfScrHeight = 0;
	private static String m_path = null;
	private static String m_strPath = "";
	private static final int STATUS_IDLE = 0;
	private static final int STATUS_CONNECTING = 1;
	private static final int STATUS_READY = 2;
	private static final int STATUS_BUFFERING = 3;
	private static final int STATUS_PLAYING = 4;
	private static final int STATUS_PAUSED = 5;
	private static final int STATUS_STOPPED = 6;
	private static final int STATUS_FINISHED = 7;
	private static final int STATUS_ERROR = 8;
	private static final int STATUS_TIMEOUT = 9;
	private static final int STATUS_INVALIDURL = 10;
	private static boolean m_bIsStopped = false;
	// player status variable
	static int m_nStatus = 0;
	static int m_nBufferingPercent = 0;
	private int[] m_rectDisplay;

	/**
	 * Only logs what it receives, including the code 100 that ErrorListener sends.
	 */
	static Handler m_Handler = new Handler() {
		public void handleMessage(Message msg) {
			Util.Trace("m_Handler===msg===what : " + msg.what);
		}
	};

	/**
	 * Live player state takes priority: isPlaying gives PLAYING, then the paused flag, then the
	 * stopped flag. Otherwise it returns whatever a listener or playerOpen last stored, such as
	 * CONNECTING or ERROR. The result is also written back to m_nStatus.
	 */
	public int playerGetStatus() {
		if (m_pMediaPlayer.isPlaying()) {
			m_nStatus = STATUS_PLAYING;
		} else if (m_bIsPaused == true) {
			Util.Trace("m_nStatus = STATUS_PAUSED");
			m_nStatus = STATUS_PAUSED;
		} else if (m_bIsStopped == true) {
			m_nStatus = STATUS_STOPPED;
		}
		return m_nStatus;
	}

	/**
	 * Stores the real video size and then redraws the view: display mode 1 gives a fixed 800x480
	 * element at 0,0, and any other mode re-creates it at the saved rectangle.
	 */
	private static final MediaPlayer.OnVideoSizeChangedListener videoSizelistener = new MediaPlayer.OnVideoSizeChangedListener() {
		public void onVideoSizeChanged(MediaPlayer player, int width, int height) {
			Util.Trace("onVideoSizeChanged===width===" + width + "==height="
					+ height);
			VenusActivity.videoview.m_RealWidth = width;
			VenusActivity.videoview.m_RealHeight = height;
			if (VenusActivity.getInstance().mDispalyMode == 1) {
				VenusActivity.getInstance()
						.JavaCreateElement(
								MediaView.Enum_CmdType_MP_FullScreen,
								"PlayerSYS::FullScreen",
								800,
								480,
								0,
								0);
			} else {
				VenusActivity.getInstance()
						.JavaCreateElement(
								MediaView.Enum_CmdType_MP_Create,
								"PlayerSYS::Create",
								SysPlayer.m_nHalfScrWidth,
								SysPlayer.m_nHalfScrHeight,
								SysPlayer.m_nHalfScrLeft,
								SysPlayer.m_nHalfScrTop);
			}
		}
	};

	private static final MediaPlayer.OnInfoListener InfoListener = new MediaPlayer.OnInfoListener() {
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			Util.Trace("status : " + what);
			SysPlayer.m_nStatus = what;
			return false;
		}
	};

	private static final MediaPlayer.OnBufferingUpdateListener BufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			Util.Trace("percent : " + percent);
			SysPlayer.m_nBufferingPercent = percent;
		}
	};

	private final MediaPlayer.OnCompletionListener CompletionListener = new SysPlayerCompletionListener(this);

	
	/**
	 * A start time past the end is clamped to the duration. For example, m_posttime 90000 with a
	 * 60000 ms clip seeks to 60000. A zero start skips the seek, and start always follows.
	 */
	private static final MediaPlayer.OnPreparedListener PreparedListener = new MediaPlayer.OnPreparedListener() {
		public void onPrepared(MediaPlayer mp) {
			m_nStatus = STATUS_READY;

			if (m_posttime > 0) {
				if (m_posttime > mp.getDuration()) {
					m_posttime = mp.getDuration();
				}
				mp.seekTo(m_posttime);
			}
			mp.start();
		}
	};

	public static MediaPlayer.OnErrorListener ErrorListener = new MediaPlayer.OnErrorListener() {
		// Returning true marks the error as handled, so MediaPlayer does not go on to call the
		// completion listener.
		public boolean onError(MediaPlayer mp, int what, int extra) {
			Util.Trace("onError ===what: " + what + "======extra==:" + extra);
			m_nStatus = STATUS_ERROR;
			Message message = m_Handler.obtainMessage();
			message.what = 100;
			m_Handler.sendMessage(message);
			return true;
		}
	};

	/**
	 * Runs on the thread that playerCreate starts, because it is built there right after
	 * Looper.prepare.
	 */
	public class RefreshHandler extends Handler {

		private boolean ready = false;
		private boolean running = true;

		public void handleMessage(Message msg) {
			if (!running)
				return;
			switch (msg.what) {

			case MSG_TIMER:
				// Each tick re-arms the next one, so once a tick arrives the status is logged
				// about every 500 ms until quit.
				scheduleTimer(System.currentTimeMillis());
				Util.Trace("playerGetStatus is : " + playerGetStatus());
				break;

			case MSG_PLAYERQUIT:
				// Clearing running first makes any message still queued behind the quit a no-op.
				running = false;

				Looper.myLooper().quit();
				break;

			default:
				break;
			}
		}

		public void scheduleTimer(long delayMillis) {
			// 每隔500毫秒发一次延迟执行的信息
			removeMessages(MSG_TIMER);
			// The delay is fixed at 500 ms whatever delayMillis holds, and removing earlier ticks
			// keeps at most one pending.
			sendMessageDelayed(obtainMessage(MSG_TIMER), 500);
		}
	}

	public SysPlayer(VenusActivity handle) {
		venusHandle = handle;
		m_bInitPlayer = false;
		m_bIsPaused = false;
	}

	/**
	 * Returns true only when it makes a new player. If a player already exists, only the rectangle
	 * is updated and it returns false.
	 */
	public boolean playerCreate(int left, int top, int width, int height) {
		Util.Trace("[SysPlayer playerCreate : " + left + "," + top + "," + width
				+ "," + height + "]");
		if (m_pMediaPlayer == null) {
			m_pMediaPlayer = new MediaPlayer();
			
			m_nHalfScrLeft = left;
			m_nHalfScrTop = top;
			m_nHalfScrWidth = width;
			m_nHalfScrHeight = height;
			handlerInitLatch = new CountDownLatch(1);
			Runnable runnable = new Runnable() {
				public void run() {
					// The handler is built after Looper.prepare on this thread, so its messages
					// are handled here.
					Looper.prepare();
					playerHandler = new RefreshHandler();
					handlerInitLatch.countDown();
					
					Looper.loop();
				}
			};
			new Thread(runnable).start();
			try {
				handlerInitLatch.await();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return true;
		} else {
			Util.Trace("[SysPlayer playerCreate =====222=====: " + left + ","
					+ top + "," + width + "," + height + "]");
			m_nHalfScrLeft = left;
			m_nHalfScrTop = top;
			m_nHalfScrWidth = width;
			m_nHalfScrHeight = height;
			return false;
		}
	}

	
	
	/**
	 * postime is in seconds, so 90 becomes a 90000 ms start applied once preparation finishes.
	 * Listeners are attached here until UpdateSurface has set m_bInitPlayer. Any exception from
	 * the source or prepare returns false and leaves m_bIsStopped unchanged.
	 */
	public boolean playerOpen(String path, int postime) {
		m_path = path;
		m_posttime = postime * 1000;
		try {
			Util.Trace("[SysPlayer playerOpen : " + path + "]");
			m_strPath = path;
			playerShow(true);
			m_nStatus = STATUS_CONNECTING;
			// Forces playerGetTotalTime to read the new clip's duration.
			totalTime = -1;
			m_pMediaPlayer.setDataSource(path);
			m_pMediaPlayer.prepareAsync();

			if (m_bInitPlayer == false) {
				m_pMediaPlayer.setOnInfoListener(InfoListener);
				m_pMediaPlayer.setOnBufferingUpdateListener(BufferingUpdateListener);
				m_pMediaPlayer.setOnCompletionListener(CompletionListener);
				m_pMediaPlayer.setOnPreparedListener(PreparedListener);
				m_pMediaPlayer.setOnErrorListener(ErrorListener);
				m_pMediaPlayer.setOnVideoSizeChangedListener(videoSizelistener);
			}
			_playerMoveWindowAtBegin(m_nHalfScrLeft, m_nHalfScrTop,
					m_nHalfScrWidth, m_nHalfScrHeight);

			m_bIsStopped = false;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return false;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * The paused flag is set only after pause succeeds and is cleared on failure, so
	 * playerGetStatus does not report a pause that did not happen.
	 */
	public boolean playerPause() {
		Util.Trace("playerPause ----Pause");
		try {
			Util.Trace("playerPause --STATUS_PLAYING--Pause");
			m_pMediaPlayer.pause();
			m_bIsPaused = true;

		} catch (Exception e) {
			m_bIsPaused = false;
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public boolean playerPlay() {
		Util.Trace("playerPlay ----Play");
		// Nothing starts until the surface is ready. In any state other than paused or ready, it
		// returns true without starting.
		if (!((MediaView) venusHandle.getSurfaceView()).isSurfaceViewReady())
			return false;
		try {
			if (playerGetStatus() == STATUS_PAUSED
					|| playerGetStatus() == STATUS_READY) {

				Util.Trace("playerPlay ----STATUS_PAUSED===play");
				m_pMediaPlayer.start();
				m_bIsPaused = false;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Returns 0 while connecting or after an error. Otherwise it reads the duration once and
	 * truncates it to seconds, so 125400 ms gives 125, and later calls reuse the cached value.
	 */
	public int playerGetTotalTime() {
		if (m_nStatus == STATUS_CONNECTING || m_nStatus == STATUS_ERROR)
			return 0;
		int totalTime = 0;
		if (this.totalTime == -1) {
			totalTime = m_pMediaPlayer.getDuration() / 1000;
			this.totalTime = totalTime;
		} else {
			totalTime = this.totalTime;
		}

		return totalTime;
	}

	public int playerGetCurTime() {
		// Also refreshes the cached total, so the next playerGetTotalTime returns this value.
		totalTime = m_pMediaPlayer.getDuration() / 1000;

		return m_pMediaPlayer.getCurrentPosition() / 1000;
	}

	public int playerGetBufferPercent() {
		return m_nBufferingPercent;
	}

	public boolean playerStop() {
		Util.Trace("playerStop========sysplayer======================");
		try {
			m_pMediaPlayer.stop();
			// reset after stop returns the player to its idle state, where setDataSource is
			// allowed again for the next open.
			m_pMediaPlayer.reset();
			playerShow(false);
			m_bIsPaused = false;
			m_bIsStopped = true;

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * time is in seconds. The seek runs only while playing; in any other state it returns true
	 * without moving.
	 */
	public boolean playerSeek(int time) {
		Util.Trace("[SysPlayer playerSeek===playerGetStatus : "
				+ playerGetStatus() + "]");
		try {
			if (playerGetStatus() == STATUS_PLAYING) {
				Util.Trace("[SysPlayer Seek =====STATUS_PLAYING========playerGetStatus()=======: "
						+ playerGetStatus() + "]");
				m_pMediaPlayer.seekTo(time * 1000);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public int playerGetVolume() {
		return 0;
	}

	public int playerSetVolume(int volume) {
		return 0;
	}

	/**
	 * Needs a ready surface. The first call attaches the listeners and sets m_bInitPlayer, so
	 * later playerOpen calls skip that step. Every call re-binds the display holder.
	 */
	public void UpdateSurface() {
		Util.Trace("SysPlayer ----UpdateSurface---");
		if (!((MediaView) venusHandle.getSurfaceView()).isSurfaceViewReady()) {
			return;
		}

		if (m_bInitPlayer) {
			m_pMediaPlayer.setDisplay(venusHandle.getSurfaceView().getHolder());
			int nStatus = playerGetStatus();
			Util.Trace("SysPlayer ----UpdateSurface--nStatus-" + nStatus);
			switch (nStatus) {
			case STATUS_PAUSED:
				break;
			default: {
				Util.Trace("========default==============");

			}
				break;
			}

		} else {
			Util.Trace("SysPlayer ----UpdateSurface---m_bInitPlayer--false");
			m_pMediaPlayer.setDisplay(venusHandle.getSurfaceView().getHolder());

			if (m_bInitPlayer == false) {
				m_pMediaPlayer.setOnInfoListener(InfoListener);
				m_pMediaPlayer.setOnBufferingUpdateListener(BufferingUpdateListener);
				m_pMediaPlayer.setOnCompletionListener(CompletionListener);
				m_pMediaPlayer.setOnPreparedListener(PreparedListener);
				m_pMediaPlayer.setOnErrorListener(ErrorListener);
				m_pMediaPlayer.setOnVideoSizeChangedListener(videoSizelistener);
				m_bInitPlayer = true;
			}
		}

	}

	public boolean playerShow(boolean flag) {
		// Video width and height are 0 until the size is known.
		VenusActivity.videoview.setRealSize(playerGetWidth(), playerGetHeight());
		if (flag) {
			venusHandle
					.JavaCreateElement(
							MediaView.Enum_CmdType_MP_Visble,
							"PlayerSYS::Show",
							m_nHalfScrWidth,
							m_nHalfScrHeight,
							m_nHalfScrLeft,
							m_nHalfScrTop);
		} else {
			// Hiding sends a 1x1 element at 0,0 rather than the saved rectangle.
			venusHandle
					.JavaCreateElement(
							MediaView.Enum_CmdType_MP_Hidden,
							"PlayerSYS::Show",
							1,
							1,
							0,
							0);
		}

		return true;
	}

	/**
	 * The new rectangle is stored first, so later shows, size changes and leaving full screen
	 * reuse it.
	 */
	public boolean playerMoveWindow(int left, int top, int width, int height) {
		m_nHalfScrLeft = left;
		m_nHalfScrTop = top;
		m_nHalfScrWidth = width;
		m_nHalfScrHeight = height;
		venusHandle.sendMoveWindowMessage(left, top, width, height);
		return true;
	}

	private boolean _playerMoveWindowAtBegin(int left, int top, int width,
			int height) {
		venusHandle
				.JavaCreateElement(
						MediaView.Enum_CmdType_MP_Visble,
						"test",
						width,
						height,
						left,
						top);

		return true;
	}

	public boolean FullScreen(boolean flag) {
		if (flag) {
			venusHandle
					.JavaCreateElement(
							MediaView.Enum_CmdType_MP_FullScreen,
							"PlayerSYS::FullScreen",
							800,
							480,
							0,
							0);
		} else {
			venusHandle
					.JavaCreateElement(
							MediaView.Enum_CmdType_MP_Normal,
							"PlayerSYS::FullScreen",
							m_nHalfScrWidth,
							m_nHalfScrHeight,
							m_nHalfScrLeft,
							m_nHalfScrTop);
		}
		return true;
	}

	/**
	 * Ends the handler thread, then releases the player, so that the next playerCreate makes a new
	 * one. playerCreate must have run first, so that playerHandler is set.
	 */
	public boolean playerRelease() {
		playerHandler.sendEmptyMessageDelayed(MSG_PLAYERQUIT, 0);
		// The quit is only queued, so the handler thread may still be running while the player is
		// released. Clearing m_bInitPlayer makes the next player get its listeners again.
		m_pMediaPlayer.release();
		m_pMediaPlayer = null;
		m_bInitPlayer = false;
		return true;
	}

	public int playerGetWidth() {
		Util.Trace("video true Width is : " + m_pMediaPlayer.getVideoWidth());
		return m_pMediaPlayer.getVideoWidth();
	}

	public int playerGetHeight() {
		Util.Trace("video true Height is : " + m_pMediaPlayer.getVideoHeight());
		return m_pMediaPlayer.getVideoHeight();
	}

	public void playerSwitchPausePlay() {
		// Decides from the live player state, not from m_bIsPaused.
		if (m_pMediaPlayer.isPlaying()) {
			playerPause();
		} else {
			playerPlay();
		}
	}

	public void playerSwitchStopOpen() {
		if (m_bIsStopped) {
			try {
				Util.Trace("playerSwitchStopOpen------to open");
				playerShow(true);
				m_pMediaPlayer.setDataSource("/mnt/sdcard/1.3gp");
				// Here the prepare is synchronous, so start runs right after it and the prepared
				// listener's seek logic is not needed.
				m_pMediaPlayer.prepare();
				m_pMediaPlayer.start();
				m_bIsStopped = !m_bIsStopped;
			} catch (Exception e) {
				e.printStackTrace();
				// back to the stopped state that playerStop leaves
				m_pMediaPlayer.reset();
				playerShow(false);
			}
		} else {
			Util.Trace("playerSwitchStopOpen------to stop");
			playerStop();
		}

	}
}
