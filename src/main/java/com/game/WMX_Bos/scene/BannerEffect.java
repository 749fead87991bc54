package com.game.WMX_Bos.scene;

import com.dalretec.gbd.Core;

/**
 * A banner that plays its frames once, at a given number of frames a second, in the middle of the
 * screen.
 */
class BannerEffect{
	public boolean running;
	int[] frames;
	float rate;
	float timer;
	int frame;

	void play(int[] frames,float rate){
		this.frames=frames;
		this.rate=rate;
		running=true;
		timer=0; frame=0;
	}

	public void update(float dt){
		if(!running) return;
		timer+=rate*dt;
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
