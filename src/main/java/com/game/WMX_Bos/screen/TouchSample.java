/*
 * Holds one touch point's screen coordinates and the elapsed time when it was recorded.
 */
package com.game.WMX_Bos.screen;

class TouchSample {
	int x;
	int y;
	float time;
}
