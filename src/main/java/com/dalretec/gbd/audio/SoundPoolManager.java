package com.dalretec.gbd.audio;

import android.content.res.AssetFileDescriptor;

import com.dalretec.gbd.Core;
import com.dalretec.gbd.files.FileHandle;
import com.dalretec.gbd.files.assets.AssetFileHandle;

import java.io.IOException;
import java.io.InputStream;

/**
 * Maps stream slots and sound slots to two backends: SoundPool (type 0) and OpenSL (type 1), used
 * only when the native library and engine are working.
 */
public class SoundPoolManager {
	private SoundBackend backend = null;
	private SoundBackend hardwareBackend = null;
	private int streamCount;
	private int soundCount;
	private StreamSlot[] streams;
	private SoundSlot[] sounds;
	private byte[] fileData;
	private long fileSize;

	/**
	 * Constructor.
	 *
	 * @param streams maximum number of streams that can play simultaneously
	 * @param sounds maximum number of sounds that can be loaded into memory
	 * @param queryFrequency query frequency
	 */
	public SoundPoolManager(int streams, int sounds, int queryFrequency, int n) {
		streamCount = streams;
		soundCount = sounds;
		// create default backend
		backend = new SoundPoolBackend(streams);
		// enable hardware accelerated playback if possible
		if (OpenSLSoundPool.available) {
			hardwareBackend = new OpenSLSoundPool(streams, queryFrequency, n, 1);
		}

		// check if we have a working implementation
		// if not, use SoundPool backend
		if (!OpenSLSoundPool.available) {
			hardwareBackend = null;
		}

		// initialise the streams
		this.streams = new StreamSlot[streams];
		for (int i = 0; i < streams; i++) {
			this.streams[i] = new StreamSlot(this);
		}
		this.sounds = new SoundSlot[sounds];
		for (int i = 0; i < sounds; i++) {
			this.sounds[i] = new SoundSlot(this);
		}

	}

	/**
	 * Read an integer from a byte array.
	 * 
	 * @param array The byte array.
	 * @param offset The offset into the array to read from.
	 * @param length The number of bytes to read (max 4=32 bit integer).
	 * @return Returns the integer.
	 */
	private final int readLittleEndianInt(byte[] array, int offset, int length) {
		int value = 0;

		for (int i = 0; i < length; i++) {
			// Bytes are assembled least significant first, e.g. {0x34, 0x12} with length 2 gives
			// 0x1234.
			value += ((array[offset + i] & 0xff) << (i * 8));
		}

		return value;
	}

	/**
	 * Load an entire sound bank file into memory.
	 * 
	 * @param file The name of the file to load.
	 */
	private final void loadFile(String file) {
		// Reuses data already held; loadBank clears it afterwards so the next bank is read fresh.
		if (fileData == null) {
			FileHandle resource = Core.files.getFile(file);

			fileSize = resource.length();
			fileData = new byte[(int) fileSize];

			InputStream stream = resource.openStream();

			try {
				// A single read is assumed to fill the array; a short read leaves the tail zeroed.
				stream.read(fileData);
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
				fileSize = 0;
				fileData = null;
			}
		}
	}

	/**
	 * Copy an array of bytes.
	 * 
	 * @param src The source array.
	 * @param dst The destination array.
	 * @param offset The offset into the source array to copy bytes from.
	 * @param length The number of bytes to copy.
	 */
	private final void copyBytes(byte[] src, byte[] dst, int offset, int length) {
		for (int i = 0; i < length; i++) {
			dst[i] = src[i + offset];
		}
	}

	/**
	 * Clear the contents of fileData.
	 */
	private void clearFileData() {
		if (fileData != null) {
			fileData = null;
		}

		fileSize = 0;
	}

	/**
	 * Pause all sound.
	 */
	public final void pauseAll() {
		for (int i = 0; i < streamCount; i++) {
			pauseSound(i);
		}
	}

	/**
	 * Stop a sound that is being played.
	 * 
	 * @param index The index of the sound to stop.
	 */
	public final void stopSound(int index) {
		// A slot with streamId -1 is empty; stopping it is a no-op.
		if (index < streamCount && streams[index].streamId != -1) {
			if (streams[index].backendType == 0) {
				backend.stop(streams[index].streamId);
			} else if (hardwareBackend != null) {
				hardwareBackend.stop(streams[index].streamId);
			} else {
				// A type 1 stream with no hardware backend falls back to SoundPool, matching
				// playSound.
				backend.stop(streams[index].streamId);
			}
			streams[index].reset();
		}
	}

	/**
	 * Set the playback rate of a sound that is being played.
	 * 
	 * @param index The index of the sound to set playback rate for.
	 * @param rate The new playback rate.
	 */
	public final void setSoundRate(int index, float rate) {
		if ((index < streamCount) && (streams[index].streamId != -1)) {
			if (streams[index].backendType == 0) {
				backend.setRate(streams[index].streamId, rate);
			} else if (hardwareBackend != null) {
				hardwareBackend.setRate(streams[index].streamId, rate);
			} else {
				backend.setRate(streams[index].streamId, rate);
			}
		}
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
		// Any sound already in this stream slot is stopped first, so each slot plays one sound at
		// a time.
		stopSound(index);

		// sound is not bounds-checked; a sound that never loaded has soundId -1 and is skipped.
		if ((index < streamCount) && (sounds[sound].soundId != -1)) {
			if (sounds[sound].soundType == 0) {
				streams[index].streamId = backend.play(sounds[sound].soundId, volume, volume, 1, loop ? -1 : 0, rate);
				streams[index].backendType = 0;
			} else if (hardwareBackend != null) {
				streams[index].streamId = hardwareBackend.play(sounds[sound].soundId, volume, volume, 1, loop ? -1 : 0, rate);
				streams[index].backendType = 1;
			} else {
				streams[index].streamId = backend.play(sounds[sound].soundId, volume, volume, 1, loop ? -1 : 0, rate);
				streams[index].backendType = 0;
			}
		}
	}

	/**
	 * Load a sound bank.
	 * 
	 * @param file The name of the bank file to load into memory.
	 * @param slot The index of the entry in the bank's table to load.
	 */
	public void loadBank(String file, int slot) {
		loadFile(file);
		// A bank that could not be read loads nothing.
		if (fileData == null) {
			return;
		}

		byte[] soundName = new byte[32];
		// Bank header: 6-byte entries per slot, 2 bytes of sound count then a 4-byte table offset;
		// slot 2 reads bytes 12 to 17.
		int sounds = readLittleEndianInt(fileData, (slot * 6), 2);
		int start = readLittleEndianInt(fileData, (slot * 6) + 2, 4);

		for (int i = 0; i < sounds; i++) {
			// Each table record is 34 bytes: a 2-byte sound slot index then a 32-byte name, so
			// record i starts at start + 34 * i.
			int idx = readLittleEndianInt(fileData, (i * 34) + start, 2);
			// Already loaded sound slots are kept, so a repeated bank or a shared index loads only
			// once.
			if (this.sounds[idx].soundId == -1) {
				this.sounds[idx].bankSlot = slot;
				copyBytes(fileData, soundName, (i * 34) + start + 2, 32);

				// trim removes padding spaces and control characters, including zero bytes, from
				// the end of the fixed-width name.
				String resourceName = "audio/" + new String(soundName);
				resourceName = resourceName.trim();

				AssetFileHandle resource = (AssetFileHandle) Core.files.getFile(resourceName);

				try {
					AssetFileDescriptor fd = resource.getAssets().openFd(resource.getPath());

					if (hardwareBackend != null) {
						// Names containing "ogg" always go to SoundPool even when OpenSL is
						// available.
						if (resourceName.contains("ogg")) {
							this.sounds[idx].soundId = backend.load(fd, 1);
							this.sounds[idx].soundType = 0;
						} else {
							this.sounds[idx].soundId = hardwareBackend.load(fd, 1);
							this.sounds[idx].soundType = 1;
						}
					} else {
						this.sounds[idx].soundId = backend.load(fd, 1);
						// Type 1 is recorded here although SoundPool loaded it; playback then
						// falls back to SoundPool because hardwareBackend is null.
						this.sounds[idx].soundType = 1;
					}

					fd.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		clearFileData();
	}

	/**
	 * Resume all sound.
	 */
	public final void resumeAll() {
		for (int i = 0; i < streamCount; i++) {
			resumeSound(i);
		}
	}

	/**
	 * Pauses the sound.
	 * 
	 * @param index The index of the sound to pause.
	 */
	public final void pauseSound(int index) {
		if ((index < streamCount) && (streams[index].streamId != -1)) {
			if (streams[index].backendType == 0) {
				backend.pause(streams[index].streamId);
			} else if (hardwareBackend != null) {
				hardwareBackend.pause(streams[index].streamId);
			} else {
				backend.pause(streams[index].streamId);
			}
		}
	}

	/**
	 * Stops all sound that is being played.
	 */
	public final void stopAll() {
		for (int i = 0; i < streamCount; i++) {
			stopSound(i);
		}
	}

	/**
	 * Resumes playback of the sound.
	 * 
	 * @param index The index of the sound to resume.
	 */
	public final void resumeSound(int index) {
		if ((index < streamCount) && (streams[index].streamId != -1)) {
			if (streams[index].backendType == 0) {
				backend.resume(streams[index].streamId);
			} else if (hardwareBackend != null) {
				hardwareBackend.resume(streams[index].streamId);
			} else {
				backend.resume(streams[index].streamId);
			}
		}
	}

	/**
	 * Release the sound manager.
	 */
	public void release() {
		// Streams are stopped before the backends that own their ids are released.
		stopAll();
		// release default backend
		backend.release();
		backend = null;
		// release hardware backend
		if (hardwareBackend != null) {
			hardwareBackend.release();
			hardwareBackend = null;
		}
	}

}
