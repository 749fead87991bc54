package com.dalretec.gbd.audio;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.dalretec.gbd.Core;
import com.dalretec.gbd.files.assets.AssetFileHandle;

import java.io.IOException;

/**
 * Fixed set of MediaPlayer instances indexed by music slot; indices must be non-negative, only the
 * upper bound is checked.
 */
public class MediaPlayerPool {
	private MediaPlayer[] players = null;
	private boolean[] paused;
	private int count;

	/**
	 * Constructor.
	 * 
	 * @param num The number of streams of music that can be played simultaneously.
	 */
	public MediaPlayerPool(int num) {
		count = num;
		paused = new boolean[num];
		players = new MediaPlayer[num];
		for (int i = 0; i < count; i++) {
			players[i] = new MediaPlayer();
			paused[i] = false;
		}
	}

	/**
	 * Pause all music.
	 */
	public final void pauseAll() {
		for (int i = 0; i < count; i++) {
			pause(i);
		}
	}

	/**
	 * Stop music that is being played.
	 * 
	 * @param index The index of the music to stop.
	 */
	public final void stop(int index) {
		if (index < count) {
			// A paused or finished player is neither stopped nor reset here.
			if (players[index].isPlaying()) {
				players[index].stop();
				players[index].reset();
			}
		}
	}

	/**
	 * Set the volume of the music being played.
	 * 
	 * @param index The index of the music to change.
	 * @param volume The new volume.
	 */
	public final void setVolume(int index, float volume) {
		if (index < count) {
			players[index].setVolume(volume, volume);
		}
	}

	/**
	 * Play a music track.
	 * 
	 * @param index The index of the music slot to play the music in.
	 * @param name The name of the music track in the APK assets.
	 */
	public final void play(int index, String name, boolean repeat) {
		// Stops any current track in the slot before the new data source is set.
		stop(index);

		if (index < count) {
			// The cast requires the file service to return an AssetFileHandle for music names.
			AssetFileHandle resource = (AssetFileHandle) Core.files.getFile(name);

			try {
				players[index].reset();

				AssetFileDescriptor file = resource.getAssets().openFd(resource.getPath());

				players[index].setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
				// The descriptor can be closed once setDataSource has taken it.
				file.close();
				players[index].prepare();
				// Playback is synchronous: prepare blocks until the track is ready. An IOException
				// leaves the slot reset and silent.
				players[index].seekTo(0);
				players[index].setLooping(repeat);
				players[index].setVolume(1f, 1f);
				players[index].start();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Resume all music.
	 */
	public final void resumeAll() {
		for (int i = 0; i < count; i++) {
			resume(i);
		}
	}

	/**
	 * Pauses the music.
	 * 
	 * @param streamID The index of the stream to pause.
	 */
	public final void pause(int streamID) {
		if (streamID < count) {
			// Only players that were actually playing are flagged, so resume does not start
			// stopped or idle tracks.
			if (players[streamID].isPlaying()) {
				paused[streamID] = true;
				players[streamID].pause();
			} else {
				paused[streamID] = false;
			}
		}
	}

	/**
	 * Stops all music that is being played.
	 */
	public final void stopAll() {
		for (int i = 0; i < count; i++) {
			stop(i);
		}
	}

	/**
	 * Resumes playback of the music.
	 * 
	 * @param streamID The index of the stream to resume.
	 */
	public final void resume(int streamID) {
		if (streamID < count) {
			if (paused[streamID]) {
				players[streamID].start();
			}
			// The flag is cleared either way, so a second resume does nothing.
			paused[streamID] = false;
		}
	}

	/**
	 * Release the MediaPlayer.
	 */
	public void release() {
		if (players != null) {
			for (int i = 0; i < count; i++) {
				if (players[i].isPlaying()) {
					players[i].stop();
				}
				players[i].release();
			}
			players = null;
		}
	}

}
