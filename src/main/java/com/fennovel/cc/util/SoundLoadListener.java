/*
 * Plays the stored sound once at full volume and normal rate when the pool reports a finished
 * load, ignoring sid and status.
 */
package com.fennovel.cc.util;

import android.media.SoundPool;

class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
	
	private final int soundId;
	SoundLoadListener(int soundId){
		this.soundId = soundId;
	}

	@Override
	public void onLoadComplete(SoundPool pool, int sid, int status) {
		pool.play(soundId, 1, 1, 1, 0, 1f);		
	}
	
}
