package com.dalretec.gbd.audio;

/**
 * One loaded sound: soundId -1 means not loaded; bankSlot holds the bank slot it came from.
 */
class SoundSlot {
	public int bankSlot;
	public int soundId;
	public int soundType;

	final SoundPoolManager owner;

	public SoundSlot(final SoundPoolManager owner) {
		this.owner = owner;
		reset();

	}

	public final void reset() {
		bankSlot = -1;
		soundId = -1;
		soundType = 0;
	}

}
