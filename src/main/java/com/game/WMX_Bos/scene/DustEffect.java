package com.game.WMX_Bos.scene;

import com.dalretec.gbd.Core;

/**
 * Start intro: plays its frames once at 2.5 frames a second in the middle of the screen. The
 * player's pads wait while it runs.
 */
public class DustEffect{
	static final int[] FRAMES={1204,1205,1206};
	public boolean running;
	float timer;
	int frame;

	public void begin(){
		running=true;
		timer=0; frame=0;
	}

	/** Ends the intro at once. */
	public void finish(){
		running=false;
	}

	public void update(float dt){
		if(!running) return;
		timer+=2.5f*dt;
		if(timer>=FRAMES.length) running=false;
		else frame=(int)timer;
	}

	public void draw(){
		if(running)
			Core.graphics.drawImage(FRAMES[frame],167,130,4);
	}

	public void reset(){
		running=false;
	}
}
