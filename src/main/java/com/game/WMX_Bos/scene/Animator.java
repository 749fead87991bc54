/*
 * Plays the rider's looping and one-shot sounds through Core.audio. It keeps the current loop in
 * state so that playAttack and playStand do not restart a loop that is already playing. reset and
 * stop set state to -1, so the next play call starts its loop again.
 */
package com.game.WMX_Bos.scene;

import com.dalretec.gbd.Core;

public class Animator {
   public int state;
   float blendA;
   float blendB;

   public void reset() {
      int channel;
      for(channel = 0; channel < 2; ++channel) {
         Core.audio.stopPoolSound(channel);
      }

      this.blendA = 1.0F;
      this.blendB = 1.0F;
      this.state = -1;
   }

   public final void tick() {
   }

   public final void startLoop() {
      this.stop();
      Core.audio.playSound(1, 1);
   }

   public final void playRun() {
      Core.audio.playSound(1, 3);
   }

   public final void playJump() {
      Core.audio.playSound(1, 2);
   }

   public final void playAttack() {
      if (this.state != 4) {
         Core.audio.playSound(0, 4, true, 1.0F, 2.0F);
         this.state = 4;
         this.blendA = 1.0F;
         this.blendB = 1.0F;
      }

   }

   public final void playHurt() {
      this.state = 6;
      Core.audio.playSound(0, 6);
   }

   public final void playStand() {
      if (this.state != 0) {
         Core.audio.playSound(0, 0, true, 1.0F, 1.0F);
         this.state = 0;
      }

   }

   public final void setBlend(float blend) {
      // The rate changes only while the state-4 loop plays. blendB is zeroed so that Player.move,
      // which adds delta to blendB, waits 0.2 s before calling this again.
      if (this.state == 4 && this.blendA != blend) {
         Core.audio.setPoolRate(0, blend);
         this.blendB = 0.0F;
      }

   }

   public final void stop() {
      Core.audio.stopPoolSound(0);
      this.state = -1;
   }

   public final void stopAll() {
      this.stop();
      Core.audio.stopPoolSound(0);
      Core.audio.stopPoolSound(1);
   }
}
