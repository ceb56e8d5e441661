/*
 * Gives one shared entry point for the player. getInstance keeps a single observer tied to the
 * first activity passed in. InitObserver accepts only the "sys" provider, and only it makes a
 * SysPlayer and sets the activity's player type. Most other methods forward straight to that
 * player, so they need a successful InitObserver first, and DeInitObserver releases the player and
 * drops it. The picture and state methods at the end return fixed values.
 */
package com.elmerex.video.sysplayer;

import com.elmerex.video.MediaView;
import com.elmerex.video.Util;
import com.elmerex.video.VenusActivity;

public class SysPlayerObserver {
	public static final String PROVIDER_SYS = "sys";

	private String ACTIVE_PROVIDER = null;

	private static SysPlayerObserver instance = null;

	private VenusActivity venusHandle = null;

	public SysPlayer player;

	private SysPlayerObserver(VenusActivity venusHandle) {
		instance = this;
		this.venusHandle = venusHandle;
	}

	/**
	 * Only the first call's handle is used, and later calls return the same observer whatever
	 * handle they pass.
	 */
	public static SysPlayerObserver getInstance(VenusActivity handle) {
		Util.Trace("PlayerObserver::getInstance1-------------------");
		if (instance == null) {
			instance = new SysPlayerObserver(handle);
			Util.Trace("PlayerObserver::getInstance2");
		}
		return instance;
	}

	/**
	 * The provider is stored even when it is not supported, and in that case the method returns
	 * false without making a player. An existing player is kept across repeated calls.
	 */
	public boolean InitObserver(String strProvider) {
		Util.Trace("InitObserver " + strProvider);
		ACTIVE_PROVIDER = strProvider;
		Util.Trace("InitObserver ----ACTIVE_PROVIDER--"+ACTIVE_PROVIDER);
		if (PROVIDER_SYS.equals(ACTIVE_PROVIDER)) {
			if (player == null) {
				player = new SysPlayer(venusHandle);
			}
			venusHandle.javaSetMediaplayerType(MediaView.SYSTEM_MEDIA_PALYER);
			Util.Trace("InitObserver ----player--"+player);
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Dropping the player means the next InitObserver builds a new SysPlayer.
	 */
	public void DeInitObserver() {

		ACTIVE_PROVIDER = null;

		if (player != null) {
			player.playerRelease();
			player = null;
		}
	}

	public String getPlayerProvider() {
		return ACTIVE_PROVIDER;
	}

	public boolean Create(int left, int top, int width, int height) {
		Util.Trace("playObserver ----Create--"+left+","+top+","+width+","+height);
		return player.playerCreate(left, top, width, height);

	}

	public boolean Release() {
		return player.playerRelease();
	}

	public boolean MoveWindow(int left, int top, int width, int height) {
		player.playerMoveWindow(left, top, width, height);
		return true;
	}

	public boolean FullScreen(boolean flag) {
		return player.FullScreen(flag);
	}

	/**
	 * showMode is not passed on, and postime is in seconds.
	 */
	public boolean Open(String mediaFile, int postime, int showMode) {
		Util.Trace("Open ----IN--"+mediaFile);
		return player.playerOpen(mediaFile, postime);
	}

	public boolean Play() {
		return player.playerPlay();
	}

	public boolean Pause() {
		Util.Trace("PlayerWD ----Pause");
		return player.playerPause();
	}

	public boolean Stop() {
		return player.playerStop();
	}

	public boolean Seek(int pos) {
		Util.Trace("[SysPlayerObserver Seek : " + pos + "]");
		return player.playerSeek(pos);
	}

	public int GetVolume() {
		return player.playerGetVolume();
	}

	public int SetVolume(int level) {
		return player.playerSetVolume(level);
	}

	public boolean DrawPicture(short[] dst, int dstBufferLen, int[] iDestWidth,
			int[] iDestHeight, int[] iVideoWidth, int[] iVideoHeight) {
		return true;
	}

	public int GetCurTime() {
		return player.playerGetCurTime();
	}

	public int GetTotalTime() {
		return player.playerGetTotalTime();
	}

	public int GetBufferPercent() {
		return player.playerGetBufferPercent();
	}

	/**
	 * Each call to playerGetStatus may refresh the stored status, and it is called once for the
	 * log and once for the result.
	 */
	public int GetStatus() {
		Util.Trace("PlayerWD ----GetStatus--"+player.playerGetStatus());
		return player.playerGetStatus();
	}

	public boolean Show(boolean flag) {
		return player.playerShow(flag);
	}

	public int GetPlayerState2(int mask) {
		return 0;
	}

	public boolean BeginShow() {
		return true;
	}

	public int GetRawPicture(int[] argb) {
		return 0;
	}

	public boolean EndShow() {
		return true;
	}

	public int GetVideoWidth(){
		return player.playerGetWidth();
	}
	
	public int GetVideoHeight() {
		return player.playerGetHeight();
	}
	
	public boolean UpdateSurface(){
		player.UpdateSurface();
		return true;
	}
}
