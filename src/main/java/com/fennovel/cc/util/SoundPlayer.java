/*
 * Plays the system sound resource through one static SoundPool, releasing and replacing the
 * previous pool on each call.
 */
package com.fennovel.cc.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.fennovel.resources.R;

public class SoundPlayer {
	
	static SoundPool soundPool;
	/**
	 * 播放系统声音
	 */
	public static void playSystemSound(Context context,int soundResId ) {
		if (soundPool != null) {
			soundPool.release();
		}
		soundPool = new SoundPool(1,AudioManager.STREAM_SYSTEM,100);
		
		// Loading is asynchronous; SoundLoadListener starts playback once it completes.
		int soundId = soundPool.load(context, R.raw.system,1);
		SoundPool.OnLoadCompleteListener completeLisnner = new SoundLoadListener(soundId);
		soundPool.setOnLoadCompleteListener(completeLisnner);
	}
}
