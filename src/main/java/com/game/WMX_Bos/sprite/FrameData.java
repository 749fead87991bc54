/*
 * The track surface the rider touched: its line, whether one was found, its y and its offset
 * from the rider (16.16).
 */
package com.game.WMX_Bos.sprite;

public class FrameData {
   public int[] line;

   public boolean found;

   public int surfaceY;

   public int offsetY;
}
