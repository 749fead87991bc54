/*
 * Adapts an Android SoundPool to SoundBackend and passes every argument through unchanged. load
 * returns the pool's sound id and play returns a stream id, which pause, resume, setRate and stop
 * then take.
 */
package com.dalretec.gbd.audio;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundPoolBackend implements SoundBackend {
	private SoundPool pool = null;

	public SoundPoolBackend(int maxStreams) {
		// Plays on the music stream type. The last argument is the sample-rate converter quality.
		pool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
	}

	@Override
	public int play(int soundID, float leftVolume, float rightVolume, int priority, int loop,
			float rate) {
		return pool.play(soundID, leftVolume, rightVolume, priority, loop, rate);
	}

	@Override
	public int load(AssetFileDescriptor afd, int priority) {
		return pool.load(afd, priority);
	}

	@Override
	public void release() {
		pool.release();
		// After release the pool field is null, so later calls throw NullPointerException.
		pool = null;
	}

	@Override
	public void pause(int sound) {
		pool.pause(sound);
	}

	@Override
	public void setRate(int sound, float rate) {
		pool.setRate(sound, rate);
	}

	@Override
	public void resume(int sound) {
		pool.resume(sound);
	}

	@Override
	public void stop(int sound) {
		pool.stop(sound);
	}
}
