package com.game.WMX_Bos.scene;

import com.dalretec.gbd.Core;

/**
 * Checkpoint banner: plays its frames once at 5 frames a second in the middle of the screen.
 */
public class SprayEffect{
	static final int[] FRAMES={1200,1201,1202,1203};
	boolean running;
	float timer;
	int frame;

	public void play(){
		running=true;
		timer=0; frame=0;
	}

	public void update(float dt){
		if(!running) return;
		timer+=5f*dt;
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
