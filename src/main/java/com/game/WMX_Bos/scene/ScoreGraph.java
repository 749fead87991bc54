/*
 * Draws a bar of up to 20 marks and a moving marker. Raw values are added and the bounds set;
 * normalize then maps each value to 0..160 pixels from the left end.
 */
package com.game.WMX_Bos.scene;

import com.dalretec.gbd.Core;

final public class ScoreGraph{
	int maxValue;
	int minValue;
	float scale;
	int count;
	int[] values=new int[20];
	int markerX;

	ScoreGraph(){
		reset();
	}

	void reset(){
		markerX=0;
		minValue=0;
		maxValue=1;
		scale=1.0f;
		count=0;
		for(int i=0;i<20;i++)
			values[i]=0;
	}

	void setMinValue(int v){
		minValue=v;
	}

	public void draw(int x,int y){
		Core.graphics.drawImage(597,x,y,4);
		Core.graphics.drawImageAt(602,x+160f,y,4);
		for(int i=0;i<count;i++)
			Core.graphics.drawImage(600,values[i]+x,y,4);
		Core.graphics.drawImage(598,markerX+x,y,4);
	}

	void normalize(){
		// Example: min 0 and max 200 give scale 0.8, so 100 maps to 80. Values are rewritten in
		// place, so this runs once per set.
		scale=160f/(maxValue-minValue);
		if(count>20)
			count=20;
		if(count<0)
			count=0;
		for(int i=0;i<count;i++)
			values[i]=(int)((values[i]-minValue)*scale);
	}

	void setMaxValue(int v){
		maxValue=v;
	}

	void addValue(int v){
		if(count>=20)
			count=19;
		if(count<0)
			count=0;
		values[count]=v;
		count++;
	}

	void updateMarker(int v){
		// The marker uses the same scale and is clamped to 0..160.
		markerX=(int)((v-minValue)*scale);
		if(markerX<0)
			markerX=0;
		if(markerX>160f)
			markerX=160;
	}
}
