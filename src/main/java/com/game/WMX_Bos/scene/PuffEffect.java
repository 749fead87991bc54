package com.game.WMX_Bos.scene;

/**
 * End-of-run banner, level finished or game over, 3 frames a second. The player shows the result
 * panel once it stops.
 */
public class PuffEffect extends BannerEffect{
	static final int[] FINISH_FRAMES={1207,1208,1209};
	static final int[] GAME_OVER_FRAMES={1210,1211,1212};

	/** Starts the finish frames when finished is true, else the game-over frames. */
	public void start(boolean finished){
		play(finished?FINISH_FRAMES:GAME_OVER_FRAMES,3f);
	}
}
