package com.dalretec.gbd.audio;

/**
 * One loaded sound: soundId -1 means not loaded; streamId holds the bank slot it came from.
 */
class SoundSlot {
	public int streamId;
	public int soundId;
	public int soundType;

	final SoundPoolManager owner;

	public SoundSlot(final SoundPoolManager aThis) {
		super();
		owner = aThis;
		reset();

	}

	public final void reset() {
		streamId = -1;
		soundId = -1;
		soundType = 0;
	}

}
