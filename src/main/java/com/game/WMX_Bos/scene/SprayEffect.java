package com.game.WMX_Bos.scene;

/**
 * Checkpoint banner, 5 frames a second.
 */
public class SprayEffect extends BannerEffect{
	static final int[] FRAMES={1200,1201,1202,1203};

	public void play(){
		play(FRAMES,5f);
	}
}
