/*
 * The calls a sound engine must support. SoundPoolManager uses it to send each call to either
 * engine, using the ids returned by load and play.
 */
package com.dalretec.gbd.audio;

import android.content.res.AssetFileDescriptor;

public interface SoundBackend {
	public int play(int soundID, float leftVolume, float rightVolume, int priority, int loop,
			float rate);

	public int load(AssetFileDescriptor afd, int priority);

	public void release();

	public void pause(int sound);

	public void setRate(int sound, float rate);

	public void resume(int sound);

	public void stop(int sound);
}
