package com.game.WMX_Bos.scene;

import com.dalretec.gbd.Core;

import java.util.Random;

/**
 * Number drawing, random numbers and 16.16 fixed-point trigonometry, plus the saved page and
 * flags.
 */
public class NumberRenderer{
	/** The last page played; saved as field 5. */
	public static int value;
	/** Set once a choice on the OverlayMenu prompt is made, so it stops showing; saved as field 4. */
	public static boolean returning;
	/** Set once the all-badges stats event is sent, so it is sent once; saved as field 6. */
	public static boolean unlockedBonus;

	static final Random RANDOM=new Random();

	/**
	 * Draws number right-aligned: its last digit at (x, y), each higher digit spacing pixels to the
	 * left, digitCount digits in all. Flag 0 pads with leading zeros; flag 1 draws only the
	 * significant digits (at least one). Digits above digitCount are not drawn.
	 */
	public static void draw(int[] digitImages,int number,int x,int y,int spacing,int digitCount,int layer,int flag){
		for(int i=0;i<digitCount;i++){
			if(flag==1&&i>0&&number==0) return;
			Core.graphics.drawImage(digitImages[number%10],x,y,layer);
			number/=10;
			x-=spacing;
		}
	}

	/** Returns a random number from 0 to n-1. */
	public static int random(int n){
		return RANDOM.nextInt(n);
	}

	/** Sine of an angle in degrees, in 16.16. */
	public static int sinDeg(float deg){
		return (int)(Math.sin(Math.toRadians(deg))*65536);
	}

	/** Cosine of an angle in degrees, in 16.16. */
	public static int cosDeg(float deg){
		return (int)(Math.cos(Math.toRadians(deg))*65536);
	}

	/** Sine of an angle in degrees given in 16.16, in 16.16. */
	public static int sinFixed(int deg){
		return sinDeg(deg/65536f);
	}

	/** Cosine of an angle in degrees given in 16.16, in 16.16. */
	public static int cosFixed(int deg){
		return cosDeg(deg/65536f);
	}

	/** Product of two 16.16 numbers, in 16.16. */
	public static int mul(int a,int b){
		return (int)((long)a*b>>16);
	}
}
