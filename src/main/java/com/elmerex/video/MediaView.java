/*
 * Shows video in a SurfaceView for several player back ends, selected by the public
 * MEDIA_PLAYER_TYPE. This class only reads that field, and every surface callback and command
 * branches on it. Commands arrive as integer codes through mediaControl. For the TMPC and PE
 * types, RefreshHandler repeatedly calls update() on the main looper: it reads the native player
 * state, reallocates the pixel buffer and bitmap when the video size changes, copies a frame, and
 * draws it through a fit-and-rotate matrix built by setPictureFixToHolder. The public surface and
 * overlay types instead pass the holder's Surface to the VenusActivity native side through
 * nativeupdatesurface, and the system player type notifies SysPlayerObserver. Window geometry is
 * kept in the m_VideoSurface fields and reapplied by restMediaRect; surfaceLock guards buffer
 * reallocation and drawing.
 */
package com.elmerex.video;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.AbsoluteLayout.LayoutParams;

import com.elmerex.video.connection.SystemConnectionManager;
import com.elmerex.video.sysplayer.SysPlayerObserver;

/**
 * 视频显示控件
 */
public class MediaView extends SurfaceView implements SurfaceHolder.Callback {
	//播放状态
    public final static int PLAYER_CLOSE = 0;// 创建就绪
    /**
     * update() draws only while the native state is above PLAYER_STOPED, so PLAYER_CLOSE and
     * PLAYER_STOPED skip drawing and every later value draws; the relative order of these values
     * therefore matters.
     */
    public final static int PLAYER_STOPED = 1;// 停止
    public final static int PLAYER_STARTED = 2;// 开始播放
    public final static int PLAYER_GOTINFO = 3;// 获取的媒体信息
    public final static int PLAYER_PAUSED = 4;// 暂停
    public final static int PLAYER_BUFFERING = 5;// 正在缓冲
    public final static int PLAYER_PLAYING = 6;//正在播放
    
    /**
     * Back end ids compared against MEDIA_PLAYER_TYPE; the default 0 of that field matches none of
     * them.
     */
    private static final int TMPC_MEDIA_PLAYER = 1; 
    private static final int PE_MEDIA_PLAYER =2; 
    private static final int TMPC_MEDIA_PLAYER_PublicSurface = 3; 
    private static final int PE_MEDIA_PALYER_OVERLEY=4;
    private static final int WD_MEDIA_PLAYER_PublicSurface = 5;
    public final static int SYSTEM_MEDIA_PALYER =6;
    
	// 媒体操作命令
    public static final char Enum_CmdType_MP_Create      = 0; // 创建
    /**
     * Codes for mediaControl's cmd argument; they are chars, but they compare against the int cmd
     * in the switch.
     */
    public static final char Enum_CmdType_MP_SetHandle   = 1; // 设置句柄
    public static final char Enum_CmdType_MP_SetInfo     = 2; // 设置媒体大小
    public static final char Enum_CmdType_MP_Normal      = 3; // 窗口正常模式
    public static final char Enum_CmdType_MP_FullScreen  = 4; // 全屏显示
    public static final char Enum_CmdType_MP_AudioTrack  = 5; // 创建音频AudioTrack
    public static final char Enum_CmdType_MP_Stop        = 6; // 停止播放 
    public static final char Enum_CmdType_MP_Visble      = 7; // 显示画面
    public static final char Enum_CmdType_MP_Hidden      = 8; // 隐藏画面
    public static final char Enum_CmdType_MP_UrlRoute    = 9; // 路由处理
    public static final char Enum_CmdType_MP_MoveWindow  = 10; // 窗口移动
    public static final char Enum_CmdType_MP_SetAutoRotateScreen = 11; // 设置自动转屏
	// 原始数据
    private int m_RawWidth, m_RawHeight;
    // 播放句柄
    private int m_g_player_handle;
    // 刷新间隔
    private long WAIT_TIME = 15L; 

	// 缩放比例
    private Matrix m_Matrix;
    // 原始位图
    private Bitmap m_Bitmap;
    // 画布对象
    private Canvas m_Canvas;
    // 画图对象
    private Paint m_Paint;
    // 刷新句柄
    private RefreshHandler m_RedrawHandler = new RefreshHandler(Looper.getMainLooper());
    // 目标区域
    private Rect m_RectDest;
    // 目标区域
    static Rect rect = null;
    // 图片位置
    private int m_PictureX, m_PictureY, m_PictureW, m_PictureH;
    // 原始像素
    private int[] m_RawPicture;
    // 状态
    private int m_State;
    // 临时状态
    private int m_TmpcState;
    // 视频原始数据宽高
    private int m_VideoRawWidth, m_VideoRawHeight;
    // 视频SurfaceView 的X,Y坐标
    int m_VideoSurfaceX = 0, m_VideoSurfaceY = 0;
    // 视频SurfaceView 的宽高
    int m_VideoSurfaceWidth = 1, m_VideoSurfaceHeight = 1;
    
    // 表面
    public SurfaceHolder m_Holder = null;
    // VenusActivity实例
    private VenusActivity m_Instance = null;

    
	/**
	 * Static, so one lock is shared by every MediaView; it is held while buffers, bitmap, matrix
	 * and target rect are replaced and while frames are drawn.
	 */
	private static final Object surfaceLock = new Object();// 画面锁
	
    public int MEDIA_PLAYER_TYPE;
    //创建AudioTrack
    public AudioTrack mAudioTrack;
    /**
     * Byte size returned by AudioTrack.getMinBufferSize, reused as the new track's buffer size.
     */
    public int audiotrack_buffersize;
	/**
	 * create() paints the view black only while this is false; the first update() switches the
	 * background to transparent so the drawn surface shows, and sets it.
	 */
	private boolean m_BViewCreated = false;
	/**
	 * When true, fullScreen requests landscape, and changeWindow and stop request portrait; only
	 * setAutoRotateScreen changes it.
	 */
	private boolean m_BAutoRotateScreen = false;

	 //是否是全屏
	 public boolean m_VideoIsFull = false;
	 
    /**
     * Stores the real size immediately, then posts to venusEventHandler a task that sets the
     * holder's buffer to that size and refits the layout using the current window geometry.
     */
    public void GetRealSurfaceSize(final int realWidth, final int realHeight){
		this.m_RealWidth = realWidth;
		this.m_RealHeight = realHeight;
		m_Instance.venusEventHandler.post(new Runnable() {
			@Override
			public void run() {
				// The task reads the fields when it runs, so a later setRealSize before it
				// executes changes the size it applies.
				m_Holder.setFixedSize(MediaView.this.m_RealWidth, MediaView.this.m_RealHeight);
				invalidate();
				WDPictureSizeChanged(m_VideoSurfaceWidth, m_VideoSurfaceHeight, m_VideoSurfaceX, m_VideoSurfaceY);
			}
		});
		
    }
    /**
     * Records the real size without resizing the holder or relaying out; it takes effect on the
     * next WDPictureSizeChanged call.
     */
    public void setRealSize(final int realWidth, final int realHeight){
		this.m_RealWidth = realWidth;
		this.m_RealHeight = realHeight;
    }
    /**
     * Aspect source for WDPictureSizeChanged, used only when both values are positive and width is
     * less than height.
     */
    public int m_RealWidth = 0, m_RealHeight = 0;
	/**
	 * Last geometry passed to changeWindow; this class only writes these values.
	 */
	public int m_InitWidth = 0, m_InitHeight = 0, m_InitX = 0, m_InitY = 0;

	public int gWidth=0,gHeight=0,gleft=0,gtop=0;
	/**
	 * 构造函数
	 * @param context
	 * @param instance
	 */
    public MediaView(Context context, VenusActivity instance) {
		super(context);

		// m_Instance is used by nearly every method, so only this constructor yields a working
		// player view.
		m_Instance = instance;
		SurfaceHolder holder = getHolder();
		holder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL); // 类型
		// Registers this view for surfaceCreated, surfaceChanged and surfaceDestroyed on its own
		// holder.
		holder.addCallback(this);
	}

	/**
	 * Leaves m_Instance null and registers no holder callback, so surface callbacks are not
	 * delivered to this instance.
	 */
	public MediaView(Context context) {
		super(context);
	}

	/**
	 * 修改Surface
	 * @param holder
	 * @param format
	 * @param width
	 * @param height
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Util.Trace("===surfaceChanged===Start===");
		Util.Trace("*** changed rawWidth: " + m_RawWidth + " rawHeight: "
				+ m_RawHeight);
		m_Holder = holder;
		// The drawing code in update() and cleanSurface locks this Surface, so it is refreshed on
		// every change.
		m_Instance.mSurface = holder.getSurface();
		if (MEDIA_PLAYER_TYPE == TMPC_MEDIA_PLAYER_PublicSurface) {
			// Resizes the holder to the raw video size first, so the native side sees the updated
			// surface.
			updateSurfaceSize();
			m_Instance.nativeupdatesurface();
		} else if (MEDIA_PLAYER_TYPE == TMPC_MEDIA_PLAYER
				|| MEDIA_PLAYER_TYPE == PE_MEDIA_PLAYER) {
			// The frame size may have changed, so the scale, rotation and offsets are rebuilt for
			// the new frame.
			setPictureFixToHolder(m_RawWidth, m_RawHeight, holder);
			holder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
			holder.setFormat(PixelFormat.RGB_565);

		} else if (MEDIA_PLAYER_TYPE == PE_MEDIA_PALYER_OVERLEY) {
			holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			holder.setFormat(PixelFormat.TRANSLUCENT);
			// The local rect hides the static field of the same name; the whole frame becomes the
			// window geometry, e.g. frame (0,0,800,480) gives width 800 and height 480.
			Rect rect = holder.getSurfaceFrame();
			m_VideoSurfaceX = rect.left;
			m_VideoSurfaceY = rect.top;
			m_VideoSurfaceWidth = rect.right - rect.left;
			m_VideoSurfaceHeight = rect.bottom - rect.top;
			m_Instance.nativeupdatesurface();
		} else if (MEDIA_PLAYER_TYPE == WD_MEDIA_PLAYER_PublicSurface) {
			holder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
			m_Instance.mSurface = holder.getSurface();
			m_Instance.nativeupdatesurface();
		} else if (MEDIA_PLAYER_TYPE == SYSTEM_MEDIA_PALYER) {
			m_Holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			SysPlayerObserver.getInstance(m_Instance).UpdateSurface();
		}
	}

	/**
	 * 创建Surface
	 * @param holder
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		Util.Trace("===surfaceCreated===Start===");

		Util.Trace("*** created rawWidth: " + m_RawWidth + " rawHeight: "
				+ m_RawHeight);
		Util.Trace("===surfaceCreated===MEDIA_PLAYER_TYPE ="
				+ MEDIA_PLAYER_TYPE);
		m_Holder = holder;
		if (MEDIA_PLAYER_TYPE == TMPC_MEDIA_PLAYER_PublicSurface) {
			// The buffer is fixed to the raw video size, so the compositor scales it to the view
			// instead of the native side scaling.
			holder.setFixedSize(m_RawWidth, m_RawHeight);
			holder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
			m_Instance.mSurface = m_Holder.getSurface();
			m_Instance.nativeupdatesurface();
		} else if (MEDIA_PLAYER_TYPE == TMPC_MEDIA_PLAYER
				|| MEDIA_PLAYER_TYPE == PE_MEDIA_PLAYER) {
			holder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
			holder.setFormat(PixelFormat.RGB_565);
			m_Instance.mSurface = holder.getSurface();
			setPictureFixToHolder(m_RawWidth, m_RawHeight, holder);
		} else if (MEDIA_PLAYER_TYPE == PE_MEDIA_PALYER_OVERLEY) {
			holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			holder.setFormat(PixelFormat.TRANSLUCENT);
			m_Instance.mSurface = holder.getSurface();
			setPictureFixToHolder(m_RawWidth, m_RawHeight, holder);
			m_Instance.nativeupdatesurface();
		} else if (MEDIA_PLAYER_TYPE == WD_MEDIA_PLAYER_PublicSurface) {
			holder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
			m_Instance.mSurface = holder.getSurface();
			m_Instance.nativeupdatesurface();
			// Also shows the view; the refresh message this posts is handled as a no-op for this
			// type by RefreshHandler.
			setVisibility(true);
		}
		// A separate if rather than else-if, but the types are distinct, so at most one branch
		// runs.
		if (MEDIA_PLAYER_TYPE == SYSTEM_MEDIA_PALYER) {
			Util.Trace("surfaceCreated==SYSTEM_MEDIA_PALYER=");
			holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			SysPlayerObserver.getInstance(m_Instance).UpdateSurface();
		}

	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		Util.Trace("==222==>surfaceDestroyed");
		// update() and cleanSurface skip drawing while this is null, so no frame is drawn onto a
		// destroyed surface.
		m_Instance.mSurface = null;
		if (MEDIA_PLAYER_TYPE == TMPC_MEDIA_PLAYER_PublicSurface
				|| MEDIA_PLAYER_TYPE == WD_MEDIA_PLAYER_PublicSurface) {
			// Only the public surface types hand the Surface to native code, so only they are told
			// it is gone.
			m_Instance.nativeupdatesurface();
		}
	}

	// 刷新处理
	class RefreshHandler extends Handler {
		/**
		 * Lower bound in milliseconds for the delay between refresh ticks, so the loop always
		 * yields the looper between frames.
		 */
		public static final int SLEEP_TIME = 5;
		/**
		 * The loop reschedules only while this is true; enable(false) lets the current tick finish
		 * and then stops.
		 */
		private boolean HandlerRun = false;

		/**
		 * 构造函数
		 * @param looper
		 */
		public RefreshHandler(Looper looper) {
			// Bound to the main looper, so update() and all its drawing run on the UI thread.
			super(looper);
			if (MEDIA_PLAYER_TYPE == PE_MEDIA_PLAYER) {
				Looper.getMainLooper().getThread()
						.setPriority(Thread.MAX_PRIORITY);
			}
		}

		/**
		 * Any message runs one refresh, and update() or updateSurfaceSize() schedules the next one. Player
		 * types other than TMPC, PE and TMPC public surface do not refresh from here.
		 */
		@Override
		public void handleMessage(Message msg) {
			if (MEDIA_PLAYER_TYPE == TMPC_MEDIA_PLAYER
					|| MEDIA_PLAYER_TYPE == PE_MEDIA_PLAYER) {
				update();
			} else if (MEDIA_PLAYER_TYPE == TMPC_MEDIA_PLAYER_PublicSurface) {
				updateSurfaceSize();
			}
		}

		public void sleep(long delayMillis) {
			// Removing the pending what-0 tick keeps one chain alive: when a second start message
			// (what 11) arrives, its update() replaces the queued tick instead of adding a second
			// loop.
			this.removeMessages(0);
			this.sendMessageDelayed(this.obtainMessage(0), delayMillis);
		}

		/**
		 * 设置刷新的状态
		 * @param flag
		 */
		public void enable(boolean flag) {
			HandlerRun = flag;
		}

		/**
		 * 获取刷新的状态
		 * @return
		 */
		public boolean isRun() {
			return HandlerRun;
		}
	}

	/**
	 * 刷新视频画面
	 */
	private void update() {
		// 获取播放器当前的状态
		long startTick = System.currentTimeMillis();
		// The native state, read through m_g_player_handle, decides below whether a frame is
		// drawn.
		m_TmpcState = m_Instance.tmpcGetPlayerState(m_g_player_handle);
		m_State = m_TmpcState;
		if (!m_BViewCreated) {
			// Drops the black placeholder from create() so the surface content shows through from
			// now on.
			setBackgroundColor(Color.TRANSPARENT);
			m_BViewCreated = true;
		}
		// Only the nested drawing is gated by state; the reschedule at the end runs in every
		// state.
		if (m_State > PLAYER_STOPED) {
			// 通知图片的大小发送变化
			rawPictureSizeChanged(m_VideoRawWidth, m_VideoRawHeight);
			// Each successful tmpcBeginShow is paired with tmpcEndShow, including when no buffer
			// is allocated yet: that frame is skipped and the reschedule below still runs.
			show: if (m_Instance.tmpcBeginShow()) {
				// 检查原始数据图片的空间
				if (m_RawPicture == null || m_RawPicture.length == 0) {
					// 释放BUFFER
					m_Instance.tmpcEndShow();
					Util.Trace("...................... rawPicture == null!!!");
					break show;
				}
				// 获取原始Buffer
				int length = m_Instance.tmpcGetRawPicture(m_RawPicture,
						m_RawPicture.length << 2);
				// Capacity was passed in bytes, the int count shifted left by 2 (e.g. 320x240
				// gives 76800 ints and 307200 bytes); a non-positive result means no frame this
				// tick.
				if (length > 0) {
					// 填充数据
					m_Bitmap.setPixels(m_RawPicture, 0, m_RawWidth, 0, 0,
							m_RawWidth, m_RawHeight);
					// 画布加锁
					synchronized (surfaceLock) {
						// m_RectDest stays null until setPictureFixToHolder has run with a valid
						// size, so nothing is drawn before the first fit.
						if (m_Instance.mSurface != null && m_RectDest != null) {
							// lockCanvas can throw while the surface is being torn down; the
							// exception is treated as a missing canvas and the frame is dropped.
							try {
								// 获取画布
								m_Canvas = m_Instance.mSurface
										.lockCanvas(m_RectDest);
							} catch (Exception e) {
								m_Canvas = null;
								e.printStackTrace();
							}
							// concat applies the fit matrix, so the bitmap is drawn at m_PictureX
							// and m_PictureY, which are in unscaled coordinates.
							if (m_Canvas != null) {
								// 绘制图片
								m_Canvas.concat(m_Matrix); // 放大或者缩小
								m_Canvas.drawBitmap(m_Bitmap, m_PictureX,
										m_PictureY, m_Paint);
								// 释放画布
								m_Instance.mSurface.unlockCanvasAndPost(m_Canvas);
							} else {
								Util.Trace("...................... canvas = null");
							}
						} else {
							Util.Trace("...................... surface = null");
						}
					}
				} else {
					Util.Trace("..................... NO pictureBuffer");
				}

				// 释放BUFFER
				m_Instance.tmpcEndShow();
			}
		}
		// 计算需要延时的时间
		long endTick = System.currentTimeMillis();
		// Elapsed time is subtracted to hold a steady pace: with WAIT_TIME 15 and 4 ms used, the
		// delay is 11; with 13 ms used, 2 is raised to 5.
		long useTick = endTick - startTick;
		long delayTick = WAIT_TIME - useTick; // 减去本次刷新数据消耗的时间
		if (delayTick < RefreshHandler.SLEEP_TIME) {
			delayTick = RefreshHandler.SLEEP_TIME;
		}
		// 是否执行刷新
		if (m_RedrawHandler.isRun()) {
			// 延时处理
			m_RedrawHandler.sleep(delayTick);
		} else {
			// When refresh is disabled, one all-zero frame is drawn over the last image and no
			// next tick is scheduled, which ends the loop.
			Util.Trace("---STOP REFRESH HANDLER---");
			Util.Trace("---rawWidth=" + m_RawWidth + "  rawHeight="
					+ m_RawHeight + "---");
			// 视频图片复位
			if (m_RawWidth != 0 && m_RawHeight != 0) {
				int length = m_RawWidth * m_RawHeight;
				// 分配原始图片的空间
				m_RawPicture = new int[length];
				if (m_RawPicture != null) {
					for (int i = 0; i < length; i++) {
						m_RawPicture[i] = 0x0;
					}
					// Reuses the existing bitmap if there is one; only the pixel content is reset.
					if (m_Bitmap == null) {
						m_Bitmap = Bitmap.createBitmap(m_RawWidth, m_RawHeight,
								Bitmap.Config.RGB_565);
					}
					m_Bitmap.setPixels(m_RawPicture, 0, m_RawWidth, 0, 0,
							m_RawWidth, m_RawHeight);
					// 画布加锁
					synchronized (surfaceLock) {
						if (m_Instance.mSurface != null && m_RectDest != null) {
							try {
								// 获取画布
								m_Canvas = m_Instance.mSurface
										.lockCanvas(m_RectDest);
							} catch (Exception e) {
								m_Canvas = null;
								e.printStackTrace();
							}
							if (m_Canvas != null) {
								// 绘制图片
								m_Canvas.concat(m_Matrix); // 放大或者缩小
								m_Canvas.drawBitmap(m_Bitmap, m_PictureX,
										m_PictureY, m_Paint);
								// 释放画布
								m_Instance.mSurface.unlockCanvasAndPost(m_Canvas);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 刷新surface尺寸
	 */
	private void updateSurfaceSize() {
		// 获取播放器当前的状态
		long startTick = System.currentTimeMillis();
		m_TmpcState = m_Instance.tmpcGetPlayerState(m_g_player_handle);
		// Resizes the holder only when the known video size differs from the current one.
		rawPictureSizeChangedOnHolder(m_VideoRawWidth, m_VideoRawHeight);
		// 计算需要延时的时间
		long endTick = System.currentTimeMillis();
		long useTick = endTick - startTick;
		long delayTick = WAIT_TIME - useTick; // 减去本次刷新数据消耗的时间
		if (delayTick < RefreshHandler.SLEEP_TIME) {
			delayTick = RefreshHandler.SLEEP_TIME;
		}

		// 是否执行刷新
		if (m_RedrawHandler.isRun()) {
			// 延时处理
			m_RedrawHandler.sleep(delayTick);
		}
	}

	/**
	 * 通知图片的大小发生变化
	 * @param rawWidth
	 * @param rawHeight
	 */
	private void rawPictureSizeChanged(int rawWidth, int rawHeight) {
		// Acts only on a real change, and ignores non-positive sizes, so a 0x0 size reported
		// before the video is known keeps the old buffers.
		if (m_RawWidth != rawWidth || m_RawHeight != rawHeight) {
			if (rawWidth > 0 && rawHeight > 0) {
				m_RawWidth = rawWidth;
				m_RawHeight = rawHeight;
				Util.Trace("rawPictureSizeChanged");
				Util.Trace("rawW =" + m_RawWidth + "  rawH = " + m_RawHeight);
				// The buffer and bitmap are replaced together under the lock the drawing blocks
				// hold, so a draw never sees a mismatched pair.
				synchronized (surfaceLock) {
					Util.Trace("new rawPicture");
					// 分配原始图片的空间
					m_RawPicture = null;
					m_RawPicture = new int[m_RawWidth * m_RawHeight];
					m_Bitmap = Bitmap.createBitmap(m_RawWidth, m_RawHeight,
							Bitmap.Config.RGB_565);
				}
				SurfaceHolder h = getHolder();
				// Rebuilds the matrix and offsets for the new frame size against the current
				// holder.
				setPictureFixToHolder(m_RawWidth, m_RawHeight, h);
			}
		}
	}

	/**
	 * 通知图片的大小发送变化
	 * @param rawWidth
	 * @param rawHeight
	 */
	private void rawPictureSizeChangedOnHolder(int rawWidth, int rawHeight) {
		if (m_RawWidth != rawWidth || m_RawHeight != rawHeight) {
			if (rawWidth > 0 && rawHeight > 0) {
				m_RawWidth = rawWidth;
				m_RawHeight = rawHeight;
				// With no holder yet, the size is only recorded; surfaceCreated applies m_RawWidth
				// and m_RawHeight to the holder later for the TMPC public type.
				if(m_Holder!=null){
							m_Holder.setFixedSize(m_RawWidth, m_RawHeight);
							m_Holder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
				}
			}
		}
	}

	/**
	 * 设置图片与Holder的适应方式
	 * @param rawWidth
	 * @param rawHeight
	 * @param holder
	 */
	private void setPictureFixToHolder(int rawWidth, int rawHeight,
			SurfaceHolder holder) {
		if (holder == null) {
			Util.Trace("TMPCPlayer::setPictureFixToHolder: holder = null");
			return;
		}
		// A non-positive size would divide by zero in the scale, so the previous matrix, rect and
		// offsets are left as they are.
		if (rawWidth <= 0 || rawHeight <= 0) {
			Util.Trace("TMPCPlayer::setPictureFixToHolder: width = " + rawWidth
					+ "; height = " + rawHeight);
			return;
		}
		Util.Trace("setPictureFixToHolder0");
		synchronized (surfaceLock) {
			Util.Trace("setPictureFixToHolder1");
			m_Instance.mSurface = null;
			m_Instance.mSurface = holder.getSurface(); // 申请获取Surface

			m_RectDest = null;
			// The whole surface frame is both the lockCanvas region and the box the picture is
			// fitted into.
			m_RectDest = holder.getSurfaceFrame(); // 申请获取显示区域
			m_Matrix = null;
			m_Matrix = new Matrix();
			int scW = m_RectDest.right - m_RectDest.left;
			int scH = m_RectDest.bottom - m_RectDest.top;

			Util.Trace("rect = " + m_RectDest.left + " " + m_RectDest.top + " "
					+ m_RectDest.right + " " + m_RectDest.bottom);
			Util.Trace("setPictureFixToHolder2 :" + scW + "*" + scH + " => "
					+ rawWidth + "*" + rawHeight);
			int rotation = 0;
			// Rotates when frame and picture disagree in orientation, e.g. raw 320x240 (landscape)
			// on a 480x800 frame (portrait) gives 90.
			if ((rawWidth > rawHeight && scW < scH)
					|| (rawWidth < rawHeight && scW > scH)) {
				Util.Trace("rotation = 90");
				rotation = 90;
			}

			float scale = 1;
			if (rotation == 0) { // 不旋转
				// Uses the smaller ratio to fit without cropping: raw 320x240 on 800x480 gives s1
				// 2.5 and s2 2.0, so scale 2, picture 640x480, X (800-640)/2 = 80, Y 0.
				float s1 = (float) scW / rawWidth;
				float s2 = (float) scH / rawHeight;
				scale = s1 < s2 ? s1 : s2;
				m_PictureW = (int) (scale * rawWidth);
				m_PictureH = (int) (scale * rawHeight);
				m_PictureX = 0;
				m_PictureY = 0;
				if (m_PictureW < scW) {
					m_PictureX = (scW - m_PictureW) / 2;
				}
				if (m_PictureH < scH) {
					m_PictureY = (scH - m_PictureH) / 2;
				}
			} else if (rotation == 90) {// 旋转90度
				// Fits the picture against the swapped frame: raw 320x240 on 480x800 gives s1 2.5
				// and s2 2.0, so scale 2, picture 640x480, X (800-640)/2 = 80, and since 480 is
				// not below 480, Y = -480.
				float s1 = (float) scH / rawWidth;
				float s2 = (float) scW / rawHeight;
				scale = s1 < s2 ? s1 : s2;
				m_PictureW = (int) (scale * rawWidth);
				m_PictureH = (int) (scale * rawHeight);
				m_PictureX = 0;
				m_PictureY = 0;
				if (m_PictureW < scH) {
					m_PictureX = (scH - m_PictureW) / 2;
				}
				if (m_PictureH < scW) {
					// postRotate(90) maps (x, y) to (-y, x), so shifting Y by -scW puts the
					// rotated picture back inside 0..scW horizontally.
					m_PictureY = (scW - m_PictureH) / 2 - scW;
				} else {
					m_PictureY = -scW;
				}
			}
			// Offsets are divided by the scale because the matrix multiplies them again at draw
			// time: X 80 at scale 2 becomes 40.
			m_PictureX = (int) (m_PictureX / scale);
			m_PictureY = (int) (m_PictureY / scale);
			m_Paint = null;
			// Bitmap filtering is enabled only when scaling; at exactly 1.0 a null paint draws the
			// pixels unfiltered.
			if (scale != 1.0f) {
				m_Paint = new Paint();
				m_Paint.setFlags(Paint.FILTER_BITMAP_FLAG);
			}
			// Scale is applied, then rotation about the origin; the offsets computed above assume
			// this transform.
			m_Matrix.postScale(scale, scale); // 缩放
			m_Matrix.postRotate(rotation); // 按需顺时针旋转
		}
	}
	
	/**
	 * 清屏surface
	 * @param videoRawWidth
	 * @param videoRawHeight
	 */
	public void cleanSurface(int videoRawWidth, int videoRawHeight) {
		// Without a holder there is no frame to size the clearing picture against, so nothing is
		// cleared.
		if (m_Holder == null || m_Holder.getSurfaceFrame() == null) {
			return;
		}
		Rect rectDest;
		Canvas canvas = null;
		rectDest = m_Holder.getSurfaceFrame(); // 申请获取显示区域

		Util.Trace("rectDest===cleanSurface==rectDest.left="+rectDest.left);
		Matrix mMatrix = new Matrix();
		int scW = rectDest.right - rectDest.left;
		int scH = rectDest.bottom - rectDest.top;
		// Same smallest-ratio fit as setPictureFixToHolder, but with no rotation and zero offsets.
		float s1 = (float) scW / videoRawWidth;
		float s2 = (float) scH / videoRawHeight;
		float scale = s1 < s2 ? s1 : s2;
		m_PictureW = (int) (scale * videoRawWidth);
		m_PictureH = (int) (scale * videoRawHeight);
		m_PictureX = 0;
		m_PictureY = 0;
		mMatrix.postScale(scale, scale);

		// 视频图片复位
		m_VideoSurfaceWidth = videoRawWidth;
		// These fields also hold the window size that restMediaRect reapplies, so clearing
		// replaces that with the raw video size.
		m_VideoSurfaceHeight = videoRawHeight;
		// A zero dimension would make an empty bitmap, so clearing is skipped in that case.
		if (m_VideoSurfaceWidth != 0 && m_VideoSurfaceHeight != 0) {
			int length = m_VideoSurfaceWidth * m_VideoSurfaceHeight;
			// 分配原始图片的空间
			int[] pixels = new int[length];
			if (pixels != null) {
				for (int i = 0; i < length; i++) {
					pixels[i] = 0x0;
				}
				Bitmap bitmap = Bitmap.createBitmap(m_VideoSurfaceWidth,
						m_VideoSurfaceHeight, Bitmap.Config.RGB_565);
				bitmap.setPixels(pixels, 0, m_VideoSurfaceWidth, 0, 0,
						m_VideoSurfaceWidth, m_VideoSurfaceHeight);
				// 画布加锁
				synchronized (surfaceLock) {
					if (m_Instance.mSurface != null && rectDest != null) {
						try {
							// 获取画布
							canvas = m_Instance.mSurface.lockCanvas(rectDest);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Drawn with the m_Paint left by the last fit, so filtering follows that
						// fit's scale.
						if (canvas != null) {
							// 绘制图片
							canvas.concat(mMatrix); // 放大或者缩小
							canvas.drawBitmap(bitmap, m_PictureX, m_PictureY,
									m_Paint);
							// 释放画布
							m_Instance.mSurface.unlockCanvasAndPost(canvas);
						}
					}
				}
			}
		}
	}

	/**
	 * 控制媒体
	 * @param cmd
	 * @param param0
	 * @param param1
	 * @param param2
	 * @param param3
	 * @param param4
	 * @return
	 */
	public int mediaControl(int cmd, String param0, int param1, int param2,
			int param3, int param4) {
		Util.Trace(cmd + "  " + param0 + " " + param1 + " " + param2 + " "
				+ param3 + " " + param4);
		// Geometry commands pass width and height in param1 and param2, and x and y in param3 and
		// param4.
		switch (cmd) {
		case Enum_CmdType_MP_Create:
			create(param3, param4, param1, param2);
			break;
		case Enum_CmdType_MP_SetHandle:
			setTMPCHandle(param1);
			break;
		case Enum_CmdType_MP_SetInfo:
			setVideoRewSize(param1, param2);
			break;
		case Enum_CmdType_MP_Normal:// 窗口正常模式
			changeWindow(param3, param4, param1, param2);
			break;
		case Enum_CmdType_MP_FullScreen:// 全屏显示
			fullScreen();
			break;
		case Enum_CmdType_MP_AudioTrack:// 创建音频AudioTrack
			// param1 is the sample rate in Hz, param2 the bits per sample and param3 the channel
			// count.
			creatAudioTrack(param1, param2, param3);
			break;
		case Enum_CmdType_MP_Stop: // 停止
			stop();
			break;
		case Enum_CmdType_MP_Visble:
			Util.Trace("Enum_CmdType_MP_Visble: width=" + param1 + ", height="
					+ param2);
			setVisibility(true);
			break;
		case Enum_CmdType_MP_Hidden:
			setVisibility(false);
			break;
		case Enum_CmdType_MP_UrlRoute:
			changeRoute(param0);
			break;
		case Enum_CmdType_MP_MoveWindow:
			changeWindow(param3, param4, param1, param2);
			break;
		case Enum_CmdType_MP_SetAutoRotateScreen:
			setAutoRotateScreen(param1);
			break;
		}
		// Returns 0 for every cmd, including unknown codes, which are ignored.
		return 0;
	}

	/**
	 * 创建音频播放器
	 * @param sampleRateHz
	 * @param bits
	 * @param channel
	 */
	private void creatAudioTrack(int sampleRateHz, int bits, int channel) {
		Util.Trace("demo: creatAudioTrack ");
		int format;
		// Only 8 and 16 bits are mapped; any other value returns without creating a track, so
		// mAudioTrack keeps its previous value.
		switch (bits) {
		case 8:
			format = AudioFormat.ENCODING_PCM_8BIT;
			break;
		case 16:
			format = AudioFormat.ENCODING_PCM_16BIT;
			break;
		default:
			Util.Trace("format Error");
			return;
		}
		int channels;
		// Only 1 or 2 channels are accepted, mapped to mono and stereo.
		switch (channel) {
		case 1:
			channels = AudioFormat.CHANNEL_CONFIGURATION_MONO;
			break;
		case 2:
			channels = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
			break;
		default:
			Util.Trace("channels Error");
			return;
		}
		// 计算Buffer的大小
		audiotrack_buffersize = AudioTrack.getMinBufferSize(sampleRateHz,
				channels, format);
		// 创建播放器
		mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRateHz,
				channels, format, audiotrack_buffersize, AudioTrack.MODE_STREAM);
		Util.Trace("buffsersize = " + audiotrack_buffersize);
	}

	/**
	 * 设置TMPC播放句柄
	 */
	public void setTMPCHandle(int handle) {
		// update() and updateSurfaceSize pass this handle to tmpcGetPlayerState.
		m_g_player_handle = handle;
	}

	/**
	 * 设置媒体的原始宽高
	 * @param width
	 * @param height
	 */
	public void setVideoRewSize(int width, int height) {
		// For the TMPC and PE types, the next update() picks up this size through
		// rawPictureSizeChanged; only the TMPC public type resizes the holder here.
		m_VideoRawWidth = width;
		m_VideoRawHeight = height;
		Util.Trace("Enum_CmdType_MP_SetInfo: [" + m_VideoRawWidth + ", "
				+ m_VideoRawHeight + "]");
		if (MEDIA_PLAYER_TYPE == TMPC_MEDIA_PLAYER_PublicSurface) {
			rawPictureSizeChangedOnHolder(m_VideoRawWidth, m_VideoRawHeight);
		}
	}

	/**
	 * 全屏
	 */
	public void fullScreen() {
		Util.Trace("fullScreen");
		m_Instance.setBarVisibility(false);
		m_VideoIsFull = true;
		// The orientation request goes through the static appActivity, not m_Instance.
		if (m_BAutoRotateScreen) {
			VenusActivity.appActivity
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		// Full screen means the default display's full pixel size, with the window placed at 0,0.
		DisplayMetrics dm = new DisplayMetrics();
		VenusActivity.appActivity.getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		Util.Trace("fullScreen========widthPixels======" + dm.widthPixels
				+ "==heightPixels=======" + dm.heightPixels);
		// These types keep the video's aspect through WDPictureSizeChanged; the others stretch the
		// view to the whole display.
		if (MEDIA_PLAYER_TYPE == WD_MEDIA_PLAYER_PublicSurface
				|| MEDIA_PLAYER_TYPE == SYSTEM_MEDIA_PALYER) {
			WDPictureSizeChanged(dm.widthPixels, dm.heightPixels, 0, 0);
		} else {
			LayoutParams lp1 = new LayoutParams(dm.widthPixels,
					dm.heightPixels, 0, 0);
			setLayoutParams(lp1);
		}
		// The full-screen geometry is stored so restMediaRect reapplies it.
		m_VideoSurfaceX = 0;
		m_VideoSurfaceY = 0;
		m_VideoSurfaceWidth = dm.widthPixels;
		m_VideoSurfaceHeight = dm.heightPixels;
		Util.Trace("fullScreen========m_VideoSurfaceWidth======"
				+ m_VideoSurfaceWidth + "==m_VideoSurfaceHeight======="
				+ m_VideoSurfaceHeight);
	}

	/**
	 * 正常模式
	 * @param posX
	 * @param posY
	 * @param width
	 * @param height
	 */
	public void changeWindow(int posX, int posY, int width, int height) {
		Util.Trace("Enum_CmdType_MP_Normal: width=" + width + ", height="
				+ height);
		m_InitWidth = width;
		m_InitHeight = height;
		m_InitX = posX;
		m_InitY = posY;
		m_VideoIsFull = false;
		m_Instance.setBarVisibility(m_Instance.mHaveStatusBar);
		if (m_BAutoRotateScreen) {
			VenusActivity.appActivity
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// The companion venusView is reset to the render size before the video window is placed.
		LayoutParams lp0 = new LayoutParams(m_Instance.javaGetRenderWidth(),
				m_Instance.javaGetRenderHeight(), 0, 0);
		m_Instance.venusView.setLayoutParams(lp0);
		if (MEDIA_PLAYER_TYPE == WD_MEDIA_PLAYER_PublicSurface
				|| MEDIA_PLAYER_TYPE == SYSTEM_MEDIA_PALYER) {
			WDPictureSizeChanged(width, height, posX, posY);
		} else {
			LayoutParams lp1 = new LayoutParams(width, height, posX, posY);
			setLayoutParams(lp1);
		}
		// Stored so restMediaRect and GetRealSurfaceSize can reapply this geometry later.
		m_VideoSurfaceX = posX;
		m_VideoSurfaceY = posY;
		m_VideoSurfaceWidth = width;
		m_VideoSurfaceHeight = height;
	}

	/**
	 * 停止播放
	 */
	public void stop() {
		m_Instance.setBarVisibility(m_Instance.mHaveStatusBar);
		m_VideoIsFull = false;
		if (m_BAutoRotateScreen) {
			VenusActivity.appActivity
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		if (m_RedrawHandler != null) {
			// Ends the refresh loop after the tick already queued; that tick then draws the
			// clearing frame in update().
			m_RedrawHandler.enable(false);
		}
		if (MEDIA_PLAYER_TYPE == PE_MEDIA_PLAYER
				|| MEDIA_PLAYER_TYPE == TMPC_MEDIA_PLAYER
				|| MEDIA_PLAYER_TYPE == WD_MEDIA_PLAYER_PublicSurface) {
			// Clears the raw-size area immediately, so the last frame is not left on screen.
			cleanSurface(m_RawWidth, m_RawHeight);
		}
		setVisibility(INVISIBLE);
	}

	// 路由处理
	public void changeRoute(String route) {
		// A null or empty route sends nothing.
		if (route == null || route.length() == 0) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("route", route);
		// The route travels as message code 0 with the string under the key route.
		SystemConnectionManager.getInstance().sendMessage(0, bundle);
	}

	/**
	 * 设置自动转屏
	 * @param rotate
	 */
	public void setAutoRotateScreen(int rotate) {
		// Values other than 0 and 1 leave the flag unchanged.
		if (rotate == 0) {
			m_BAutoRotateScreen = false;
		} else if (rotate == 1) {
			m_BAutoRotateScreen = true;
		}
	}

	/**
	 * 重设置媒体的大小
	 */
	public void restMediaRect() {
		Util.Trace("restMediaRect========MEDIA_PLAYER_TYPE======"
				+ MEDIA_PLAYER_TYPE);
		Util.Trace("restMediaRect========m_VideoSurfaceWidth======"
				+ m_VideoSurfaceWidth + "==m_VideoSurfaceHeight======="
				+ m_VideoSurfaceHeight + "==m_VideoSurfaceX======="
				+ m_VideoSurfaceX + "==m_VideoSurfaceY======="
				+ m_VideoSurfaceY);
		// Reapplies the stored window geometry: through the aspect fit for the WD and system
		// types, as plain layout params for the others.
		if (MEDIA_PLAYER_TYPE == WD_MEDIA_PLAYER_PublicSurface
				|| MEDIA_PLAYER_TYPE == SYSTEM_MEDIA_PALYER) {
			if (m_Instance.mDispalyMode == 1) {
				WDPictureSizeChanged(m_VideoSurfaceWidth, m_VideoSurfaceHeight,
						m_VideoSurfaceX, m_VideoSurfaceY);
			} else {
				WDPictureSizeChanged(m_VideoSurfaceWidth, m_VideoSurfaceHeight,
						m_VideoSurfaceX, m_VideoSurfaceY);
			}
		} else {
			if (m_Instance.mDispalyMode == 1) {
				LayoutParams lp = new LayoutParams(m_VideoSurfaceWidth,
						m_VideoSurfaceHeight, m_VideoSurfaceX,
						m_VideoSurfaceY);
				setLayoutParams(lp);
			} else {
				LayoutParams lp = new LayoutParams(m_VideoSurfaceWidth,
						m_VideoSurfaceHeight, m_VideoSurfaceX,
						m_VideoSurfaceY);
				setLayoutParams(lp);
			}

		}
	}

	/**
	 * 设置媒体的大小
	 */
	public void WDPictureSizeChanged(int width, int height, int x, int y) {
		Util.Trace("WDPictureSizeChanged==@@@==width" + width + ",height:"
				+ height + ",x:" + x + ",y:" + y + ",m_RealWidth:"
				+ m_RealWidth + ",m_RealHeight:" + m_RealHeight);
		// Fits only when the real size is known and portrait: real 480x800 in a 720x1280 box gives
		// s1 1.5 and s2 1.6, so scale 1.5, size 720x1200, and y shifted down by 40.
		if (m_RealWidth > 0 && m_RealHeight > 0
				&& m_RealWidth < m_RealHeight) {
			float s1 = (float) width / m_RealWidth;
			float s2 = (float) height / m_RealHeight;
			float scale = s1 < s2 ? s1 : s2;
			int fullScreenWidth = (int) (scale * m_RealWidth);
			int fullScreenHeight = (int) (scale * m_RealHeight);
			int fullScreenX = x, fullScreenY = y;
			if (fullScreenWidth < width) {
				fullScreenX += (width - fullScreenWidth) / 2;
			}
			if (fullScreenHeight < height) {
				fullScreenY += (height - fullScreenHeight) / 2;
			}
			Util.Trace("WDPictureSizeChanged====fullScreenX"
					+ ":" + fullScreenX + ",fullScreenY:" + fullScreenY);
			Util.Trace("WDPictureSizeChanged0====width" + width
					+ ",height:" + height + ",fullScreenWidth:"
					+ fullScreenWidth + ",fullScreenHeight:"
					+ fullScreenHeight);
			LayoutParams lpx = new LayoutParams(fullScreenWidth,
					fullScreenHeight, fullScreenX, fullScreenY);
			setLayoutParams(lpx);
		} else {
			Util.Trace("WDPictureSizeChanged1====width" + width
					+ ",height:" + height + ",realWidth:" + m_RealWidth
					+ ",realHeight:" + m_RealHeight + ",fullScreenWidth:"
					+ 0 + ",fullScreenHeight:" + 0);
			// Otherwise the view takes the requested box unchanged.
			LayoutParams lpx = new LayoutParams(width, height, x, y);
			setLayoutParams(lpx);
		}
	}

	/**
	 * surface 是否准备就绪
	 * @return
	 */
	public boolean isSurfaceViewReady() {
		// m_Holder is set by surfaceCreated and surfaceChanged and is not cleared by
		// surfaceDestroyed, so this stays true after the first creation.
		if (m_Holder != null) {
			return true;
		}
		return false;
	}

	public int GetSurfaceViewWidth() {
		if (m_Holder != null) {
			// The static rect is shared by all instances and keeps the last frame read; it is
			// returned when there is no holder.
			rect = m_Holder.getSurfaceFrame();
		}
		if (rect != null) {
			return rect.width();
		}
		return 0;
	}

	public int GetSurfaceViewHeight() {
		if (m_Holder != null) {
			rect = m_Holder.getSurfaceFrame();
		}
		if (rect != null) {
			return rect.height();
		}
		return 0;
	}

	/**
	 * 创建视频窗口
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 */
	private void create(int x, int y, int width, int height) {
		// A black placeholder covers the view until the first update() makes the background
		// transparent.
		if (!m_BViewCreated
				&& (MEDIA_PLAYER_TYPE == TMPC_MEDIA_PLAYER || MEDIA_PLAYER_TYPE == PE_MEDIA_PLAYER)) {
			setBackgroundColor(Color.BLACK);
		}
		if (MEDIA_PLAYER_TYPE == WD_MEDIA_PLAYER_PublicSurface
				|| MEDIA_PLAYER_TYPE == SYSTEM_MEDIA_PALYER) {
			WDPictureSizeChanged(width, height, x, y);
		} else {
			LayoutParams lp1 = new LayoutParams(width, height, x, y);
			setLayoutParams(lp1);
		}
		m_VideoSurfaceX = x;
		m_VideoSurfaceY = y;
		m_VideoSurfaceWidth = width;
		m_VideoSurfaceHeight = height;
		// Starts the refresh loop for these types; for the WD type RefreshHandler handles the
		// message as a no-op.
		if (MEDIA_PLAYER_TYPE == TMPC_MEDIA_PLAYER
				|| MEDIA_PLAYER_TYPE == TMPC_MEDIA_PLAYER_PublicSurface
				|| MEDIA_PLAYER_TYPE == WD_MEDIA_PLAYER_PublicSurface
				|| MEDIA_PLAYER_TYPE == PE_MEDIA_PLAYER) {
			m_State = PLAYER_PLAYING;
			m_RedrawHandler.enable(true);
			// Message code 11 with delay 0 runs the first tick on the next pass of the main
			// looper.
			Message msg = m_RedrawHandler.obtainMessage(11);
			m_RedrawHandler.sendMessageDelayed(msg, 0);
		}
		setVisibility(VISIBLE);
	}


	/**
	 * 设置surface的可见性
	 * @param visibility
	 */
	public void setVisibility(boolean visibility) {
		// Boolean overload; the inner setVisibility(VISIBLE) and setVisibility(INVISIBLE) calls go
		// to View's int version.
		if (visibility) {
			if (MEDIA_PLAYER_TYPE == TMPC_MEDIA_PLAYER
					|| MEDIA_PLAYER_TYPE == PE_MEDIA_PLAYER
					|| MEDIA_PLAYER_TYPE == TMPC_MEDIA_PLAYER_PublicSurface
					|| MEDIA_PLAYER_TYPE == WD_MEDIA_PLAYER_PublicSurface) {
				m_State = PLAYER_PLAYING;
				m_RedrawHandler.enable(true);
				Message msg = m_RedrawHandler.obtainMessage(11);
				m_RedrawHandler.sendMessageDelayed(msg, 0);
			}
			setVisibility(VISIBLE);
		} else {
			// Only the bitmap-drawing types clear the surface before hiding; the refresh loop is
			// not stopped here.
			if (MEDIA_PLAYER_TYPE == PE_MEDIA_PLAYER
					|| MEDIA_PLAYER_TYPE == TMPC_MEDIA_PLAYER) {
				cleanSurface(m_RawWidth, m_RawHeight);
			}
			setVisibility(INVISIBLE);
		}
	}


	/**
	 * 设置surface 移动后的坐标
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 */
	public void sendMoveWindowMessage(int x, int y, int width, int height) {
		Util.Trace("sendMoveWindowMessage====width:" + width + ",height:"
				+ height + ",x:" + x + ",y:" + y);
		// Unlike changeWindow, this always goes through the aspect fit for every player type and
		// leaves bars and orientation alone.
		m_VideoSurfaceX = x;
		m_VideoSurfaceY = y;
		m_VideoSurfaceWidth = width;
		m_VideoSurfaceHeight = height;
		WDPictureSizeChanged(width, height, x, y);
	}
}
