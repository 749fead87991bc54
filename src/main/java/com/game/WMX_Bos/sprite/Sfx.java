/*
 * Forwards fixed channel and sound number pairs to c_2.e.a, and every sound request made by Actor
 * goes through these helpers.
 */
package com.game.WMX_Bos.sprite;

import com.dalretec.gbd.c_2;

public class Sfx {

   /**
    * Calls c_2.e.b once for each channel from 2 through 8 inclusive.
    */
   public static final void primeSounds() {
      for(int channel = 2; channel <= 8; ++channel) {
         c_2.e.b(channel);
      }

   }

   public static final void playSfx(int channel, int sound) {
      c_2.e.a(channel, sound);
   }

   public static final void playSmallBreakSound() {
      c_2.e.a(2, 7);
   }

   public static final void playBreakSound() {
      c_2.e.a(3, 8);
   }

   public static final void playTriggerSound() {
      c_2.e.a(2, 10);
   }

   public static final void playCoinSound() {
      c_2.e.a(3, 9);
   }
}
