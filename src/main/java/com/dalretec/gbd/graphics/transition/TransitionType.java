package com.dalretec.gbd.graphics.transition;

/**
 * The fades Graphics can run.
 */
public enum TransitionType {
	FadeInFromBlack, FadeOutToBlack
}
