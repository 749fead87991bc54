package com.game.WMX_Bos.scene;

import com.dalretec.gbd.Core;

/**
 * End-of-run banner, level finished or game over: plays its frames once at 3 frames a second in
 * the middle of the screen. The player shows the result panel once it stops.
 */
public class PuffEffect{
	static final int[] FINISH_FRAMES={1207,1208,1209};
	static final int[] GAME_OVER_FRAMES={1210,1211,1212};
	public boolean running;
	int[] frames=FINISH_FRAMES;
	float timer;
	int frame;

	/** Starts the finish frames when finished is true, else the game-over frames. */
	public void start(boolean finished){
		frames=finished?FINISH_FRAMES:GAME_OVER_FRAMES;
		running=true;
		timer=0; frame=0;
	}

	public void update(float dt){
		if(!running) return;
		timer+=3f*dt;
		if(timer>=frames.length) running=false;
		else frame=(int)timer;
	}

	public void draw(){
		if(running)
			Core.graphics.drawImage(frames[frame],167,130,4);
	}

	public void reset(){
		running=false;
	}
}
