/*
 * Implements SoundBackend by handing each call to static native methods, so all instances share
 * one native engine. The static initializer loads two native libraries and sets the shared
 * available flag. The constructor clears that flag if engine creation fails, and SoundPoolManager
 * checks it again after construction.
 */
package com.dalretec.gbd.audio;

import android.content.res.AssetFileDescriptor;
import android.util.Log;

import java.io.FileDescriptor;

public class OpenSLSoundPool implements SoundBackend {
	private static String TAG = "OpenSLSoundPool";
	public static boolean available = false;

	static {
		try {
			System.loadLibrary("opensl-soundpool");
			available = true;
		} catch (UnsatisfiedLinkError e) {
			Log.e(TAG, e.getMessage());
		}

		// The second library is tried only after the first one loads, so a failure of either one
		// leaves available false.
		if (available) {
			try {
				System.loadLibrary("OpenSLES");
				available = true;
			} catch (UnsatisfiedLinkError e) {
				Log.e(TAG, e.getMessage());
				available = false;
			}
		}
	}

	public OpenSLSoundPool(int maxStreams, int sampleRate, int framesPerBuffer, int channels) {
		// Only mono is accepted, and any other channel count ends the process instead of throwing.
		if (channels != 1) {
			Log.d(TAG, "Unsupported channels");
			System.exit(1);
		}
		// create OpenSL engine
		int engineCreated = nativeCreateEngine(maxStreams, sampleRate, framesPerBuffer);
		// A result of 0 means the engine was not created. Because available is static, every later
		// check sees it as false.
		if (engineCreated == 0) {
			available = false;
		}
	}

	@Override
	public int play(int soundID, float leftVolume, float rightVolume, int priority, int loop,
			float rate) {
		// The native side takes a single volume, so only leftVolume is passed and rightVolume and
		// priority are dropped. A loop of -1 becomes true and any other value becomes false.
		return nativePlay(soundID, leftVolume, (loop == -1), rate);
	}

	@Override
	public int load(AssetFileDescriptor afd, int priority) {
		// The long offset and length are narrowed to int for the native call.
		return nativeLoad(afd.getFileDescriptor(), (int) afd.getStartOffset(), (int) afd.getLength());
	}

	@Override
	public void release() {
		nativeRelease();
	}

	@Override
	public void pause(int sound) {
		nativePause(sound);
	}

	@Override
	public void setRate(int sound, float rate) {
		nativeSetRate(sound, rate);
	}

	@Override
	public void resume(int sound) {
		nativeResume(sound);
	}

	@Override
	public void stop(int sound) {
		nativeStop(sound);
	}

	private static native int nativeCreateEngine(int maxStreams, int sampleRate, int framesPerBuffer);
	private static native int nativePlay(int soundId, float volume, boolean loop, float rate);
	private static native int nativeLoad(FileDescriptor fd, int offset, int length);
	private static native int nativeRelease();
	private static native void nativePause(int sound);
	private static native void nativeSetRate(int sound, float rate);
	private static native void nativeResume(int sound);
	private static native void nativeStop(int sound);
}
