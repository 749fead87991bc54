/*
 * Plain holder for one frame's int data, flip flag, delay and frame number.
 */
package com.game.WMX_Bos.sprite;

public class FrameData {
   public int[] data;

   public boolean flipped;

   public int delay;

   public int frame;
}
