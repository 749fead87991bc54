package com.game.WMX_Bos.scene;

import com.dalretec.gbd.Core;
import com.game.WMX_Bos.screen.LevelSelectScreen2;

/**
 * Coins held; a continue on the result panel spends one. The HUD shows the committed count beside
 * its coin at (HUD_X, HUD_Y), and each collected coin flies there from where it was picked up.
 */
public class CoinCounter{
	static final int COIN_IMAGE=1213;
	/** The HUD's coin. */
	static final int HUD_X=71,HUD_Y=10;
	/** Seconds a coin takes to reach the HUD. */
	static final float FLIGHT_TIME=0.5f;
	public static int count;
	/** The count on show; commit() brings it up to date with count. */
	public static int shown;
	static final boolean[] flying=new boolean[8];
	static final float[] fromX=new float[8],fromY=new float[8],flight=new float[8];
	static int next;

	/**
	 * Starts a coin flying from screen position (x, y) to the HUD; with 8 in the air the oldest
	 * slot is reused.
	 */
	public static void addAt(int x,int y){
		flying[next]=true;
		fromX[next]=x; fromY[next]=y;
		flight[next]=0;
		if(++next>=8) next=0;
	}

	/** Shows the current count. */
	public static void commit(){
		shown=count;
	}

	public static void update(float dt){
		for(int i=0;i<8;i++)
			if(flying[i]){
				flight[i]+=dt;
				if(flight[i]>=FLIGHT_TIME) flying[i]=false;
			}
	}

	/** HUD: the coins on their way to its counter. */
	public static void draw(){
		for(int i=0;i<8;i++)
			if(flying[i]){
				float t=flight[i]/FLIGHT_TIME;
				Core.graphics.drawImageAt(COIN_IMAGE,fromX[i]+(HUD_X-fromX[i])*t,fromY[i]+(HUD_Y-fromY[i])*t,5);
			}
	}

	/** Result panel: the coin and the count at (x, y). */
	public static void draw(int x,int y){
		Core.graphics.drawImage(COIN_IMAGE,x,y,5);
		NumberRenderer.draw(LevelSelectScreen2.digitFrames,shown,x+64,y+6,12,2,5,1);
	}

	/** Drops the coins still in the air. */
	public static void reset(){
		for(int i=0;i<8;i++) flying[i]=false;
		next=0;
	}
}
