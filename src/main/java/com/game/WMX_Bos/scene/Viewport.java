package com.game.WMX_Bos.scene;

import com.dalretec.gbd.Core;
import com.game.WMX_Bos.sprite.Actor;
import com.game.WMX_Bos.sprite.LevelData;
import com.game.WMX_Bos.sprite.Track;

/**
 * The level being played: its actors, the camera (viewX, viewY: the world point at the screen's
 * top-left corner) and the progress bar. Track pieces are drawn as images 900 + type.
 */
public class Viewport{
	/**
	 * The level's actors, sorted by x; first is the first one not yet left behind.
	 */
	public static final class Actors{
		public Actor[] items=new Actor[0];
		public int count;
		public int first;
	}

	public int index;
	public final Actors actors=new Actors();
	public int viewX,viewY;
	public final ScoreGraph layout=new ScoreGraph();

	/**
	 * Builds the level's actors from LevelData and sets the progress bar to run from the track's
	 * start to its end, with a mark per checkpoint.
	 */
	public void load(int index){
		this.index=index;
		int[][] records=LevelData.actors[index];
		int n=records.length;
		if(actors.items.length<n){
			actors.items=new Actor[n];
			for(int i=0;i<n;i++)
				actors.items[i]=new Actor();
		}
		for(int i=0;i<n;i++)
			actors.items[i].loadState(records[i]);
		actors.count=n;
		actors.first=0;
		int[][] segments=LevelData.segments[index];
		int[] last=segments[LevelData.segmentCounts[index]-1];
		layout.reset();
		layout.setMinValue(segments[0][1]);
		layout.setMaxValue(last[1]+Track.sizes[last[0]][0]);
		for(int i=0;i<n;i++)
			if(records[i][0]==3)
				layout.addValue(records[i][2]);
		layout.normalize();
	}

	/**
	 * Keeps the rider 140 px from the left edge, and between 120 and 220 px from the top, and moves
	 * the bar's marker to x.
	 */
	public void follow(int x,int y){
		viewX=x-140;
		if(y-viewY>220)
			viewY=y-220;
		else if(y-viewY<120)
			viewY=y-120;
		layout.updateMarker(x);
	}

	/**
	 * Respawn at x: every actor goes back to its spawn point, and the ones more than 300 px behind x
	 * count as left behind.
	 */
	public void jumpTo(int x){
		actors.first=0;
		for(int i=0;i<actors.count;i++){
			actors.items[i].resetTimers();
			if(actors.items[i].posX<x-300)
				actors.first=i+1;
		}
	}

	/**
	 * Advances the shared actor clock and updates the actors from first to the right edge of the
	 * screen; actors more than 160 px left of the screen (300 px behind the rider) are left behind.
	 */
	public void update(float dt){
		Actor.advanceFrame();
		while(actors.first<actors.count&&actors.items[actors.first].posX<viewX-160)
			actors.first++;
		for(int i=actors.first;i<actors.count&&actors.items[i].posX<=viewX+544;i++)
			actors.items[i].updateState(dt,viewX,viewY);
	}

	/**
	 * Draws the track pieces in view on layer 1, then the actors.
	 */
	public void layout(){
		int[][] segments=LevelData.segments[index];
		int count=LevelData.segmentCounts[index];
		for(int i=0;i<count&&segments[i][1]<viewX+534;i++)
			if(segments[i][1]+Track.sizes[segments[i][0]][0]>viewX)
				Core.graphics.drawImage(900+segments[i][0],segments[i][1]-viewX,segments[i][2]-viewY,1);
		for(int i=actors.first;i<actors.count&&actors.items[i].posX<=viewX+544;i++)
			actors.items[i].drawState(viewX,viewY);
	}
}
