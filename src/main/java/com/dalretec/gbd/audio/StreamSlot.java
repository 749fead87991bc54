/*
 * One playing stream; streamId -1 marks it free, and backendType 0 selects the default backend.
 */
package com.dalretec.gbd.audio;

class StreamSlot {
	public int streamId;
	public int backendType;

	final SoundPoolManager owner;

	public StreamSlot(final SoundPoolManager owner) {
		this.owner = owner;
		reset();

	}

	public final void reset() {
		streamId = -1;
		backendType = 0;
	}

}
