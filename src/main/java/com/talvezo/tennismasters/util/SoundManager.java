package com.talvezo.tennismasters.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

// Holds the short sound effects, loaded once into a SoundPool and played by their index.
public class SoundManager {

	private SoundPool mSoundPool;
	private SparseIntArray mSoundPoolMap;
	private Context mContext;

	/**
	 * Must run before addSound or playSound; calling it again replaces the pool and the map.
	 */
	public void initSounds(Context c) {
		mContext = c;
		// At most 4 sounds play at once.
		mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		mSoundPoolMap = new SparseIntArray();
	}

	public void addSound(int index, int soundResId) {
		mSoundPoolMap.put(index, mSoundPool.load(mContext, soundResId, 1));
	}

	public void playSound(int index) {
		// An index never added maps to sound id 0, which plays nothing.
		mSoundPool.play(mSoundPoolMap.get(index), 1, 1, 1, 0, 1f);
	}
}
