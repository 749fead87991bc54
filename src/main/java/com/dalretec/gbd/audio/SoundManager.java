package com.dalretec.gbd.audio;

/**
 * Facade over sound effects and music; every call is a no-op until initialize has created both
 * pools or after release has cleared them.
 */
public class SoundManager {
	private SoundPoolManager soundPool = null;
	private MediaPlayerPool player = null;
	private boolean mediaEnabled;
	private boolean poolEnabled;

	/**
	 * Stop music that is being played.
	 * 
	 * @param index The index of the music to stop.
	 */
	public final void stopMedia(int index) {
		if (player != null) {
			player.stop(index);
		}
	}

	/**
	 * Set the volume of the music being played.
	 * 
	 * @param index The index of the music to change.
	 * @param volume The new volume.
	 */
	public final void setMediaVolume(int index, float volume) {
		// Volume changes are dropped while music is disabled.
		if (mediaEnabled && (player != null)) {
			player.setVolume(index, volume);
		}
	}

	/**
	 * Play a sound.
	 * 
	 * @param index The index of the sound to play.
	 * @param sound The index of the sound FX within the sound bank.
	 */
	public final void playSound(int index, int sound) {
		playSound(index, sound, false, 1f, 1f);
	}

	public void initialize(int playCount, int maxStreams, int maxSounds) {
		// Passes 44100000 as queryFrequency and 16 as n, which reach OpenSLSoundPool as sampleRate
		// and framesPerBuffer.
		initialize(playCount, maxStreams, maxSounds, 44100000, 16);
	}

	/**
	 * Initialise the sound system
	 *
	 * @param playCount number of music tracks allowed to play at once
	 * @param maxStreams maximum number of streams that can play simultaneously
	 * @param maxSounds maximum number of sounds that can be loaded into memory
	 * @param queryFrequency query frequency
	 */
	public void initialize(int playCount, int maxStreams, int maxSounds, int queryFrequency, int n) {
		// Calling initialize twice replaces both pools without releasing the earlier ones.
		soundPool = new SoundPoolManager(maxStreams, maxSounds, queryFrequency, n);
		player = new MediaPlayerPool(playCount);
		mediaEnabled = true;
		poolEnabled = true;
	}

	/**
	 * Play a sound.
	 * 
	 * @param index The index of the sound slot to play the sound in.
	 * @param sound The index of the sound FX within the sound bank.
	 * @param loop Set to true if the sound is to be looped, false if not.
	 * @param rate The playback rate of the sound.
	 * @param volume The volume of the sound.
	 */
	public final void playSound(int index, int sound, boolean loop, float rate, float volume) {
		// While sounds are disabled, play requests are dropped rather than queued.
		if (poolEnabled && (soundPool != null)) {
			soundPool.playSound(index, sound, loop, rate, volume);
		}
	}

	/**
	 * Play a music track.
	 * 
	 * @param index The index of the music slot to play the sound in.
	 */
	public final void playMusic(int index, String name, boolean repeat) {
		if (mediaEnabled && (player != null)) {
			player.play(index, name, repeat);
		}
	}

	/**
	 * Load a sound bank.
	 * 
	 * @param file The name of the bank file to load into memory.
	 * @param slot The index of the entry in the bank's table to load.
	 */
	public void loadBank(String file, int slot) {
		// Banks load even while sounds are disabled; only initialize is required.
		if (soundPool != null) {
			soundPool.loadBank(file, slot);
		}
	}

	/**
	 * Enable/disable playback of music.
	 *
	 * @param value Set to true to enable, or to false to disable.
	 */
	public final void setMediaEnabled(boolean value) {
		mediaEnabled = value;
		// Switching music off stops the tracks that play.
		if (!value && (player != null)) {
			player.stopAll();
		}
	}

	/**
	 * Check if playback of music is enabled.
	 *
	 * @return Returns true if enabled, false if disabled.
	 */
	public final boolean isMediaEnabled() {
		return mediaEnabled;
	}

	/**
	 * Stop a sound that is being played.
	 *
	 * @param index The index of the sound to stop.
	 */
	public final void stopPoolSound(int index) {
		if (poolEnabled && (soundPool != null)) {
			soundPool.stopSound(index);
		}
	}

	/**
	 * Set the playback rate of a sound that is being played.
	 * 
	 * @param index The index of the sound to set playback rate for.
	 * @param rate The new playback rate.
	 */
	public final void setPoolRate(int index, float rate) {
		if (poolEnabled && (soundPool != null)) {
			soundPool.setSoundRate(index, rate);
		}
	}

	/**
	 * Enable/disable playback of sounds.
	 *
	 * @param value Set to true to enable, or to false to disable.
	 */
	public final void setPoolEnabled(boolean value) {
		poolEnabled = value;
	}

	/**
	 * Check if playback of sounds is enabled.
	 *
	 * @return Returns true if enabled, false if disabled.
	 */
	public final boolean isPoolEnabled() {
		return poolEnabled;
	}

	/**
	 * Pause all sound.
	 */
	public final void pauseAll() {
		pauseMedia();
		pausePool();
	}

	/**
	 * Resume all sound.
	 */
	public final void resumeAll() {
		resumeMedia();
		resumePool();
	}

	/**
	 * Pause all music.
	 */
	public final void pauseMedia() {
		if (mediaEnabled && (player != null)) {
			player.pauseAll();
		}
	}

	/**
	 * Resume all music.
	 */
	public final void resumeMedia() {
		if (mediaEnabled && (player != null)) {
			player.resumeAll();
		}
	}

	/**
	 * Pause all sounds.
	 */
	public final void pausePool() {
		// Unlike resumePool, pausing ignores poolEnabled, so sounds can still be paused after
		// sounds are disabled.
		if (soundPool != null) {
			soundPool.pauseAll();
		}
	}

	/**
	 * Resume all sounds.
	 */
	public final void resumePool() {
		if (poolEnabled && (soundPool != null)) {
			soundPool.resumeAll();
		}
	}

	/**
	 * Release the sound manager.
	 */
	public void release() {
		if (player != null) {
			player.release();
			player = null;
		}
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
	}

}
