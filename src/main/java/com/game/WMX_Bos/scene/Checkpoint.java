/*
 * Holds the row, actor index and position that a respawn restarts from; clear zeroes all four.
 */
package com.game.WMX_Bos.scene;

class Checkpoint {
   int row;
   int index;
   int originX;
   int originY;

   Checkpoint() {
      this.clear();
   }

   void clear() {
      this.row = 0;
      this.index = 0;
      this.originX = 0;
      this.originY = 0;
   }
}
