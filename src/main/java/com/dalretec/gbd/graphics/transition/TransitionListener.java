package com.dalretec.gbd.graphics.transition;

/**
 * Told by Graphics when a fade has finished.
 */
public interface TransitionListener {
	/**
	 * A fade out to black has finished: the screen has ended.
	 */
	void onTransitionEnd();

	/**
	 * A fade in from black has finished: the screen has started.
	 */
	default void onTransitionStart() {
	}
}
