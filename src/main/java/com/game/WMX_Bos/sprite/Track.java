/*
 * Track pieces. A segment {type, x, y} places a piece of that type with its top-left corner at
 * (x, y); the piece covers x to x + sizes[type][0], and its surface is one straight line.
 */
package com.game.WMX_Bos.sprite;

public class Track {
   /**
    * Width and height of each type: 0 flat, 1 slope up, 2 slope down, 3 gap (a 96 px hole with a
    * deadly floor 48 px down that reaches on under the next piece, so a rider falling in lands on
    * it), 4 spikes (deadly), 5 rail.
    */
   public static final int[][] sizes = {
      {256, 64}, {128, 64}, {128, 64}, {256, 64}, {64, 16}, {256, 16}
   };
   /**
    * Surface line of each type: kind (2 = depth of its own in [7]), deadly, start y, rail, end y,
    * start x, end x, depth. The line runs from (start x, start y) to (end x, end y) in the piece.
    */
   static final int[][] lines = {
      {1, 0, 0, 0, 0, 0, 256, 0},
      {1, 0, 64, 0, 0, 0, 128, 0},
      {1, 0, 0, 0, 64, 0, 128, 0},
      {1, 1, 48, 0, 48, 0, 256, 0},
      {1, 1, 0, 0, 0, 0, 64, 0},
      {2, 0, 0, 1, 0, 0, 256, 16}
   };

   /**
    * The line of the piece the last heightAt call found a surface on.
    */
   public static class TrackLine {
      public static int[] current;
   }

   /**
    * Returns the surface y at column x in 16.16 for a piece of the given type at (segX, segY), or
    * -1 where the piece has no surface; on a surface, TrackLine.current becomes the piece's line.
    */
   public static int heightAt(int type, int segX, int segY, int x) {
      int[] line = lines[type];
      x -= segX;
      if (x < line[5] || x > line[6]) {
         return -1;
      }

      TrackLine.current = line;
      return (segY + line[2] << 16) + ((line[4] - line[2]) * (x - line[5]) << 16) / (line[6] - line[5]);
   }
}
