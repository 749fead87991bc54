/*
 * Forwards fixed channel and sound number pairs to Core.audio.playSound, and every sound request
 * made by Actor goes through these helpers.
 */
package com.game.WMX_Bos.sprite;

import com.dalretec.gbd.Core;

public class Sfx {

   /**
    * Calls Core.audio.stopPoolSound once for each channel from 2 through 8 inclusive.
    */
   public static final void primeSounds() {
      for(int channel = 2; channel <= 8; ++channel) {
         Core.audio.stopPoolSound(channel);
      }

   }

   public static final void playSfx(int channel, int sound) {
      Core.audio.playSound(channel, sound);
   }

   public static final void playSmallBreakSound() {
      Core.audio.playSound(2, 7);
   }

   public static final void playBreakSound() {
      Core.audio.playSound(3, 8);
   }

   public static final void playTriggerSound() {
      Core.audio.playSound(2, 10);
   }

   public static final void playCoinSound() {
      Core.audio.playSound(3, 9);
   }
}
