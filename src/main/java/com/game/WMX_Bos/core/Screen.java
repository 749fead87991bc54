package com.game.WMX_Bos.core;

import android.view.MotionEvent;

/**
 * A screen the engine shows: it takes the touches of the game view and runs (and draws) one frame
 * at a time.
 */
public interface Screen {
	boolean onTouchEvent(MotionEvent event);

	/**
	 * Runs one frame of dt seconds and queues its drawing.
	 */
	void update(float dt);

	/**
	 * Called when setScreen makes this the current screen.
	 */
	default void enter() {
	}

	/**
	 * Called when the activity resumes.
	 */
	default void resetMode() {
	}

	/**
	 * Called when the activity pauses.
	 */
	default void onBack() {
	}

	/**
	 * Called when setScreen replaces this screen.
	 */
	default void onHide() {
	}
}
