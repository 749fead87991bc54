package com.game.WMX_Bos.scene;

import com.dalretec.gbd.Core;

/**
 * A button: a hit box (x, y, width, height) and up to four frame ids, drawn on the box by update()
 * and at (x + offsetX, y + offsetY) by draw(). Screens set state (0 normal, 1 highlighted, 2 off)
 * and pressed (0 or 1) themselves.
 */
public class ClickButton{
	public int x,y,width,height,offsetX,offsetY;
	/** Draw layer, 0 (back) to 5 (front); buttons are controls, so they default to the front. */
	public int layer=5;
	public final int[] frames=new int[4];
	public int state,pressed;
	/** -1 hides the button from update(). */
	public int frameIndex;
	/** Pointer that holds the button, -1 for none. */
	public int id=-1;
	public int type;
	/** Set by animate, cleared by clearClick. */
	public boolean clicked;
	/** press() sets 1 on a press inside and 2 on the release inside that follows it. */
	public int hits;
	float pressTimer;

	/**
	 * Sets the four frame ids and shows the button again in its normal state.
	 */
	public void setFrames(int normal,int down,int off,int extra){
		frames[0]=normal; frames[1]=down; frames[2]=off; frames[3]=extra;
		frameIndex=0;
		state=0;
	}

	public void setBounds(int x,int y,int width,int height,int offsetX,int offsetY){
		this.x=x; this.y=y;
		this.width=width; this.height=height;
		this.offsetX=offsetX; this.offsetY=offsetY;
	}

	/**
	 * True when the w x h area at (px, py) touches the hit box; callers pass 0, 0 for a point.
	 */
	public boolean hitTest(int px,int py,int w,int h){
		return px+w>=x&&px<x+width&&py+h>=y&&py<y+height;
	}

	/**
	 * Draws frames[state] at (x, y), where the panels draw its pressed frame; a hidden button
	 * (frameIndex -1) draws nothing.
	 */
	public void update(){
		if(frameIndex!=-1)
			Core.graphics.drawImage(frames[state],x,y,layer);
	}

	/**
	 * Draws frames[pressed]; while a press animation runs the pressed frame shows.
	 */
	public void draw(){
		Core.graphics.drawImage(frames[pressTimer>0?1:pressed],x+offsetX,y+offsetY,layer);
	}

	/**
	 * Starts a press animation of t seconds and marks the button clicked.
	 */
	public void animate(float t){
		pressTimer=t;
		clicked=true;
	}

	public void update(float dt){
		if(pressTimer>0)
			pressTimer-=dt;
	}

	public void clearClick(){
		clicked=false;
	}

	/**
	 * Feeds one touch (type 0 down, 1 move, 2 up, -1 none) and keeps pressed in step with it.
	 * Returns type when (px, py) is inside, else -1.
	 */
	public int press(int type,int px,int py){
		if(type==-1)
			return -1;
		boolean inside=hitTest(px,py,0,0);
		pressed=inside&&type!=2?1:0;
		if(!inside){
			// A move outside keeps the press, so dragging back in and releasing still counts.
			if(type!=1) hits=0;
			return -1;
		}
		if(type==0) hits=1;
		else if(type==2&&hits==1) hits=2;
		return type;
	}
}
