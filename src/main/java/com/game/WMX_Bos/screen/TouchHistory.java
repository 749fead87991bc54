/*
 * Keeps the last ten touch samples in a fixed ring buffer and skips moves smaller than minDistance
 * on both axes. head is the next slot to write and count the number of filled slots, up to 10.
 * sampleAt(0) is the oldest kept sample and sampleAt(size() - 1) the newest.
 */
package com.game.WMX_Bos.screen;

class TouchHistory {
	int head;
	int minDistance;
	int count;
	final TouchSample[] samples = new TouchSample[10];

	TouchHistory() {
		for (int i = 0; i < (samples).length; i++) {
			samples[i] = new TouchSample();
		}
	}

	// Returns the x movement since the newest sample, or 0 if the move is below minDistance
	int addSample(int x, int y, float time) {
		int dx = 0;
		if (count > 0) {
			int last = newestIndex();
			int odx = x - (samples[last]).x;
			int ody = y - (samples[last]).y;
			if (odx < 0) {
				odx = -odx;
			}
			if (ody < 0) {
				ody = -ody;
			}
			// Moves shorter than minDistance on both axes are not recorded, and 0 is returned.
			if (!(odx >= minDistance || ody >= minDistance)) {
				return 0;
			}
			dx = x - (samples[last]).x;
		}
		(samples[head]).x = x;
		(samples[head]).y = y;
		(samples[head]).time = time;
		head++;
		if (head >= capacity()) {
			head = 0;
		}
		if (count < capacity()) {
			count++;
		}
		return dx;
	}

	void clear() {
		head = 0;
		count = 0;
		minDistance = 0;
	}

	void setMinDistance(int distance) {
		minDistance = distance;
	}

	/**
	 * Slot 0 is the oldest until the buffer fills, then the head slot is; for example, when full
	 * with head 4, sampleAt(9) returns slot 3. An empty history returns slot 0.
	 */
	TouchSample sampleAt(int index) {
		if (count > 0) {
			int base = oldestIndex();
			return samples[(base + index) % count];
		} else {
			return samples[0];
		}
	}

	int capacity() {
		return 10;
	}

	/**
	 * Unlike clear(), this keeps minDistance.
	 */
	void reset() {
		head = 0;
		count = 0;
	}

	int size() {
		return count;
	}

	int oldestIndex() {
		if (count < capacity()) {
			return 0;
		} else {
			return head;
		}
	}

	/**
	 * While the buffer is not full, head equals count, so this gives count - 1; once full it gives
	 * head - 1 wrapped, so head 4 gives 3.
	 */
	int newestIndex() {
		if (count > 0) {
			return (head + count - 1) % count;
		} else {
			return 0;
		}
	}
}
