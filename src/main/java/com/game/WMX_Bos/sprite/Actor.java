/*
 * Runs an object through a numbered state machine. loadState copies kind, state, position and mode
 * from an int record and applies per-state hit rectangle and mode setup, and resetTimers later
 * returns it to its spawn point. updateState and then drawState dispatch on state to a movement or
 * animation routine. Most update routines first test posX against the camera x and set visible,
 * and the draw routines check visible before passing frame ids and screen coordinates to
 * Core.graphics.drawImage.
 * onContact is the per-state response, and for state 4 it switches the object to state 3; the
 * static frameTick/frameCycle clock is shared by all instances.
 */
package com.game.WMX_Bos.sprite;

import com.game.WMX_Bos.scene.AnimPool;
import com.game.WMX_Bos.scene.Assets;
import com.game.WMX_Bos.scene.CoinCounter;
import com.dalretec.gbd.Core;

public class Actor {
   /**
    * posX and posY are truncated copies of floatX and floatY; movers add to the floats so per-call
    * steps smaller than one unit still accumulate.
    */
   public int posX;
   public int posY;
   public float floatX;
   public float floatY;
   /**
    * Anchor set by loadState; every reset routine restores the position to it, and the vertical
    * movers oscillate between spawnY and spawnY + 70.
    */
   public int spawnX;
   public int spawnY;
   /**
    * Hit rectangle values written by the per-state setup routines; nothing in this class reads
    * them.
    */
   public int hitX;
   public int hitY;
   public int hitW;
   public int hitH;
   /**
    * Replaced by setupKindOne (1), setupKindTwo and enterSwingState (2) and setupKindSix (6);
    * other states keep the value from the record.
    */
   public int kind;
   /**
    * Selects the routine in every dispatch switch; 1 is the value after resetState and has no
    * update or draw case.
    */
   public int state;
   /**
    * Meaning depends on state: the phase (0 to 3) of the vertical movers, and for states 2 to 4 a
    * value of 1 marks the object as used, which makes isInteractable return false.
    */
   public int mode;
   /**
    * 1 when the last update passed the camera test, else 0; draw routines pass nothing to
    * Core.graphics.drawImage unless it is 1.
    */
   public int visible;
   /**
    * animTick counts calls toward the next frame; frameIndex indexes the Assets frame array of the
    * draw routine, so it must stay below that array's length.
    */
   public int animTick;
   public int frameIndex;
   /**
    * Fractional frame position: rate times delta is added and the truncated value becomes
    * frameIndex. updateBounce reuses it as the timer for its mode-3 pause.
    */
   public float animTimer;
   /**
    * Offset kept within -4 to 4 by updateSwing and added to the y argument by drawArrow.
    */
   public float bob;
   /**
    * Time since the last sound request in the horizontal movers; a sound is requested whenever it
    * is exactly 0, which happens on the first update and on the update after each wrap.
    */
   float timer;
   /**
    * Receives spawned effects; updated after every updateState and drawn after every drawState,
    * whatever the state.
    */
   public final AnimPool animator = new AnimPool(3);
   // shared animation clock used by actors that animate in sync
   static int frameTick;
   /**
    * Ranges 0 to 5; updateVisibility copies it into frameIndex for state-3 objects in mode 0.
    */
   static int frameCycle;

   /**
    * A new object is in state 1 with all coordinates zero until loadState places it.
    */
   public Actor() {
      this.resetState();
   }

   /**
    * Each call is one tick: frameTick runs 0 to 6, so frameCycle advances every 7 calls and wraps
    * after 6 values, a 42-call loop. It counts calls, not delta.
    */
   public static final void advanceFrame() {
      ++frameTick;
      if (frameTick > 6) {
         frameTick = 0;
         ++frameCycle;
      }

      if (frameCycle >= 6) {
         frameCycle = 0;
      }

   }

   /**
    * Sets both the int and float coordinates; if floatX were left alone the next movement step
    * would move the object from its old floatX position, not from spawn.
    */
   final void resetPosition() {
      this.floatX = (float)(this.posX = this.spawnX);
      this.floatY = (float)(this.posY = this.spawnY);
   }

   /**
    * Setup for state 12; only the hit rectangle changes, and the mode stays as loaded.
    */
   final void setHitboxLarge() {
      this.hitX = 24;
      this.hitY = 16;
      this.hitW = 144;
      this.hitH = 48;
   }

   final void resetJump() {
      this.floatX = (float)(this.posX = this.spawnX);
      this.floatY = (float)(this.posY = this.spawnY);
   }

   /**
    * Setup for state 13 (updateSlide); mode 0 starts the cycle by increasing posY from spawnY.
    */
   final void setHitboxSmallReset() {
      this.hitX = 8;
      this.hitY = 8;
      this.hitW = 16;
      this.hitH = 144;
      this.mode = 0;
   }

   /**
    * Reset for state 13: back to spawn in mode 0, so the cycle restarts from its first phase.
    */
   final void syncPositionResetMode() {
      this.floatX = (float)(this.posX = this.spawnX);
      this.floatY = (float)(this.posY = this.spawnY);
      this.mode = 0;
   }

   final void setHitboxMedium() {
      this.hitX = 11;
      this.hitY = 8;
      this.hitW = 43;
      this.hitH = 55;
   }

   final void resetSpin() {
      this.floatX = (float)(this.posX = this.spawnX);
      this.floatY = (float)(this.posY = this.spawnY);
   }

   final void setHitboxTall() {
      this.hitX = 12;
      this.hitY = 43;
      this.hitW = 62;
      this.hitH = 21;
   }

   final void resetBurst() {
      this.floatX = (float)(this.posX = this.spawnX);
      this.floatY = (float)(this.posY = this.spawnY);
   }

   final void setHitboxWide() {
      this.hitX = 21;
      this.hitY = 13;
      this.hitW = 48;
      this.hitH = 63;
   }

   final void resetRoll() {
      this.floatX = (float)(this.posX = this.spawnX);
      this.floatY = (float)(this.posY = this.spawnY);
   }

   final void setHitboxDeep() {
      this.hitX = 13;
      this.hitY = 46;
      this.hitW = 67;
      this.hitH = 29;
   }

   final void resetSpike() {
      this.floatX = (float)(this.posX = this.spawnX);
      this.floatY = (float)(this.posY = this.spawnY);
   }

   /**
    * Setup for state 18 (updateBounce): the object starts at spawnY + 70 in mode 1, so the next
    * update switches it to mode 2 and it moves back to spawnY at 130 per delta unit, about 0.54
    * units.
    */
   final void setHitboxAndLift() {
      this.hitX = 11;
      this.hitY = 11;
      this.hitW = 11;
      this.hitH = 140;
      this.floatY = (float)(this.posY = this.spawnY + 70);
      this.mode = 1;
   }

   /**
    * Reset for state 18; it ends at spawnX, spawnY + 70 in mode 1, the same start that
    * setHitboxAndLift gives on load.
    */
   final void syncPositionAndLift() {
      this.floatX = (float)(this.posX = this.spawnX);
      this.floatY = (float)(this.posY = this.spawnY);
      this.floatY = (float)(this.posY = this.spawnY + 70);
      this.mode = 1;
   }

   /**
    * Restores the constructed defaults, including state 1; floatX, floatY and bob are not touched.
    */
   public void resetState() {
      this.animator.reset();
      this.posY = this.posX = 0;
      this.spawnY = this.spawnX = 0;
      this.hitY = this.hitX = 0;
      this.hitW = this.hitH = 0;
      this.kind = 0;
      this.state = 1;
      this.mode = 0;
      this.visible = 0;
      this.frameIndex = this.animTick = 0;
      this.timer = this.animTimer = 0.0F;
   }

   /**
    * States 1, 8, 9 and any unlisted value update nothing here, but the animator is still updated
    * below.
    */
   public void updateState(float delta, int cameraX, int cameraY) {
      switch (this.state) {
         case 0:
            this.updateFrames(delta, cameraX, cameraY);
            break;
         case 2:
            this.updateSlowFrames(delta, cameraX, cameraY);
            break;
         case 3:
            this.updateVisibility(delta, cameraX, cameraY);
            break;
         case 4:
            this.updateSwing(delta, cameraX, cameraY);
            break;
         case 5:
            this.updateDash(delta, cameraX, cameraY);
            break;
         case 6:
            this.updateCharge(delta, cameraX, cameraY);
            break;
         case 7:
            this.updateWalk(delta, cameraX, cameraY);
            break;
         case 10:
            this.updateLeap(delta, cameraX, cameraY);
            break;
         case 11:
            this.updateRun(delta, cameraX, cameraY);
            break;
         case 12:
            this.updateJump(delta, cameraX, cameraY);
            break;
         case 13:
            this.updateSlide(delta, cameraX, cameraY);
            break;
         case 14:
            this.updateSpin(delta, cameraX, cameraY);
            break;
         case 15:
            this.updateBurst(delta, cameraX, cameraY);
            break;
         case 16:
            this.updateRoll(delta, cameraX, cameraY);
            break;
         case 17:
            this.updateSpike(delta, cameraX, cameraY);
            break;
         case 18:
            this.updateBounce(delta, cameraX, cameraY);
      }

      // Runs for every state, so spawned effects keep animating whatever the object is doing.
      this.animator.update();
   }

   /**
    * Uses the same state numbers as updateState; each routine subtracts the camera from world
    * coordinates before calling Core.graphics.drawImage.
    */
   public void drawState(int cameraX, int cameraY) {
      switch (this.state) {
         case 0:
            this.drawCharge(cameraX, cameraY);
            break;
         case 2:
            this.drawFrame(cameraX, cameraY);
            break;
         case 3:
            this.drawSwing(cameraX, cameraY);
            break;
         case 4:
            this.drawArrow(cameraX, cameraY);
            break;
         case 5:
            this.drawWalk(cameraX, cameraY);
            break;
         case 6:
            this.drawLeap(cameraX, cameraY);
            break;
         case 7:
            this.drawRun(cameraX, cameraY);
            break;
         case 10:
            this.drawJump(cameraX, cameraY);
            break;
         case 11:
            this.drawSlide(cameraX, cameraY);
            break;
         case 12:
            this.drawSpin(cameraX, cameraY);
            break;
         case 13:
            this.drawBurst(cameraX, cameraY);
            break;
         case 14:
            this.drawRoll(cameraX, cameraY);
            break;
         case 15:
            this.drawSpike(cameraX, cameraY);
            break;
         case 16:
            this.drawBounce(cameraX, cameraY);
            break;
         case 17:
            this.drawFlash(cameraX, cameraY);
            break;
         case 18:
            this.drawFlashPair(cameraX, cameraY);
      }

      // Effects are spawned at world coordinates such as posX, posY, and here receive the negated
      // camera offset.
      this.animator.draw(-cameraX, -cameraY);
   }

   // data layout: kind, state, x, y, mode
   public void loadState(int[] data) {
      // Requires data to have at least 5 entries. The position becomes both the current and the
      // spawn point.
      this.animator.reset();
      this.floatX = (float)(this.spawnX = this.posX = data[2]);
      this.floatY = (float)(this.spawnY = this.posY = data[3]);
      this.kind = data[0];
      this.state = data[1];
      this.mode = data[4];
      this.floatX = (float)this.posX;
      this.floatY = (float)this.posY;
      // Clearing timer makes the first update of a horizontal mover request its sound, and
      // clearing animTimer starts the animation at frame 0.
      this.frameIndex = this.animTick = 0;
      this.timer = this.animTimer = 0.0F;
      this.visible = 0;
      // Per-state setup can override the record: states 2, 3, 4, 7 and 13 force mode 0 and state
      // 18 forces mode 1, while states 0, 2, 3 and 4 also replace kind.
      switch (this.state) {
         case 0:
            this.setupKindSix();
            break;
         case 1:
            this.setHitboxSpawn();
            break;
         case 2:
            this.setupKindOne();
            break;
         case 3:
            this.setupKindTwo();
            break;
         case 4:
            this.enterSwingState();
            break;
         case 5:
            this.setupDash();
            break;
         case 6:
            this.setupCharge();
            break;
         case 7:
            this.setupWalk();
            break;
         case 10:
            this.setupLeap();
            break;
         case 11:
            this.setupRun();
            break;
         case 12:
            this.setHitboxLarge();
            break;
         case 13:
            this.setHitboxSmallReset();
            break;
         case 14:
            this.setHitboxMedium();
            break;
         case 15:
            this.setHitboxTall();
            break;
         case 16:
            this.setHitboxWide();
            break;
         case 17:
            this.setHitboxDeep();
            break;
         case 18:
            this.setHitboxAndLift();
      }

   }

   /**
    * Returns the object to its spawn point without rereading the record, so kind, state and hit
    * rectangle stay as loadState left them. States with no case here, such as 1, keep their
    * current position and only have their counters cleared.
    */
   public void resetTimers() {
      this.animator.reset();
      this.frameIndex = this.animTick = 0;
      this.visible = 0;
      this.timer = this.animTimer = 0.0F;
      switch (this.state) {
         case 0:
            this.resetFrames();
            break;
         case 2:
            this.resetModeSync();
            break;
         case 3:
            this.resetModeAndPosition();
            break;
         case 4:
            this.resetWithRotation();
            break;
         case 5:
            this.resetDash();
            break;
         case 6:
            this.resetCharge();
            break;
         case 7:
            this.resetWalk();
            break;
         case 10:
            this.resetLeap();
            break;
         case 11:
            this.resetPosition();
            break;
         case 12:
            this.resetJump();
            break;
         case 13:
            this.syncPositionResetMode();
            break;
         case 14:
            this.resetSpin();
            break;
         case 15:
            this.resetBurst();
            break;
         case 16:
            this.resetRoll();
            break;
         case 17:
            this.resetSpike();
            break;
         case 18:
            this.syncPositionAndLift();
      }

   }

   /**
    * State 2 update: while posX is at least cameraX - 50, mode 0 advances frameIndex every 7 calls
    * and wraps after 6 frames, ignoring delta. Example: at animTick 6 and frameIndex 5, the next
    * call gives animTick 0 and frameIndex 6, which wraps to 0. Mode 1, set by breakOpen, leaves
    * it visible but frozen.
    */
   final void updateSlowFrames(float delta, int cameraX, int cameraY) {
      if (this.posX <= cameraX + 534 + 10 && this.posX >= cameraX - 50) {
         this.visible = 1;
         switch (this.mode) {
            case 0:
               ++this.animTick;
               if (this.animTick > 6) {
                  this.animTick = 0;
                  ++this.frameIndex;
               }

               if (this.frameIndex >= 6) {
                  this.frameIndex = 0;
               }
         }

      } else {
         this.visible = 0;
      }
   }

   /**
    * Per-state response; the camera is used only by the state-4 coin case. States 2 and 3 set mode
    * 1, and state 4 becomes state 3 in mode 1, so afterwards isInteractable returns false for all
    * three.
    */
   public void onContact(int cameraX, int cameraY) {
      switch (this.state) {
         case 0:
            this.playContactSound();
            break;
         case 1:
            this.playTriggerSound();
            break;
         case 2:
            this.breakOpen();
            break;
         case 3:
            this.breakOpenSmall();
            break;
         case 4:
            this.collectCoin(cameraX, cameraY);
      }

   }

   /**
    * State 3 update: in mode 0 it copies the shared clock, so every such object shows the same
    * frame at once; delta is not used.
    */
   final void updateVisibility(float delta, int cameraX, int cameraY) {
      if (this.posX > cameraX + 534 + 10 || this.posX < cameraX - 50) {
         this.visible = 0;
      } else {
         this.visible = 1;
      }

      switch (this.mode) {
         case 0:
            this.animTick = frameTick;
            this.frameIndex = frameCycle;
      }

   }

   /**
    * Only mode 0 passes loopFrames[frameIndex]; the used mode 1 passes nothing.
    */
   final void drawFrame(int cameraX, int cameraY) {
      if (this.visible == 1) {
         switch (this.mode) {
            case 0:
               Core.graphics.drawImage(Assets.loopFrames[this.frameIndex], this.posX - cameraX, this.posY - cameraY, 2);
         }
      }

   }

   /**
    * Returns false only for states 2, 3 and 4 with mode 1, the mode their onContact responses
    * leave; every other combination returns true.
    */
   public boolean isInteractable() {
      boolean interactable = true;
      switch (this.state) {
         case 2:
         case 3:
         case 4:
            // There is no break, so this case falls through to the shared return below.
            if (this.mode == 1) {
               interactable = false;
            }
         case 5:
         case 6:
         case 7:
         case 8:
         case 9:
         default:
            return interactable;
      }
   }

   /**
    * Setup for state 1; it is the only setup that gives a negative hitY.
    */
   final void setHitboxSpawn() {
      this.hitX = 0;
      this.hitY = -196;
      this.hitW = 256;
      this.hitH = 276;
   }

   /**
    * State 4 update: frameIndex is a direction flag, 0 while bob increases and 1 while it
    * decreases, at 30 per delta unit clamped to ±4, so one sweep takes 8 / 30 ≈ 0.27 units.
    * Example: bob 3.9, delta 0.01, flag 0 gives 4.2, which is clamped to 4 with flag 1.
    */
   final void updateSwing(float delta, int cameraX, int cameraY) {
      if (this.posX <= cameraX + 534 + 10 && this.posX >= cameraX - 50) {
         this.visible = 1;
         switch (this.mode) {
            case 0:
               if (this.frameIndex == 0) {
                  this.bob += 30.0F * delta;
               } else {
                  this.frameIndex = 1;
                  this.bob -= 30.0F * delta;
               }

               if (this.bob > 4.0F) {
                  this.bob = 4.0F;
                  this.frameIndex = 1;
               }

               if (this.bob < -4.0F) {
                  this.bob = -4.0F;
                  this.frameIndex = 0;
               }
         }

      } else {
         this.visible = 0;
      }
   }

   /**
    * State 3 draw; frameIndex comes from frameCycle (0 to 5), so swingFrames needs at least 6
    * entries.
    */
   final void drawSwing(int cameraX, int cameraY) {
      if (this.visible == 1) {
         switch (this.mode) {
            case 0:
               Core.graphics.drawImage(Assets.swingFrames[this.frameIndex], this.posX - cameraX, this.posY - cameraY, 2);
         }
      }

   }

   final void playTriggerSound() {
      Sfx.playTriggerSound();
   }

   /**
    * State 0 update: advances frameIndex every 4 calls (animTick over 3) and wraps after 6 frames,
    * a 24-call loop that ignores delta; drawCharge then indexes chargeFrames with it.
    */
   final void updateFrames(float delta, int cameraX, int cameraY) {
      if (this.posX <= cameraX + 534 + 10 && this.posX >= cameraX - 50) {
         this.visible = 1;
         ++this.animTick;
         if (this.animTick > 3) {
            this.animTick = 0;
            ++this.frameIndex;
         }

         if (this.frameIndex >= 6) {
            this.frameIndex = 0;
         }
      } else {
         this.visible = 0;
      }

   }

   /**
    * State 4 draw: a fixed image id with bob added to y as a float, so the swing offset is not
    * truncated to whole units.
    */
   final void drawArrow(int cameraX, int cameraY) {
      if (this.visible == 1) {
         switch (this.mode) {
            case 0:
               Core.graphics.drawImageAt(455, this.posX - cameraX, (float)(this.posY - cameraY) + this.bob, 2);
         }
      }

   }

   /**
    * State 2 setup: kind 1, mode 0 and hit rectangle 6, 8, 38, 30, because the chained hitY of 6
    * is replaced by 8 on the next line.
    */
   final void setupKindOne() {
      this.mode = 0;
      this.kind = 1;
      this.hitY = this.hitX = 6;
      this.hitY = 8;
      this.hitW = 38;
      this.hitH = 30;
   }

   /**
    * State 5 update with a cull margin of 70: a sound is requested on the first update and after
    * timer passes 5, the object moves toward lower x at 90 per delta unit, and animTimer at 13
    * frames per unit picks one of 4 frames. Example: delta 0.1 moves floatX by -9 and raises
    * animTimer from 2.9 to 4.2, giving frame 4, which is reset to 0 before any draw.
    */
   final void updateDash(float delta, int cameraX, int cameraY) {
      if (this.posX <= cameraX + 534 + 10 && this.posX >= cameraX - 70) {
         if (this.timer == 0.0F) {
            Sfx.playSfx(4, 15);
         }

         this.timer += delta;
         if (this.timer > 5.0F) {
            this.timer = 0.0F;
         }

         this.floatX += -90.0F * delta;
         this.posX = (int)this.floatX;
         this.visible = 1;
         this.animTimer += 13.0F * delta;
         this.frameIndex = (int)this.animTimer;
         // The wrap drops the fraction past 4 and keeps frameIndex a valid index for drawWalk,
         // which draws state 5.
         if (this.frameIndex >= 4) {
            this.animTimer = 0.0F;
            this.frameIndex = 0;
         }
      } else {
         this.visible = 0;
      }

   }

   /**
    * State 4 response: requests the coin sound, spawns the coin effect at posX + 12, posY + 7,
    * passes the screen position to CoinCounter and increments and commits its count, then turns
    * the object into state 3.
    */
   final void collectCoin(int cameraX, int cameraY) {
      Sfx.playCoinSound();
      this.animator.spawn(Assets.coinEffect, this.posX + 12, this.posY + 7, 2, 0, 10, 2, 1);
      CoinCounter.addAt(this.posX - cameraX, this.posY - cameraY);
      ++CoinCounter.count;
      CoinCounter.commit();
      this.state = 3;
      this.setupKindTwo();
      // setupKindTwo resets mode to 0, so this assignment must come after it to leave the object
      // used.
      this.mode = 1;
   }

   /**
    * State 2 reset: mode 0 undoes the mode 1 set by breakOpen, so the object animates and is
    * interactable again.
    */
   final void resetModeSync() {
      this.mode = 0;
      this.floatX = (float)(this.posX = this.spawnX);
      this.floatY = (float)(this.posY = this.spawnY);
   }

   /**
    * State 6 update, cull margin 100: a sound is requested at start and after timer passes 5, the
    * object moves at -150 per delta unit, and animTimer advances 15 frames per unit over 5 frames,
    * read by drawLeap.
    */
   final void updateCharge(float delta, int cameraX, int cameraY) {
      if (this.posX <= cameraX + 534 + 10 && this.posX >= cameraX - 100) {
         if (this.timer == 0.0F) {
            Sfx.playSfx(5, 17);
         }

         this.timer += delta;
         if (this.timer > 5.0F) {
            this.timer = 0.0F;
         }

         this.floatX += -150.0F * delta;
         this.posX = (int)this.floatX;
         this.visible = 1;
         this.animTimer += 15.0F * delta;
         this.frameIndex = (int)this.animTimer;
         if (this.frameIndex >= 5) {
            this.animTimer = 0.0F;
            this.frameIndex = 0;
         }
      } else {
         this.visible = 0;
      }

   }

   /**
    * State 0 draw; frameIndex comes from updateFrames (0 to 5), so chargeFrames needs 6 entries.
    */
   final void drawCharge(int cameraX, int cameraY) {
      if (this.visible == 1) {
         Core.graphics.drawImage(Assets.chargeFrames[this.frameIndex], this.posX - cameraX, this.posY - cameraY, 2);
      }

   }

   /**
    * State 2 response: sets the used mode 1, spawns the burst effect at the object's position and
    * requests the break sound.
    */
   final void breakOpen() {
      this.mode = 1;
      this.animator.spawn(Assets.burstEffect, this.posX, this.posY, 2, 0, 12, 2, 1);
      Sfx.playBreakSound();
   }

   /**
    * State 7 update: posY moves between spawnY and spawnY + 70 at 35 per delta unit, 2 units each
    * way. Modes 1 and 3 each last one call before the direction flips, and each end is clamped to
    * the exact bound so drift does not build up.
    */
   final void updateWalk(float delta, int cameraX, int cameraY) {
      if (this.posX <= cameraX + 534 + 10 && this.posX >= cameraX - 50) {
         this.timer += delta;
         if (this.timer > 5.0F) {
            this.timer = 0.0F;
         }

         switch (this.mode) {
            case 0:
               this.floatY += 35.0F * delta;
               this.posY = (int)this.floatY;
               if (this.posY - this.spawnY >= 70) {
                  this.floatY = (float)(this.posY = this.spawnY + 70);
                  this.mode = 1;
               }
               break;
            case 1:
               this.mode = 2;
               break;
            case 2:
               this.floatY -= 35.0F * delta;
               this.posY = (int)this.floatY;
               // The test uses the truncated posY, and the clamp below also resets floatY so the
               // next descent starts exactly at spawnY.
               if (this.posY <= this.spawnY) {
                  this.floatY = (float)(this.posY = this.spawnY);
                  this.mode = 3;
               }
               break;
            case 3:
               this.mode = 0;
         }

         this.visible = 1;
      } else {
         this.visible = 0;
      }

   }

   /**
    * State 5 draw; frameIndex comes from updateDash (0 to 3).
    */
   final void drawWalk(int cameraX, int cameraY) {
      if (this.visible == 1) {
         Core.graphics.drawImage(Assets.walkFrames[this.frameIndex], this.posX - cameraX, this.posY - cameraY, 2);
      }

   }

   /**
    * State 10 update, cull margin 70: a sound is requested at start and after timer passes 2, the
    * object moves at -92 per delta unit, and animTimer at 15 frames per unit cycles 3 frames for
    * drawJump.
    */
   final void updateLeap(float delta, int cameraX, int cameraY) {
      if (this.posX <= cameraX + 534 + 10 && this.posX >= cameraX - 70) {
         if (this.timer == 0.0F) {
            Sfx.playSfx(4, 18);
         }

         this.timer += delta;
         if (this.timer > 2.0F) {
            this.timer = 0.0F;
         }

         this.floatX += -92.0F * delta;
         this.posX = (int)this.floatX;
         this.visible = 1;
         this.animTimer += 15.0F * delta;
         this.frameIndex = (int)this.animTimer;
         if (this.frameIndex >= 3) {
            this.animTimer = 0.0F;
            this.frameIndex = 0;
         }
      } else {
         this.visible = 0;
      }

   }

   /**
    * State 6 draw; frameIndex comes from updateCharge (0 to 4), so leapFrames needs 5 entries.
    */
   final void drawLeap(int cameraX, int cameraY) {
      if (this.visible == 1) {
         Core.graphics.drawImage(Assets.leapFrames[this.frameIndex], this.posX - cameraX, this.posY - cameraY, 2);
      }

   }

   /**
    * State 3 setup, also called by collectCoin: kind 2, mode 0 and hit rectangle 6, 11, 24, 15,
    * the same values enterSwingState uses, so an object moved from state 4 to state 3 keeps its
    * size.
    */
   final void setupKindTwo() {
      this.mode = 0;
      this.kind = 2;
      this.hitY = this.hitX = 6;
      this.hitY = 11;
      this.hitW = 24;
      this.hitH = 15;
   }

   /**
    * State 11 update, cull margin 150: a sound is requested at start and after timer passes 3, the
    * object moves at -140 per delta unit, and animTimer at 15 frames per unit cycles 6 frames for
    * drawSlide.
    */
   final void updateRun(float delta, int cameraX, int cameraY) {
      if (this.posX <= cameraX + 534 + 10 && this.posX >= cameraX - 150) {
         if (this.timer == 0.0F) {
            Sfx.playSfx(6, 20);
         }

         this.timer += delta;
         if (this.timer > 3.0F) {
            this.timer = 0.0F;
         }

         this.floatX += -140.0F * delta;
         this.posX = (int)this.floatX;
         this.visible = 1;
         this.animTimer += 15.0F * delta;
         this.frameIndex = (int)this.animTimer;
         if (this.frameIndex >= 6) {
            this.animTimer = 0.0F;
            this.frameIndex = 0;
         }
      } else {
         this.visible = 0;
      }

   }

   /**
    * State 7 draw: two fixed ids at the same screen x, the first at posY and the second at spawnY
    * with a different last argument, so only the first follows the oscillation.
    */
   final void drawRun(int cameraX, int cameraY) {
      if (this.visible == 1) {
         Core.graphics.drawImage(236, this.posX - cameraX, this.posY - cameraY, 0);
         Core.graphics.drawImage(237, this.posX - cameraX, this.spawnY - cameraY, 2);
      }

   }

   /**
    * State 3 reset: mode 0 clears the used mode left by breakOpenSmall or collectCoin.
    */
   final void resetModeAndPosition() {
      this.mode = 0;
      this.floatX = (float)(this.posX = this.spawnX);
      this.floatY = (float)(this.posY = this.spawnY);
   }

   /**
    * State 12 update, cull margin 150: a sound is requested at start and after timer passes 2, the
    * object moves at -160 per delta unit, and animTimer at 18 frames per unit cycles 4 frames for
    * drawSpin.
    */
   final void updateJump(float delta, int cameraX, int cameraY) {
      if (this.posX <= cameraX + 534 + 10 && this.posX >= cameraX - 150) {
         if (this.timer == 0.0F) {
            Sfx.playSfx(5, 19);
         }

         this.timer += delta;
         if (this.timer > 2.0F) {
            this.timer = 0.0F;
         }

         this.floatX += -160.0F * delta;
         this.posX = (int)this.floatX;
         this.visible = 1;
         this.animTimer += 18.0F * delta;
         this.frameIndex = (int)this.animTimer;
         if (this.frameIndex >= 4) {
            this.animTimer = 0.0F;
            this.frameIndex = 0;
         }
      } else {
         this.visible = 0;
      }

   }

   /**
    * State 10 draw; frameIndex comes from updateLeap (0 to 2).
    */
   final void drawJump(int cameraX, int cameraY) {
      if (this.visible == 1) {
         Core.graphics.drawImage(Assets.jumpFrames[this.frameIndex], this.posX - cameraX, this.posY - cameraY, 2);
      }

   }

   /**
    * State 3 response: sets the used mode 1, spawns the small burst effect and requests the small
    * break sound.
    */
   final void breakOpenSmall() {
      this.mode = 1;
      this.animator.spawn(Assets.smallBurstEffect, this.posX, this.posY, 2, 0, 12, 2, 1);
      Sfx.playSmallBreakSound();
   }

   /**
    * State 13 update: the same four-phase cycle as updateWalk at 70 per delta unit, so each
    * 70-unit leg takes 1 delta unit.
    */
   final void updateSlide(float delta, int cameraX, int cameraY) {
      if (this.posX <= cameraX + 534 + 10 && this.posX >= cameraX - 50) {
         this.timer += delta;
         if (this.timer > 5.0F) {
            this.timer = 0.0F;
         }

         switch (this.mode) {
            case 0:
               this.floatY += 70.0F * delta;
               this.posY = (int)this.floatY;
               if (this.posY - this.spawnY >= 70) {
                  this.floatY = (float)(this.posY = this.spawnY + 70);
                  this.mode = 1;
               }
               break;
            case 1:
               this.mode = 2;
               break;
            case 2:
               this.floatY -= 70.0F * delta;
               this.posY = (int)this.floatY;
               if (this.posY <= this.spawnY) {
                  this.floatY = (float)(this.posY = this.spawnY);
                  this.mode = 3;
               }
               break;
            case 3:
               this.mode = 0;
         }

         this.visible = 1;
      } else {
         this.visible = 0;
      }

   }

   /**
    * State 11 draw; frameIndex comes from updateRun (0 to 5).
    */
   final void drawSlide(int cameraX, int cameraY) {
      if (this.visible == 1) {
         Core.graphics.drawImage(Assets.slideFrames[this.frameIndex], this.posX - cameraX, this.posY - cameraY, 2);
      }

   }

   /**
    * State 4 setup. It is public and sets state itself, so calling it outside loadState also
    * switches the object to state 4; bob and frameIndex are cleared so the swing starts at 0
    * moving upward.
    */
   public final void enterSwingState() {
      this.state = 4;
      this.mode = 0;
      this.bob = 0.0F;
      this.frameIndex = 0;
      this.kind = 2;
      this.hitY = this.hitX = 6;
      this.hitY = 11;
      this.hitW = 24;
      this.hitH = 15;
   }

   /**
    * State 14 update, cull margin 60: a sound is requested at start and after timer passes 2, the
    * object moves at -115 per delta unit, and animTimer at 18 frames per unit cycles 6 frames for
    * drawRoll.
    */
   final void updateSpin(float delta, int cameraX, int cameraY) {
      if (this.posX <= cameraX + 534 + 10 && this.posX >= cameraX - 60) {
         if (this.timer == 0.0F) {
            Sfx.playSfx(4, 21);
         }

         this.timer += delta;
         if (this.timer > 2.0F) {
            this.timer = 0.0F;
         }

         this.floatX += -115.0F * delta;
         this.posX = (int)this.floatX;
         this.visible = 1;
         this.animTimer += 18.0F * delta;
         this.frameIndex = (int)this.animTimer;
         if (this.frameIndex >= 6) {
            this.animTimer = 0.0F;
            this.frameIndex = 0;
         }
      } else {
         this.visible = 0;
      }

   }

   /**
    * State 12 draw; frameIndex comes from updateJump (0 to 3).
    */
   final void drawSpin(int cameraX, int cameraY) {
      if (this.visible == 1) {
         Core.graphics.drawImage(Assets.spinFrames[this.frameIndex], this.posX - cameraX, this.posY - cameraY, 2);
      }

   }

   /**
    * State 4 reset: clears bob and the direction flag as well as the position, so the swing
    * restarts from its centre.
    */
   final void resetWithRotation() {
      this.mode = 0;
      this.bob = 0.0F;
      this.frameIndex = 0;
      this.floatX = (float)(this.posX = this.spawnX);
      this.floatY = (float)(this.posY = this.spawnY);
   }

   /**
    * State 15 update, cull margin 80: a sound is requested at start and after timer passes 3, the
    * object moves at -160 per delta unit, and animTimer at 13 frames per unit cycles 5 frames for
    * drawSpike.
    */
   final void updateBurst(float delta, int cameraX, int cameraY) {
      if (this.posX <= cameraX + 534 + 10 && this.posX >= cameraX - 80) {
         if (this.timer == 0.0F) {
            Sfx.playSfx(5, 22);
         }

         this.timer += delta;
         if (this.timer > 3.0F) {
            this.timer = 0.0F;
         }

         this.floatX += -160.0F * delta;
         this.posX = (int)this.floatX;
         this.visible = 1;
         this.animTimer += 13.0F * delta;
         this.frameIndex = (int)this.animTimer;
         if (this.frameIndex >= 5) {
            this.animTimer = 0.0F;
            this.frameIndex = 0;
         }
      } else {
         this.visible = 0;
      }

   }

   /**
    * State 13 draw: like drawRun, the second fixed id stays at spawnY while the first follows
    * posY.
    */
   final void drawBurst(int cameraX, int cameraY) {
      if (this.visible == 1) {
         Core.graphics.drawImage(320, this.posX - cameraX, this.posY - cameraY, 0);
         Core.graphics.drawImage(321, this.posX - cameraX, this.spawnY - cameraY, 2);
      }

   }

   /**
    * State 0 setup: kind 6 and hit rectangle 13, 35, 37, 64; the mode from the record is kept.
    */
   final void setupKindSix() {
      this.kind = 6;
      this.hitY = this.hitX = 13;
      this.hitY = 35;
      this.hitW = 37;
      this.hitH = 64;
   }

   /**
    * State 16 update, cull margin 80: a sound is requested at start and after timer passes 3, and
    * the object moves at -140 per delta unit. frameIndex stays 0 because animTimer rises 1 per
    * unit and is reset on the call where it reaches 1.
    */
   final void updateRoll(float delta, int cameraX, int cameraY) {
      if (this.posX <= cameraX + 534 + 10 && this.posX >= cameraX - 80) {
         if (this.timer == 0.0F) {
            Sfx.playSfx(6, 24);
         }

         this.timer += delta;
         if (this.timer > 3.0F) {
            this.timer = 0.0F;
         }

         this.floatX += -140.0F * delta;
         this.posX = (int)this.floatX;
         this.visible = 1;
         this.animTimer += 1.0F * delta;
         this.frameIndex = (int)this.animTimer;
         if (this.frameIndex >= 1) {
            this.animTimer = 0.0F;
            this.frameIndex = 0;
         }
      } else {
         this.visible = 0;
      }

   }

   /**
    * State 14 draw; frameIndex comes from updateSpin (0 to 5).
    */
   final void drawRoll(int cameraX, int cameraY) {
      if (this.visible == 1) {
         Core.graphics.drawImage(Assets.rollFrames[this.frameIndex], this.posX - cameraX, this.posY - cameraY, 2);
      }

   }

   /**
    * State 0 reset; the frame counters were already cleared by resetTimers.
    */
   final void resetFrames() {
      this.floatX = (float)(this.posX = this.spawnX);
      this.floatY = (float)(this.posY = this.spawnY);
   }

   /**
    * State 17 update, cull margin 90: a sound is requested at start and after timer passes 3, the
    * object moves at -140 per delta unit, and animTimer at 18 frames per unit cycles 6 frames for
    * drawFlash.
    */
   final void updateSpike(float delta, int cameraX, int cameraY) {
      if (this.posX <= cameraX + 534 + 10 && this.posX >= cameraX - 90) {
         if (this.timer == 0.0F) {
            Sfx.playSfx(7, 23);
         }

         this.timer += delta;
         if (this.timer > 3.0F) {
            this.timer = 0.0F;
         }

         this.floatX += -140.0F * delta;
         this.posX = (int)this.floatX;
         this.visible = 1;
         this.animTimer += 18.0F * delta;
         this.frameIndex = (int)this.animTimer;
         if (this.frameIndex >= 6) {
            this.animTimer = 0.0F;
            this.frameIndex = 0;
         }
      } else {
         this.visible = 0;
      }

   }

   /**
    * State 15 draw; frameIndex comes from updateBurst (0 to 4).
    */
   final void drawSpike(int cameraX, int cameraY) {
      if (this.visible == 1) {
         Core.graphics.drawImage(Assets.spikeFrames[this.frameIndex], this.posX - cameraX, this.posY - cameraY, 2);
      }

   }

   /**
    * State 0 response: only requests a sound and changes no fields.
    */
   final void playContactSound() {
      Sfx.playSfx(2, 11);
   }

   /**
    * State 18 update, cull margin 30: posY moves toward spawnY + 70 at 65 per delta unit (about
    * 1.08 units), comes back at 130 (about 0.54 units), then pauses in mode 3 until animTimer
    * passes 0.1.
    */
   final void updateBounce(float delta, int cameraX, int cameraY) {
      if (this.posX <= cameraX + 534 + 10 && this.posX >= cameraX - 30) {
         this.timer += delta;
         if (this.timer > 5.0F) {
            this.timer = 0.0F;
         }

         switch (this.mode) {
            case 0:
               this.floatY += 65.0F * delta;
               this.posY = (int)this.floatY;
               if (this.posY - this.spawnY >= 70) {
                  this.floatY = (float)(this.posY = this.spawnY + 70);
                  this.mode = 1;
               }
               break;
            case 1:
               this.mode = 2;
               break;
            case 2:
               this.floatY -= 130.0F * delta;
               this.posY = (int)this.floatY;
               if (this.posY <= this.spawnY) {
                  this.floatY = (float)(this.posY = this.spawnY);
                  this.mode = 3;
                  // Starts the mode-3 pause from zero; otherwise it would begin from whatever
                  // animTimer held.
                  this.animTimer = 0.0F;
               }
               break;
            case 3:
               this.animTimer += delta;
               if (this.animTimer > 0.1F) {
                  this.mode = 0;
               }
         }

         this.visible = 1;
      } else {
         this.visible = 0;
      }

   }

   /**
    * State 16 draw; updateRoll keeps frameIndex at 0, so only bounceFrames[0] is used. The frame
    * stands at its feet, so it is drawn at the bottom centre of the hit box.
    */
   final void drawBounce(int cameraX, int cameraY) {
      if (this.visible == 1) {
         Core.graphics.drawImage(Assets.bounceFrames[this.frameIndex], this.posX + this.hitX + this.hitW / 2 - cameraX, this.posY + this.hitY + this.hitH - cameraY, 2);
      }

   }

   /**
    * State 5 setup: hit rectangle only; mode and kind stay from the record.
    */
   final void setupDash() {
      this.hitX = 16;
      this.hitY = 16;
      this.hitW = 48;
      this.hitH = 32;
   }

   /**
    * State 17 draw; frameIndex comes from updateSpike (0 to 5).
    */
   final void drawFlash(int cameraX, int cameraY) {
      if (this.visible == 1) {
         Core.graphics.drawImage(Assets.flashFrames[this.frameIndex], this.posX - cameraX, this.posY - cameraY, 2);
      }

   }

   final void resetDash() {
      this.floatX = (float)(this.posX = this.spawnX);
      this.floatY = (float)(this.posY = this.spawnY);
   }

   /**
    * State 18 draw: the first fixed id follows posY through the bounce, and the second stays at
    * spawnY.
    */
   final void drawFlashPair(int cameraX, int cameraY) {
      if (this.visible == 1) {
         Core.graphics.drawImage(438, this.posX - cameraX, this.posY - cameraY, 0);
         Core.graphics.drawImage(439, this.posX - cameraX, this.spawnY - cameraY, 2);
      }

   }

   /**
    * State 6 setup: hit rectangle only.
    */
   final void setupCharge() {
      this.hitX = 12;
      this.hitY = 20;
      this.hitW = 82;
      this.hitH = 48;
   }

   final void resetCharge() {
      this.floatX = (float)(this.posX = this.spawnX);
      this.floatY = (float)(this.posY = this.spawnY);
   }

   /**
    * State 7 setup: mode 0 starts updateWalk's cycle by increasing posY from spawnY.
    */
   final void setupWalk() {
      this.hitX = 8;
      this.hitY = 8;
      this.hitW = 16;
      this.hitH = 128;
      this.mode = 0;
   }

   final void resetWalk() {
      this.floatX = (float)(this.posX = this.spawnX);
      this.floatY = (float)(this.posY = this.spawnY);
      this.mode = 0;
   }

   /**
    * State 10 setup: hit rectangle only.
    */
   final void setupLeap() {
      this.hitX = 12;
      this.hitY = 12;
      this.hitW = 50;
      this.hitH = 22;
   }

   final void resetLeap() {
      this.floatX = (float)(this.posX = this.spawnX);
      this.floatY = (float)(this.posY = this.spawnY);
   }

   /**
    * State 11 setup: hit rectangle only.
    */
   final void setupRun() {
      this.hitX = 16;
      this.hitY = 24;
      this.hitW = 56;
      this.hitH = 56;
   }
}
