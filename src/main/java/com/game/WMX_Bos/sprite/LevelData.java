/*
 * Level tables for 90 levels, 3 stages of 30. Level 0 has a short layout of its own; the others
 * share three long ones, with the moving hazards of their stage.
 */
package com.game.WMX_Bos.sprite;

import java.util.Arrays;

public class LevelData {
   /**
    * segments[level][i] = {type, x, y}: a Track piece with its top-left corner at (x, y), sorted by
    * x.
    */
   public static final int[][][] segments = new int[90][][];
   public static final int[] segmentCounts = new int[90];
   /**
    * actors[level][i] = {kind, state, x, y, mode} for Actor.loadState, sorted by x; actor 0 is the
    * spawn point, and a checkpoint's mode is the segment row to restart from.
    */
   public static final int[][][] actors = new int[90][][];
   /**
    * Score needed for the score flag of a result, from half to 79% of thresholds[level].
    */
   public static final int[] targetScores = new int[90];
   /**
    * Score that fills the HUD gauge: every item (1000) and bonus or coin (200) of the level.
    */
   public static final int[] thresholds = new int[90];
   /**
    * One letter per piece: F flat, U slope up, D slope down, G gap, S spikes, R rail. A lower-case
    * letter puts an actor on the last piece, 32 px in and then 64 px apart ('.' skips a place): s
    * spawn, i item, b bonus, c coin, k checkpoint, e exit, p spring, h moving hazard, v rising
    * hazard. The tracks start at (0, 400); the long ones run past x 13,000, with a rail past
    * 11,200. A layout holds at most 9 items, as the HUD shows the stars with one digit.
    */
   static final String[] layouts = {
      "F..sFiFiFUFiFDFFGFiFbbbFkFSFiFRRiFpFFFiFFe.FF",
      "F..sFiFFUFiFDFGFiFbbbFFhFkFSFFvFFUFcccFDFpFFFiFGFiFkFFhFUFFDFSFbFvFiFkFFhFFiFcRRiRiFFe.FF",
      "F..sFiFbFUFiFDFGFiFFvFkFSFFFhFUFUFccFDFDFpFFFiFGFiFkFFhFRRiFSFbbFvFiFkFFhFFicFRRRiFFe.FF",
      "F..sFiFFGFiFUFbFDFFhFkFpFFFiFSFFvFFUFiFUFcFDFDFkFGFFFhFRRiFbbFvFkFSFiFFhFFiFGFcRRiRiFFe.FF"
   };
   // kind and state for each actor letter; 'h' and 'v' take their state from the stage
   static final int[][] actorTypes = {{0, 1}, {1, 2}, {2, 3}, {2, 4}, {3, 1}, {4, 1}, {6, 0}, {5, 0}, {5, 0}};
   // per stage: the three moving hazards taken in turn, then the rising one
   static final int[][] hazards = {{5, 6, 10, 7}, {11, 12, 14, 13}, {15, 16, 17, 18}};
   // how far above the surface an actor of each state is placed, so its hit box meets the rider
   static final int[] heights = {64, 64, 50, 40, 40, 48, 60, 48, 0, 0, 34, 64, 32, 48, 48, 64, 76, 72, 51};

   static {
      for(int level = 0; level < 90; ++level) {
         build(level, level == 0 ? 0 : 1 + (level - 1) % 3, level / 30);
      }

   }

   static void build(int level, int layout, int stage) {
      String tokens = layouts[layout];
      int[][] pieces = new int[tokens.length()][];
      int[][] records = new int[tokens.length()][];
      int pieceCount = 0;
      int actorCount = 0;
      int x = 0;
      int y = 400;
      int place = 0;
      int moving = 0;
      int score = 0;

      for(int i = 0; i < tokens.length(); ++i) {
         char letter = tokens.charAt(i);
         int type = "FUDGSR".indexOf(letter);
         if (type >= 0) {
            if (type == 1) {
               y -= 64;
            }

            pieces[pieceCount++] = new int[]{type, x, y};
            if (type == 2) {
               y += 64;
            }

            place = x + 32;
            x += type == 3 ? 96 : Track.sizes[type][0];
         } else {
            int actor = "sibckephv".indexOf(letter);
            if (actor >= 0) {
               int state = actorTypes[actor][1];
               if (letter == 'h') {
                  state = hazards[stage][moving++ % 3];
               } else if (letter == 'v') {
                  state = hazards[stage][3];
               }

               records[actorCount++] = new int[]{actorTypes[actor][0], state, place, y - heights[state], letter == 'k' ? pieceCount - 1 : 0};
               score += letter == 'i' ? 1000 : letter == 'b' || letter == 'c' ? 200 : 0;
            }

            place += 64;
         }
      }

      segments[level] = Arrays.copyOf(pieces, pieceCount);
      segmentCounts[level] = pieceCount;
      actors[level] = Arrays.copyOf(records, actorCount);
      thresholds[level] = score;
      targetScores[level] = score / 100 * (50 + level % 30);
   }
}
