/*
 * Animates the player sprite as a numbered state machine. update advances a timer at a rate set by
 * the state; the animation then loops, holds or returns to state 1. render picks the matching
 * frame table and draws it at the owner's position and tilt minus the camera. State changes must
 * go through setState, which resets the timer, frame and flags and picks a random variant for some
 * states. State 8 swaps the sprite for two pieces that fly apart and fall. A spark overlay,
 * switched by activate and deactivate, and four effect objects are advanced and drawn alongside on
 * every call.
 */
package com.game.WMX_Bos.scene;

import com.dalretec.gbd.Core;

public class PlayerAnimator {
	final Player owner;
	/**
	 * Pool of up to five one-shot animations.
	 */
	final AnimPool effects=new AnimPool(5);
	public final SprayEffect sprayEffect=new SprayEffect();
	public final DustEffect dustEffect=new DustEffect();
	public final PuffEffect puffEffect=new PuffEffect();

	/**
	 * frame is the variant chosen by setState; prevFrame holds the last pose variant so that it is
	 * not repeated.
	 */
	public int state,prevFrame,frame;
	int animFrame,bounces;
	float timer;
	boolean done;
	/**
	 * spinTimer cycles below 10 at 20 per second, spinFrame is its whole part, and active is 1
	 * while the overlay shows.
	 */
	public float spinTimer;
	public int spinFrame,active;

	// Particle state
	float x,y,startX,startY;
	/**
	 * gravity is the second piece's horizontal speed and secondVelocityY its vertical one; angleA
	 * and angleB spin the two pieces.
	 */
	float velocityX,velocityY,gravity,secondVelocityY;
	float elapsed,angleA,angleB;

	/**
	 * Horizontal spark offset per variant, used with a fixed -6 vertical offset and rotated by
	 * tilt.
	 */
	static final int[] OFFSETS={17,-25,17,-18,8};

	PlayerAnimator(Player owner){
		this.owner=owner;
		reset();
	}

	void reset(){
		sprayEffect.reset();
		dustEffect.reset();
		puffEffect.reset();
		effects.reset();
		state=0; prevFrame=0; frame=0;
		timer=0; animFrame=0; done=false; bounces=0;
		deactivate();
	}

	void update(float dt){
		switch(state){
			case 0:
				animFrame=0;
				break;
			case 1:
				animFrame=0;
				break;
			case 2:
				// At 20 per second the six frames take 0.3 s; a remaining bounce replays them,
				// otherwise state 1 follows.
				timer+=20f*dt;
				if(timer>=6f){
					if(bounces>0){
						bounces--;
						timer=0;
					} else
						setState(1);
				}
				animFrame=(int)timer;
				break;
			case 4:
				// Speed and length come from the chosen landing variant.
				timer+=Assets.landFrameSpeeds[frame]*dt;
				if(timer>=Assets.landFrameCounts[frame])
					setState(1);
				animFrame=(int)timer;
				break;
			case 5:
				animFrame=0;
				break;
			case 6:
				timer+=10f*dt;
				// Eight frames at 10 per second take 0.8 s before returning to state 1.
				if(timer>=8f)
					setState(1);
				animFrame=(int)timer;
				break;
			case 7:
				timer+=22f*dt;
				// This animation stops on frame 16 and raises done instead of leaving the state.
				if(timer>=17f){timer=16f;done=true;}
				animFrame=(int)timer;
				break;
			case 8:
				updateParticles(dt);
				break;
			case 9:
				animFrame=0;
				break;
			case 10:
				timer+=20f*dt;
				if(timer>=4f)
					setState(1);
				animFrame=(int)timer;
				break;
		}
		updateSpin(dt);
		sprayEffect.update(dt);
		dustEffect.update(dt);
		puffEffect.update(dt);
		effects.update();
	}

	void setState(int newState){
		// Every change restarts at frame 0 with a fresh timer, so each state is timed from the
		// switch.
		frame=0; timer=0; animFrame=0; done=false; bounces=0;
		switch(newState){
			case 0:
				deactivate();
				break;
			case 4:
				frame=NumberRenderer.random(5);
				break;
			case 5:
				// Entering state 5 from another state uses variant 0. Repeating it picks a random
				// variant, and if that equals the previous one it steps to the next, wrapping at
				// 5; for example, previous 2 and random 2 give 3.
				if(state!=5)
					frame=0;
				else{
					frame=NumberRenderer.random(5);
					if(frame==prevFrame){
						frame++;
						if(frame>=5) frame=0;
					}
				}
				prevFrame=frame;
				break;
			case 8:
				initParticles();
				// The spark overlay is off while the pieces fly.
				deactivate();
				break;
			case 9:
				frame=NumberRenderer.random(4)+1;
				break;
		}
		state=newState;
	}

	void render(int cameraX,int cameraY){
		renderSpin(cameraX,cameraY);
		switch(state){
			case 0:
				Core.graphics.drawSprite(Assets.standFrames[0],owner.posX-cameraX,owner.posY-cameraY,3,1,1,1,1,1,1,owner.tilt,false,false);
				break;
			case 1:
				Core.graphics.drawSprite(0,owner.posX-cameraX,owner.posY-cameraY,3,1,1,1,1,1,1,owner.tilt,false,false);
				break;
			case 2:
				Core.graphics.drawSprite(Assets.bounceFrames[animFrame],owner.posX-cameraX,owner.posY-cameraY,3,1,1,1,1,1,1,owner.tilt,false,false);
				break;
			case 4:
				Core.graphics.drawSprite(Assets.landFrames[frame][animFrame],owner.posX-cameraX,owner.posY-cameraY,3,1,1,1,1,1,1,owner.tilt,false,false);
				break;
			case 5:
				Core.graphics.drawSprite(Assets.poseFrames[frame],owner.posX-cameraX,owner.posY-cameraY,3,1,1,1,1,1,1,owner.tilt,false,false);
				break;
			case 6:
				Core.graphics.drawSprite(Assets.standFrames[animFrame],owner.posX-cameraX,owner.posY-cameraY,3,1,1,1,1,1,1,owner.tilt,false,false);
				break;
			case 7:
				Core.graphics.drawSprite(Assets.holdFrames[animFrame],owner.posX-cameraX,owner.posY-cameraY,3,1,1,1,1,1,1,owner.tilt,false,false);
				break;
			case 8:
				renderParticles(cameraX,cameraY);
				break;
			case 9:
				Core.graphics.drawSprite(Assets.poseFrames[frame],owner.posX-cameraX,owner.posY-cameraY,3,1,1,1,1,1,1,owner.tilt,false,false);
				break;
			case 10:
				Core.graphics.drawSprite(Assets.ollieFrames[animFrame],owner.posX-cameraX,owner.posY-cameraY,3,1,1,1,1,1,1,owner.tilt,false,false);
				break;
		}
		sprayEffect.draw();
		dustEffect.draw();
		puffEffect.draw();
		// AnimPool adds the camera for following entries, so passing it negated subtracts it, as
		// the sprites above do.
		effects.draw(-cameraX,-cameraY);
	}

	final void initParticles(){
		done=false;
		// Trig results are shifted right by 16, acting as fixed-point factors, so the first piece
		// starts 33 units out along heading, at (posX+33·sin, posY−33·cos).
		x=owner.posX-(NumberRenderer.sinDeg(owner.heading)*-33>>16);
		y=owner.posY+(NumberRenderer.cosDeg(owner.heading)*-33>>16);
		startX=owner.posX; startY=owner.posY;
		angleA=owner.heading; angleB=owner.heading;
		velocityX=150+NumberRenderer.random(100);
		velocityY=-(40+NumberRenderer.random(100));
		gravity=-(30+NumberRenderer.random(120));
		secondVelocityY=-(40+NumberRenderer.random(100));
		timer=0; elapsed=0;
	}

	final void updateParticles(float dt){
		angleA+=800f*dt;
		angleB+=-300f*dt;
		x+=velocityX*dt; y+=velocityY*dt;
		startX+=gravity*dt; startY+=secondVelocityY*dt;
		// Both vertical speeds grow by 1000 per second, so the negative starting speeds turn
		// around.
		velocityY+=1000f*dt;
		secondVelocityY+=1000f*dt;
		// done is set only when both pieces are well below the owner.
		if(y>owner.posY+200&&startY>owner.posY+150)
			done=true;
	}

	final void renderParticles(int cameraX,int cameraY){
		Core.graphics.drawSprite(131,x-cameraX,y-cameraY,3,1,1,1,1,1,1,angleA,false,false);
		Core.graphics.drawSprite(132,startX-cameraX,startY-cameraY,3,1,1,1,1,1,1,angleB,false,false);
	}

	final void activate(){active=1;}

	final void updateSpin(float dt){
		if(active!=1) return;
		if(state==8) active=0;
		else{
			spinTimer+=20f*dt;
			// Example: spinTimer 9.5 plus 20×0.05 reaches 10.5 and wraps to 0, so spinFrame runs
			// 0..9.
			if(spinTimer>=10f) spinTimer=0f;
			spinFrame=(int)spinTimer;
		}
	}

	final void renderSpin(int cameraX,int cameraY){
		int frame=spinFrame;
		if(active!=1) return;
		// Variants 10 and above draw one spark at the owner with no offset.
		if(this.frame>=10){
			Core.graphics.drawSprite(Assets.sparkFrames[spinFrame],owner.posX-cameraX,owner.posY-cameraY,3,1,1,1,1,1,1,owner.heading,false,false);
			return;
		}
		if(this.frame==0){
			// Variant 0 adds a second spark three frames ahead, wrapping at 10 (spinFrame 8 gives
			// 1), placed at (-24,-6) rotated by tilt.
			if((frame=spinFrame+3)>=10) frame-=10;
			int offsetX=(NumberRenderer.cosDeg(owner.tilt)*-24-NumberRenderer.sinDeg(owner.tilt)*-6>>16);
			int offsetY=(NumberRenderer.sinDeg(owner.tilt)*-24+NumberRenderer.cosDeg(owner.tilt)*-6>>16);
			Core.graphics.drawSprite(Assets.sparkFrames[frame],offsetX+(owner.posX-cameraX),offsetY+(owner.posY-cameraY),3,1,1,1,1,1,1,owner.heading,false,false);
		}
		// (OFFSETS[frame], -6) is rotated by tilt in fixed point, then shifted back by 16.
		int offsetX=(OFFSETS[this.frame]*NumberRenderer.cosDeg(owner.tilt)-NumberRenderer.sinDeg(owner.tilt)*-6>>16);
		int offsetY=(OFFSETS[this.frame]*NumberRenderer.sinDeg(owner.tilt)+NumberRenderer.cosDeg(owner.tilt)*-6>>16);
		Core.graphics.drawSprite(Assets.sparkFrames[this.spinFrame],offsetX+(owner.posX-cameraX),offsetY+(owner.posY-cameraY),3,1,1,1,1,1,1,owner.heading,false,false);
	}

	final void deactivate(){active=0;}
}
