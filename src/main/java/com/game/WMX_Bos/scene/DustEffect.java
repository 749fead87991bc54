package com.game.WMX_Bos.scene;

/**
 * Start intro, 2.5 frames a second. The player's pads wait while it runs.
 */
public class DustEffect extends BannerEffect{
	static final int[] FRAMES={1204,1205,1206};

	public void begin(){
		play(FRAMES,2.5f);
	}

	/** Ends the intro at once. */
	public void finish(){
		running=false;
	}
}
