/*
 * Simulates the rider. update runs a state machine that waits for the first pad press, rides, or
 * plays the death or finish sequence. While riding, move integrates a 16.16 fixed-point position,
 * and findRowBelow and resolveLanding find and settle contact with the level's track segments.
 * aimAtSurface steers the heading toward the slope ahead, and checkPickups handles actors.
 * updatePads turns touches into boost and tryAttack calls, and score, lives and results go to the
 * screen's bottom bar and tab view. start begins a run, and respawn resumes from the checkpoint
 * that checkPickups records.
 */
package com.game.WMX_Bos.scene;

import com.game.WMX_Bos.core.GameEngine;
import com.game.WMX_Bos.sprite.Actor;
import com.game.WMX_Bos.sprite.FrameData;
import com.game.WMX_Bos.sprite.LevelData;
import com.game.WMX_Bos.sprite.Track;

public class Player {
   /**
    * Is -1 after resetLevel, set to 0 only by updatePads, to 1 by die, and to 2 by the finish in
    * move or by findRowBelow running out of segments.
    */
   public int state;
   /**
    * In states 1 and 2, 0 waits for the sprite to report done and 1 waits for the puff effect to
    * stop.
    */
   int subState;
   public int lives;
   /**
    * Set by start and cleared by die, so it stays true only for a run with no death; showResult
    * passes it on as a result flag.
    */
   boolean noDeaths;
   /**
    * Contact type set by move: 0 is no track contact, 1 is a line whose line[3] is not 1, and 2 is
    * a line with line[3] equal to 1. boost needs 1 and the air trick needs 2.
    */
   public int motion;
   public boolean airborne;
   public boolean exiting;
   public boolean inputLocked;
   public boolean boosting;
   public boolean attacking;
   /**
    * True for up to 0.1 s after the rider leaves the track without a trick; during that window
    * tryAttack still takes a press as a jump.
    */
   public boolean landed;
   public float landTimer;
   /**
    * Fixed-point position from the previous frame, stored by move before stepping; resolveLanding
    * uses prevY to tell whether the rider came from above the surface.
    */
   public int prevX;
   public int prevY;
   public int posX;
   public int posY;
   public int rawX;
   public int rawY;
   // positions and speeds below are 16.16 fixed point
   public int fixedX;
   public int fixedY;
   /**
    * Track speed in 16.16 px/s, held between 160 px/s by move and 400 px/s (26214400) by boost.
    */
   public int speed;
   /**
    * Direction of travel as 16.16 degrees, copied from heading while on the track. Positive values
    * point down the slope, since y grows downward.
    */
   public int turnAngle;
   /**
    * Added to the y velocity while airborne. Negative is upward: a jump sets -420 px/s and a kind
    * 6 actor sets -1000 px/s.
    */
   public int verticalSpeed;
   public float attackTimer;
   public float shootTimer;
   public float tiltTimer;
   /**
    * Set to 1 by a jump and back to 0 on every frame the rider is on the track.
    */
   public int step;
   /**
    * Drawn angle in degrees, turned toward targetHeading at 480 degrees per second; tilt trails it
    * at 240 degrees per second.
    */
   public float heading;
   public float targetHeading;
   public float tilt;
   public float tiltTarget;
   /**
    * Index of the first level segment under the rider; the segment searches start here instead of
    * at segment 0.
    */
   public int row;
   final Animator anim;
   final Checkpoint checkpoint;
   final FrameData collision;
   public final PlayerAnimator sprite;
   public final GameScreen game;
   public final Viewport level;
   final ClickButton leftPad;
   final ClickButton rightPad;

   public Player(GameScreen game) {
      this.anim = new Animator();
      this.checkpoint = new Checkpoint();
      this.collision = new FrameData();
      this.sprite = new PlayerAnimator(this);
      this.game = game;
      this.level = this.game.viewport;
      this.tiltTimer = 0.0F;
      this.leftPad = new ClickButton();
      this.rightPad = new ClickButton();
      // Both pads take type 3; updatePads routes the left one to boost and the right one to
      // tryAttack.
      this.leftPad.type = 3;
      this.leftPad.setFrames(133, 134, 133, 0);
      this.leftPad.setBounds(0, 160, 240, 160, 100, 120);
      this.rightPad.type = 3;
      this.rightPad.setBounds(294, 160, 240, 160, 140, 120);
      this.rightPad.setFrames(135, 136, 135, 0);
   }

   /**
    * Runs one frame and always returns -1. Pads are read before the state step, so a first press
    * can switch state -1 to 0 in the same frame.
    */
   public int update(float delta) {
      this.attackTimer += delta;
      if (!this.sprite.dustEffect.running) {
         this.updatePads(delta);
      }

      // the hint view holds the game while it is waiting
      if (!this.game.infoView.active || !this.game.infoView.bonusTriggered) {
         switch (this.state) {
            case -1:
               this.level.follow(this.posX, this.posY);
               break;
            case 0:
               this.game.markDirty();
               this.move(delta);
               this.level.follow(this.posX, this.posY);
               // move can kill the rider or finish the level, so pickups and shooting run only
               // while the state is still 0.
               if (this.state == 0) {
                  this.checkPickups();
                  this.updateShooting(delta);
               }
               break;
            case 1:
               this.inputLocked = true;
               this.updateDying(delta);
               break;
            case 2:
               this.inputLocked = true;
               // Once the sprite is done the puff effect starts, and when it stops the success
               // result is shown.
               switch (this.subState) {
                  case 1:
                     if (!this.sprite.puffEffect.running) {
                        this.showResult(true);
                     }
                     break;
                  default:
                     if (this.sprite.done) {
                        this.subState = 1;
                        this.sprite.puffEffect.start(true);
                     }
               }
         }

         // The sprite animation advances only while the hint view is not holding the game.
         this.sprite.update(delta);
      }

      return -1;
   }

   /**
    * Returns the track surface y, in whole pixels, nearest to y at column x, or -1 when none is
    * found. It scans segments from index onward and keeps those spanning x for which y lies from
    * 30 px above the segment top to 64 px below its bottom. The scan stops at the first segment
    * starting right of x, which relies on segments being ordered by start x.
    */
   public final int findSurfaceY(int x, int y, int index) {
      int[][] segments = LevelData.segments[this.level.index];
      int[] segment = segments[index];
      int count = LevelData.segmentCounts[this.level.index];
      // A starting distance of 65535 px, so any surface found is closer.
      int bestDist = '\uffff';
      int bestY = -1;

      while (true) {
         int width = Track.sizes[segment[0]][0];
         int height = Track.sizes[segment[0]][1];
         int segX = segment[1];
         int segY = segment[2];
         if (x >= segX && x <= width + segX) {
            if (y >= segY - 30 && y <= segY + height + 64) {
               int surface = Track.heightAt(segment[0], segX, segY, x);
               if (surface != -1) {
                  // heightAt returns 16.16, so the shift drops the fraction; 100.75 px becomes
                  // 100.
                  int surfaceY = surface >> 16;
                  int dist = surfaceY - y;
                  if (dist < 0) {
                     dist = -dist;
                  }

                  if (dist < bestDist) {
                     bestDist = dist;
                     bestY = surfaceY;
                  }
               }
            }
         } else if (x < segX) {
            break;
         }

         ++index;
         if (index < count) {
            segment = segments[index];
            continue;
         }
         break;
      }

      return bestY;
   }

   /**
    * Returns 0 when line[1] is 1, 2 when y lies within depth below the surface, and 1 otherwise.
    * Depth is 64 px (4194304 is 64 << 16) unless line[0] is 2, in which case line[7] gives it in
    * pixels. Example: a surface at 100 px and y at 120 px with the default depth give 2, and y at
    * 170 px gives 1.
    */
   public final int classifyStep(int surface, int y, int[] line) {
      byte result = 2;
      if (line[1] == 1) {
         result = 0;
      } else {
         int depth = 4194304;
         if (line[0] == 2) {
            depth = line[7] << 16;
         }

         if (y < surface || y >= depth + surface) {
            result = 1;
         }
      }

      return result;
   }

   /**
    * Settles contact with one surface: returns 1 when the rider is placed on it, 2 when the
    * contact kills, and 0 otherwise. A level or falling rider from 6 px above to 12 px below the
    * surface (393216 and 786432) snaps onto it; a surface at 200 px with fixedY 205 px and
    * verticalSpeed 0 gives 1. Deeper but still within depth, airborne is cleared, a rider that is
    * not falling dies, and a falling one snaps only if prevY was above the surface.
    */
   public final int resolveLanding(int surface, int[] line) {
      int depth = 4194304;
      if (line[0] == 2) {
         depth = line[7] << 16;
      }

      int result;
      if (this.verticalSpeed >= 0 && this.fixedY >= surface - 393216 && this.fixedY < surface + 786432) {
         this.fixedY = surface;
         this.posY = this.fixedY >> 16;
         this.airborne = false;
         result = 1;
      } else if (this.fixedY >= surface + 786432 && this.fixedY < depth + surface) {
         this.airborne = false;
         if (this.verticalSpeed <= 0) {
            this.die();
            result = 2;
         } else if (this.prevY < surface) {
            this.fixedY = surface;
            this.posY = this.fixedY >> 16;
            result = 1;
         } else {
            result = 0;
         }
      } else {
         result = 0;
      }

      // A line with line[1] equal to 1 kills on any landing.
      if (line[1] == 1 && result == 1) {
         this.die();
         result = 2;
      }

      return result;
   }

   /**
    * Five lives per run; start calls this.
    */
   public final void resetLives() {
      this.lives = 5;
   }

   /**
    * Shows the result tab. On success the flags are: at least 5 pickups, no death since start
    * (noDeaths), and score reaching the level's target.
    */
   public void showResult(boolean finished) {
      int levelIndex = this.game.selectedIndex;
      if (finished) {
         this.game.tabView.enterLevel(levelIndex, true, this.game.bottomBar.stars >= 5, this.noDeaths, this.game.bottomBar.totalScore >= LevelData.targetScores[levelIndex], this.game.bottomBar.totalScore, GameState.bestScores[levelIndex]);
      } else {
         this.game.tabView.enterLevel(levelIndex, false, false, false, false, this.game.bottomBar.totalScore, GameState.bestScores[levelIndex]);
      }

      this.game.tabView.open();
   }

   /**
    * Puts the rider back in the waiting state -1 with all motion cleared. Mode 0 begins the dust
    * effect and reloads the level at level.index. Any other mode, used by respawn, finishes the
    * dust effect and keeps the loaded level. Callers set the row and position afterward.
    */
   public void resetLevel(int mode) {
      this.game.bottomBar.setLives(this.lives);
      this.game.bottomBar.resetScoreState();
      this.anim.reset();
      this.sprite.reset();
      this.sprite.setState(0);
      if (mode == 0) {
         this.sprite.dustEffect.begin();
      } else {
         this.sprite.dustEffect.finish();
      }

      this.state = -1;
      this.motion = 1;
      this.airborne = false;
      this.exiting = false;
      this.inputLocked = false;
      this.boosting = false;
      this.attacking = false;
      this.landed = false;
      this.landTimer = 0.0F;
      this.prevX = 0;
      this.prevY = 0;
      this.rawX = 0;
      this.rawY = 0;
      this.posX = 0;
      this.posY = 0;
      this.fixedX = 0;
      // posY was just zeroed, so this is 0.
      this.fixedY = posY << 16;
      this.speed = 0;
      this.turnAngle = 0;
      this.verticalSpeed = 0;
      this.heading = 0.0F;
      this.targetHeading = 0.0F;
      this.tilt = 0.0F;
      this.tiltTarget = 0.0F;
      this.tiltTimer = 0.0F;
      this.row = 0;
      this.subState = 0;
      if (mode == 0) {
         this.level.load(this.level.index);
      }

      // Pad clicks and presses are dropped so that a press made before the reset does not act
      // after it.
      this.leftPad.clearClick();
      this.leftPad.pressed = 0;
      this.rightPad.clearClick();
      this.rightPad.pressed = 0;
      this.attackTimer = 0.0F;
      this.step = 0;
   }

   public void draw(int x, int y) {
      this.sprite.render(x, y);
      // The pads are hidden while dying and finishing, when input is locked.
      if (this.state != 1 && this.state != 2) {
         this.leftPad.draw();
         this.rightPad.draw();
      }
   }

   public void onPause() {
   }

   /**
    * resetLevel zeroes the row and position, so this leaves the checkpoint at row 0 and 0,0; start
    * then overwrites it with the spawn point.
    */
   public void restoreCheckpoint() {
      this.resetLevel(0);
      this.checkpoint.clear();
      this.checkpoint.row = this.row;
      this.checkpoint.originX = this.posX;
      this.checkpoint.originY = this.posY;
   }

   /**
    * Reads up to four touch pointers. A down event on a pad marks it pressed and owned by that
    * pointer. A move event releases a pad its owner left and lets any finger slide onto the right
    * pad, and an up event on a pad releases it. Each event is also passed to the bottom bar, and
    * afterward a pad click fires boost or tryAttack and is cleared only if that action ran.
    */
   public final void updatePads(float delta) {
      this.leftPad.update(delta);
      this.rightPad.update(delta);
      GameEngine.Input.poll();

      for(int pointer = 0; pointer < 4; ++pointer) {
         int x;
         int y;
         if (GameEngine.Input.getDown(pointer) != -1) {
            x = GameEngine.Input.getDownX(pointer);
            y = GameEngine.Input.getDownY(pointer);
            if (this.leftPad.hitTest(x, y, 0, 0)) {
               this.leftPad.pressed = 1;
               this.leftPad.animate(0.1F);
               this.leftPad.id = pointer;
               // The first press on either pad starts the ride from the waiting state.
               if (this.state == -1) {
                  this.state = 0;
               }
            } else if (this.rightPad.hitTest(x, y, 0, 0)) {
               this.rightPad.pressed = 1;
               this.rightPad.animate(0.1F);
               this.rightPad.id = pointer;
               if (this.state == -1) {
                  this.state = 0;
                  // The first right-pad press that starts the ride is not passed to the bottom
                  // bar (x -1 is no position); a release in the same poll is still handled.
                  x = -1;
               }
            }

            this.game.bottomBar.pressSlot(pointer, x, y);
         } else if (GameEngine.Input.getMove(pointer) != -1) {
            x = GameEngine.Input.getMoveX(pointer, 0);
            y = GameEngine.Input.getMoveY(pointer, 0);
            // Only the owning pointer releases the left pad by sliding off it.
            if (pointer == this.leftPad.id && !this.leftPad.hitTest(x, y, 0, 0)) {
               this.leftPad.pressed = 0;
            }

            // Unlike the left pad, the right pad is taken by any finger that slides onto it.
            if (!this.rightPad.hitTest(x, y, 0, 0)) {
               if (pointer == this.rightPad.id) {
                  this.rightPad.pressed = 0;
               }
            } else if (this.rightPad.pressed != 1) {
               this.rightPad.pressed = 1;
               this.rightPad.animate(0.1F);
               this.rightPad.id = pointer;
            }

            this.game.bottomBar.moveSlot(pointer, x, y);
         }

         if (GameEngine.Input.getUp(pointer) != -1) {
            x = GameEngine.Input.getUpX(pointer);
            y = GameEngine.Input.getUpY(pointer);
            if (this.leftPad.hitTest(x, y, 0, 0)) {
               this.leftPad.pressed = 0;
               this.leftPad.id = -1;
            }

            // The release on the right pad passes through pressed 1 before resetting, so the
            // press animation plays even for a tap whose down event was missed.
            if (this.rightPad.hitTest(x, y, 0, 0)) {
               if (this.rightPad.pressed != 1) {
                  this.rightPad.pressed = 1;
                  this.rightPad.animate(0.1F);
               }

               this.rightPad.pressed = 0;
               this.rightPad.id = -1;
            }

            this.game.bottomBar.clickBack(pointer, x, y);
         }
      }

      if (this.leftPad.clicked && this.boost()) {
         this.leftPad.clearClick();
      }

      if (this.rightPad.clicked && this.tryAttack()) {
         this.rightPad.clearClick();
      }

   }

   /**
    * Begins a level run. level.index must be set before restoreCheckpoint, whose resetLevel(0)
    * loads that level. The rider is placed at actor 0's spawn x, on the surface nearest spawnY +
    * 64. The checkpoint keeps posY - 64 so that respawn, which searches at originY + 64, looks at
    * the same height.
    */
   public void start(int levelIndex) {
      this.resetLives();
      this.noDeaths = true;
      this.level.index = levelIndex;
      GameEngine.Input.poll();
      this.restoreCheckpoint();
      this.posX = this.level.actors.items[0].spawnX;
      this.posY = this.findSurfaceY(this.posX, this.level.actors.items[0].spawnY + 64, this.row);
      this.fixedX = this.posX << 16;
      this.fixedY = this.posY << 16;
      this.checkpoint.row = this.row;
      this.checkpoint.originX = this.posX;
      this.checkpoint.originY = this.posY - 64;
      this.level.follow(this.posX, this.posY);
   }

   /**
    * Sets targetHeading from the slope ahead and returns the chosen surface in 16.16, or -1. A
    * probe 12 px along the heading is tested against segments from index on, from 30 px above to
    * 64 px below each surface (1966080 and 4194304). A kind 2 result from classifyStep is taken at
    * once, kind 1 results keep the nearest, and kind 0 is skipped.
    */
   public final int aimAtSurface(int index) {
      int[][] segments = LevelData.segments[this.level.index];
      int[] segment = segments[index];
      int count = LevelData.segmentCounts[this.level.index];
      // probe a short distance ahead along the current heading
      int probeX = this.posX + (NumberRenderer.cosDeg(this.heading) * 12 >> 16);
      // The x offset is shifted down to whole pixels, while probeY stays in 16.16.
      int probeY = this.fixedY + NumberRenderer.sinDeg(this.heading) * 12;
      int bestDist = 2147418112;
      int bestSurface = -1;

      while (true) {
         int width = Track.sizes[segment[0]][0];
         int height = Track.sizes[segment[0]][1];
         int segX = segment[1];
         int segY = segment[2];
         // Stops at the first segment that starts right of the probe.
         if (probeX < segX) {
            break;
         }

         if (probeX <= width + segX) {
            int surface = Track.heightAt(segment[0], segX, segY, probeX);
            if (surface != -1 && probeY >= surface - 1966080 && probeY <= 4194304 + surface) {
               int kind = this.classifyStep(surface, probeY, Track.TrackLine.current);
               if (kind == 2) {
                  bestSurface = surface;
                  break;
               }

               if (kind == 1) {
                  int dist = surface - probeY;
                  if (dist < 0) {
                     dist = -dist;
                  }

                  if (bestDist > dist) {
                     bestSurface = surface;
                     bestDist = dist;
                  }
               }
            }
         }

         ++index;
         if (index >= count) {
            break;
         }

         segment = segments[index];
      }

      if (bestSurface != -1) {
         // Angle from the last contact surface (collision.surfaceY) to the probe. The x offset is
         // shifted into 16.16 to match the y units; 57.2958 converts radians to degrees.
         float angle = (float)(Math.atan((float)(bestSurface - this.collision.surfaceY) / (probeX - this.posX << 16)) * 57.29577951308232D);
         // near-vertical slopes are ignored
         if ((!(angle < -70.0F) || !(angle > -110.0F)) && (!(angle > 70.0F) || !(angle < 110.0F))) {
            this.targetHeading = angle;
            if (!this.airborne) {
               // turnAngle follows the heading only while on the track.
               this.turnAngle = (int)(this.heading * 65536.0F);
            }
         }
      }

      return bestSurface;
   }

   /**
    * Integrates one frame. While airborne, gravity is added and vertical speed is
    * capped at 820 px/s. Otherwise the rider slows by 30 or 70 px/s² and speeds up by 120 px/s²
    * downhill. Speed never drops below 160 px/s (10485760).
    */
   public void move(float delta) {
      // Velocity splits speed along turnAngle; in the air, verticalSpeed is added to the y part
      // below.
      int velX = NumberRenderer.mul(this.speed, NumberRenderer.cosFixed(this.turnAngle));
      int velY = NumberRenderer.mul(this.speed, NumberRenderer.sinFixed(this.turnAngle));
      int startRow = this.row;
      boolean wasAirborne = this.airborne;
      if (this.airborne) {
         velY += this.verticalSpeed;
         // Gravity is 1050 px/s² (6.88128E7 is 1050 << 16). velY already holds the old vertical
         // speed, so the increase shows on the next frame.
         this.verticalSpeed = (int)(this.verticalSpeed + 6.88128E7F * delta);
      } else {
         this.verticalSpeed = 0;
         // Motion 2 uses the smaller drag of 30 px/s².
         if (this.motion == 2) {
            this.speed = (int)(this.speed + -1.96608E6F * delta);
         } else {
            this.speed = (int)(this.speed + -4.58752E6F * delta);
         }

         if (this.turnAngle > 0) {
            this.speed = (int)(this.speed + 7.86432E6F * delta);
         }

         // boosting is set by the jump in tryAttack, so the first frame back on the track takes 10
         // percent off speed.
         if (this.boosting) {
            this.boosting = false;
            this.speed = (int)(this.speed * 0.9F);
         }
      }

      if (this.speed < 10485760) {
         this.speed = 10485760;
      }

      if (this.verticalSpeed > 53739520) {
         this.verticalSpeed = 53739520;
      }

      this.prevX = this.fixedX;
      this.prevY = this.fixedY;
      // Example: a velX of 13107200 (200 px/s) over 0.02 s gives 262144, which is 4 px.
      int stepX = (int)(velX * delta);
      int stepY = (int)(velY * delta);
      int absX = stepX < 0 ? -stepX : stepX;
      if (stepY < 0) {
         int negX = -absX;
      }
      this.fixedX += stepX;
      this.fixedY += stepY;
      this.posX = this.fixedX >> 16;
      this.posY = this.fixedY >> 16;
      this.collision.found = false;
      // Assume airborne; findRowBelow clears this when a surface is landed on, and sets
      // collision.found on any contact.
      this.airborne = true;
      this.findRowBelow();
      if (this.state != 1) {
         if (this.collision.found) {
            // Contact with a line whose line[3] is 1 plays the stand loop, plus the jump sound on
            // touchdown. Any other line plays the attack loop, plus the run sound on touchdown.
            if (this.collision.line[3] == 1) {
               if (!this.airborne) {
                  this.anim.playStand();
                  if (wasAirborne) {
                     this.anim.playJump();
                  }
               }

               this.motion = 2;
            } else {
               if (!this.airborne) {
                  this.anim.playAttack();
                  this.anim.blendB += delta;
                  if (this.anim.blendB > 0.2F) {
                     // Every 0.2 s the loop rate is set to speed over 200 px/s: 2 * 13107200 /
                     // 26214400 gives 1.0 at 200 px/s and 2.0 at the 400 px/s cap.
                     this.anim.setBlend(2.0F * this.speed / 2.62144E7F);
                  }

                  if (wasAirborne) {
                     this.anim.playRun();
                  }
               }

               this.motion = 1;
            }
         } else {
            this.motion = 0;
         }

         // Stopping resets the Animator state to -1, so the loop starts again on the next frame on
         // the ground.
         if (this.airborne || this.state != 0) {
            this.anim.stop();
         }

         // Skipped while the sprite is in state 8, which die sets.
         if (!this.airborne && this.sprite.state != 8) {
            if (this.motion == 2 && this.sprite.state != 5) {
               this.sprite.setState(5);
            } else if (this.motion == 1 && (wasAirborne || this.sprite.state == 4 || this.sprite.state == 5)) {
               this.sprite.setState(10);
               this.tiltTarget = this.heading;
               this.tiltTimer = 0.0F;
            }
         }

         if (wasAirborne && !this.airborne) {
            this.tiltTarget = this.heading;
            this.tiltTimer = 0.0F;
         }

         if (this.collision.found && (this.verticalSpeed >= 0 || !this.airborne)) {
            this.aimAtSurface(this.row);
         }

         // Heading turns toward targetHeading at 480 degrees per second without overshoot; with a
         // delta of 0.05 it moves 24 degrees.
         if (this.targetHeading > this.heading) {
            this.heading += 480.0F * delta;
            if (this.heading > this.targetHeading) {
               this.heading = this.targetHeading;
            }
         } else if (this.targetHeading < this.heading) {
            this.heading -= 480.0F * delta;
            if (this.heading < this.targetHeading) {
               this.heading = this.targetHeading;
            }
         }

         // tiltTarget jumps to heading whenever they differ by more than 5 degrees, and otherwise
         // catches up after 0.2 s; tilt then eases toward it at 240 degrees per second.
         if (!(this.heading > this.tiltTarget + 5.0F) && !(this.heading < this.tiltTarget - 5.0F)) {
            this.tiltTimer += delta;
            if (this.tiltTimer > 0.2F) {
               this.tiltTarget = this.heading;
               this.tiltTimer = 0.0F;
            }
         } else {
            this.tiltTarget = this.heading;
            this.tiltTimer = 0.0F;
         }

         if (this.tiltTarget > this.tilt) {
            this.tilt += 240.0F * delta;
            if (this.tilt > this.tiltTarget) {
               this.tilt = this.tiltTarget;
            }
         } else if (this.tiltTarget < this.tilt) {
            this.tilt -= 240.0F * delta;
            if (this.tilt < this.tiltTarget) {
               this.tilt = this.tiltTarget;
            }
         }

         // exiting comes from touching a kind 4 actor; the finish starts on the first frame on the
         // track after that.
         if (this.exiting && !this.airborne) {
            this.state = 2;
            this.subState = 0;
            this.inputLocked = true;
            this.sprite.setState(7);
            this.anim.stopAll();
         }

         // Leaving the track opens the 0.1 s landed window that tryAttack checks; touching the
         // track closes it and ends any trick.
         if (!this.airborne) {
            this.landed = false;
            this.attacking = false;
            this.step = 0;
         } else {
            if (!wasAirborne) {
               this.landed = true;
               this.landTimer = 0.0F;
            } else if (this.landed) {
               this.landTimer += delta;
               if (this.landTimer > 0.1F) {
                  this.landTimer = 0.0F;
                  this.landed = false;
               }
            }
         }

      }
   }

   /**
    * Once the sprite is done, the rider respawns at the checkpoint while lives remain. Otherwise
    * the puff effect plays, and when it ends the failed result is shown.
    */
   public final void updateDying(float delta) {
      switch (this.subState) {
         case 1:
            if (!this.sprite.puffEffect.running) {
               this.showResult(false);
            }
            break;
         default:
            if (this.sprite.done) {
               if (this.lives > 0) {
                  this.respawn();
               } else {
                  this.subState = 1;
                  this.sprite.puffEffect.start(false);
               }
            }
      }

   }

   /**
    * Speeds up only while riding the track with motion 1 and input free, adding 95 px/s (6225920)
    * up to 400 px/s. Returns whether it acted, which decides whether updatePads clears the click.
    */
   public final boolean boost() {
      boolean handled = false;
      if (!this.inputLocked && !this.airborne && this.motion == 1) {
         if (this.game.infoView.active) {
            this.game.infoView.clearDouble();
         }

         this.speed += 6225920;
         if (this.speed >= 26214400) {
            this.speed = 26214400;
         }

         // Advances the sprite: state 0 goes to 6, state 1 goes to 2, and state 2 sets bounces.
         if (this.sprite.state == 0) {
            this.sprite.setState(6);
         } else if (this.sprite.state == 1) {
            this.sprite.setState(2);
         } else if (this.sprite.state == 2) {
            this.sprite.bounces = 1;
         }

         this.anim.tick();
         handled = true;
      }

      return handled;
   }

   /**
    * The sprite is deactivated every frame. It is activated again only on the track, with sprite
    * state 9 and motion 1, or with motion 2. Otherwise, while riding with motion 1, a trail effect
    * spawns at the rider every 0.3 s.
    */
   public void updateShooting(float delta) {
      this.sprite.deactivate();
      if (!this.airborne) {
         if (this.motion == 1 && this.state == 0) {
            if (this.sprite.state == 9) {
               this.sprite.activate();
            } else {
               this.shootTimer += delta;
               if (this.shootTimer > 0.3F) {
                  this.shootTimer = 0.0F;
                  this.sprite.effects.spawn(Assets.trail, this.posX, this.posY, 3, 0, 6, 2, 1);
               }
            }
         } else if (this.motion == 2) {
            this.sprite.activate();
         }
      }

   }

   /**
    * Returns whether the press acted. When airborne after a jump, or once the 0.1 s landed window
    * has closed, a press does a trick; this needs motion 2, a sprite not in state 4, and 0.3 s
    * since the last trick. Otherwise, on the track or within that window, it jumps.
    */
   public final boolean tryAttack() {
      boolean handled = false;
      if (!this.inputLocked) {
         if (this.airborne && (this.attacking || !this.landed)) {
            if (this.sprite.state != 4 && this.motion == 2 && this.attackTimer >= 0.3F) {
               // The trick frame is 1 + random(4), bumped by one when it repeats the previous
               // trick and wrapped to 1 at 5. A new frame is picked only when the sprite was not
               // already in state 5.
               int lastFrame = this.sprite.prevFrame;
               this.attackTimer = 0.0F;
               if (this.sprite.state != 5) {
                  handled = true;
               }

               this.sprite.state = 5;
               this.sprite.setState(5);
               if (handled) {
                  this.sprite.frame = 1 + NumberRenderer.random(4);
                  if (this.sprite.frame == lastFrame) {
                     ++this.sprite.frame;
                  }

                  if (this.sprite.frame >= 5) {
                     this.sprite.frame = 1;
                  }

                  this.sprite.prevFrame = this.sprite.frame;
               }

               if (this.game.infoView.active) {
                  this.game.infoView.consumeBonus();
               }

               this.game.bottomBar.spawnBonus(this.sprite.frame);
               handled = true;
            }
         } else {
            if (this.game.infoView.active) {
               this.game.infoView.clearTriple();
            }

            // A jump of 420 px/s upward (27525120 is 420 << 16).
            this.verticalSpeed = -27525120;
            this.airborne = true;
            this.targetHeading = 0.0F;
            // Uphill angles lose a quarter and downhill ones half: -20 degrees (-1310720) becomes
            // -15, and 20 becomes 10.
            if (this.turnAngle < 0) {
               this.turnAngle -= this.turnAngle >> 2;
            } else {
               this.turnAngle >>= 1;
            }

            this.tiltTarget = 0.0F;
            this.boosting = true;
            this.attacking = true;
            this.sprite.setState(4);
            if (this.turnAngle < 0 && NumberRenderer.random(2) == 1) {
               this.sprite.frame = 5 + NumberRenderer.random(2);
            }

            this.anim.startLoop();
            this.game.bottomBar.spawnEffect(this.sprite.frame);
            // Setting attackTimer to 0.3 lets a trick follow at once.
            this.attackTimer = 0.3F;
            this.step = 1;
            handled = true;
         }
      }

      return handled;
   }

   /**
    * Starts the death sequence that updateDying runs.
    */
   public final void die() {
      this.state = 1;
      this.subState = 0;
      this.inputLocked = true;
      this.sprite.setState(8);
      this.anim.playHurt();
      // Lives are clamped at 0; updateDying respawns while lives > 0 and ends the run otherwise.
      --this.lives;
      if (this.lives < 0) {
         this.lives = 0;
      }

      this.noDeaths = false;
      this.game.bottomBar.setLives(this.lives);
      this.game.bottomBar.resetRound();
   }

   /**
    * Finds the track under the rider and returns the index of the last segment spanning posX. The
    * scan runs from row until a segment starts right of posX. Each spanning segment with
    * segment[0] >= 0, and with posY no more than 64 px below its bottom, goes through
    * resolveLanding. row becomes the first spanning segment, or stays as it was if none spans.
    */
   public int findRowBelow() {
      int[][] segments = LevelData.segments[this.level.index];
      int[] segment = segments[this.row];
      int firstRow = this.row;
      int index = this.row;
      int lastRow = this.row;
      byte searching = 1;
      int count = LevelData.segmentCounts[this.level.index];
      int bestDist = 2147418112;
      Track.TrackLine.current = null;

      while (true) {
         int width = Track.sizes[segment[0]][0];
         int height = Track.sizes[segment[0]][1];
         int segX = segment[1];
         int segY = segment[2];
         if (this.posX < segX) {
            break;
         }

         if (this.posX <= width + segX) {
            if (searching != 0) {
               searching = 0;
               firstRow = index;
            }

            if (segment[0] >= 0 && this.posY <= height + segY + 64) {
               int surface = Track.heightAt(segment[0], segX, segY, this.posX);
               if (surface != -1) {
                  int landing = this.resolveLanding(surface, Track.TrackLine.current);
                  int dist = surface - this.fixedY;
                  if (dist < 0) {
                     dist = -dist;
                  }

                  // A landing always takes the collision slot, even over a nearer surface seen
                  // earlier; otherwise the nearest surface wins.
                  if (landing == 1 || bestDist > dist) {
                     this.collision.found = true;
                     this.collision.line = Track.TrackLine.current;
                     this.collision.surfaceY = surface;
                     this.collision.offsetY = surface - this.fixedY;
                     bestDist = dist;
                  }

                  // A deadly contact ends the scan at once.
                  if (landing == 2) {
                     lastRow = index;
                     break;
                  }
               }

               lastRow = index;
            }
         }

         ++index;
         if (index < count) {
            segment = segments[index];
         } else {
            // ran past the last segment: the level is finished
            this.state = 2;
            this.subState = 0;
            this.inputLocked = true;
            this.sprite.setState(7);
            this.anim.stopAll();
            break;
         }
      }

      this.row = firstRow;
      return lastRow;
   }

   /**
    * Tests actors from level.actors.first against a 36 by 64 px box that reaches 18 px to each
    * side of posX and 64 px up from posY. The scan stops at the first actor more than 300 px
    * ahead, which relies on actors being ordered by x.
    */
   public void checkPickups() {
      int count = this.level.actors.count;
      Actor[] actors = this.level.actors.items;
      int rangeX = this.posX + 300;
      int left = this.posX - 18;
      int top = this.posY - 64;

      for(int i = this.level.actors.first; i < count; ++i) {
         int hitKind = -1;
         Actor actor = actors[i];
         int actorX = actor.posX;
         if (actorX > rangeX) {
            return;
         }

         boolean stop = false;
         switch (actor.kind) {
            // Kinds 1 and 2 are tested only while isInteractable holds; otherwise the break skips
            // this actor.
            case 1:
            case 2:
               if (!actor.isInteractable()) {
                  break;
               }
            default:
               if (actor.posX + actor.hitX + actor.hitW > left && actor.posX + actor.hitX < left + 36 && actor.posY + actor.hitY + actor.hitH > top && actor.posY + actor.hitY < top + 64) {
                  hitKind = actor.kind;
               }

               switch (hitKind) {
                  case 1:
                     actor.onContact(0, 0);
                     this.game.bottomBar.addStar();
                     break;
                  case 2:
                     actor.onContact(this.level.viewX, this.level.viewY);
                     this.game.bottomBar.addCombo();
                     break;
                  // A checkpoint counts once per actor index: it records the actor's mode as the
                  // row, along with its position, and commits the score.
                  case 3:
                     if (this.checkpoint.index != i) {
                        this.checkpoint.row = actor.mode;
                        this.checkpoint.index = i;
                        this.checkpoint.originX = actor.posX;
                        this.checkpoint.originY = actor.posY;
                        this.game.bottomBar.commitScore();
                        this.sprite.sprayEffect.play();
                        actor.onContact(0, 0);
                     }
                     break;
                  // The finish itself starts in move once the rider is on the track.
                  case 4:
                     this.exiting = true;
                     this.inputLocked = true;
                     this.game.bottomBar.commitScore();
                     break;
                  // Death ends the scan, so no later actor acts in this frame.
                  case 5:
                     this.die();
                     stop = true;
                     break;
                  // Launches the rider upward at 1000 px/s (65536000) and forward at 200 px/s. It
                  // sets attacking, so tryAttack treats a press as a trick.
                  case 6:
                     this.airborne = true;
                     this.attacking = true;
                     this.verticalSpeed = -65536000;
                     this.speed = 13107200;
                     this.turnAngle = 0;
                     this.targetHeading = 0.0F;
                     this.sprite.setState(4);
                     actor.onContact(0, 0);
               }

               if (stop) {
                  return;
               }
         }
      }

   }

   public void stopLoopSound() {
      this.anim.stop();
   }

   /**
    * True while no checkpoint actor has been recorded since the last clear; 0 is the cleared
    * index.
    */
   public boolean atStart() {
      return this.checkpoint.index == 0;
   }

   /**
    * Restarts at the checkpoint after a death with lives left. resetLevel(1) keeps the loaded
    * level. The rider lands on the surface nearest originY + 64 from the checkpoint row, or at
    * originY if none is found. jumpTo moves the view before follow tracks the rider.
    */
   public final void respawn() {
      GameEngine.Input.poll();
      this.resetLevel(1);
      this.game.syncScroll();
      this.row = this.checkpoint.row;
      this.posX = this.checkpoint.originX;
      this.posY = this.findSurfaceY(this.posX, this.checkpoint.originY + 64, this.row);
      if (this.posY == -1) {
         this.posY = this.checkpoint.originY;
      }

      this.fixedX = this.posX << 16;
      this.fixedY = this.posY << 16;
      this.level.jumpTo(this.posX);
      this.level.follow(this.posX, this.posY);
   }
}
