/*
 * Marks playback as finished by storing 7, which is SysPlayer's STATUS_FINISHED value, in the
 * shared status field.
 */
package com.elmerex.video.sysplayer;

import android.media.MediaPlayer;

class SysPlayerCompletionListener implements MediaPlayer.OnCompletionListener {
	
	final SysPlayer owner;

	SysPlayerCompletionListener(SysPlayer owner) {
		this.owner = owner;
	}
	

	@Override
	public void onCompletion(MediaPlayer mp) {
		// playback finished
		SysPlayer.m_nStatus = 7;
	}

}
