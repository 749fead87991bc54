package com.game.WMX_Bos.scene;

import com.dalretec.gbd.Core;

/**
 * A score popup: an image shown above the player that rises for one second, then goes inactive.
 */
public class ScoreEffect{
	final GameScreen host;
	public boolean active;
	int imageId;
	float x,y,timer;

	public ScoreEffect(GameScreen host){
		this.host=host;
	}

	/** Starts the popup with imageId at the player's place on screen. */
	public void spawn(int imageId){
		this.imageId=imageId;
		x=host.player.posX-host.viewport.viewX-40;
		y=host.player.posY-host.viewport.viewY-100;
		timer=0;
		active=true;
	}

	/** Rises 40 pixels a second. */
	public void update(float dt){
		timer+=dt;
		y-=40f*dt;
		if(timer>=1f) active=false;
	}

	public void draw(){
		Core.graphics.drawImageAt(imageId,x,y,5);
	}

	public void reset(){
		active=false;
	}
}
