/*
 * Shows the result of a finished level and then a row of buttons. enterLevel takes the run's
 * result, writes best score, completion, badge flags and row counters into GameState, picks which
 * of four buttons are visible, and resets the animation state. update then plays an intro
 * sequence: the score counts up, three badges are stamped, and the buttons slide into place; only
 * in phase 255 does it accept input. A tap or the back key records pendingAction and starts a 0.3
 * s fade, and onTransitionEnd sends stats pings, saves and carries out that action. draw renders
 * panel, numbers, badges and buttons each frame from the same fields.
 */
package com.game.WMX_Bos.screen;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.MoreGames.API.StatsClient;
import com.game.WMX_Bos.GameActivity;
import com.game.WMX_Bos.core.GameEngine.Input;
import com.game.WMX_Bos.core.GameEngine.TouchInput;
import com.game.WMX_Bos.scene.AnimPool;
import com.game.WMX_Bos.scene.ClickButton;
import com.game.WMX_Bos.scene.GameScreen;
import com.game.WMX_Bos.scene.GameState;
import com.game.WMX_Bos.scene.NumberRenderer;
import com.game.WMX_Bos.scene.SaveManager;
import com.game.WMX_Bos.scene.CoinCounter;
import com.dalretec.gbd.Core;
import com.dalretec.gbd.graphics.transition.TransitionListener;
import com.dalretec.gbd.graphics.transition.TransitionType;

/**
 * Acts as its own transition listener, so the fade started in startTransition finishes in
 * onTransitionEnd on this object.
 */
public class LevelSelectScreen2 implements TransitionListener {
    /**
     * Ten frame ids handed to NumberRenderer for each number drawn on this screen.
     */
    public static final int[] digitFrames = {621, 622, 623, 624, 625, 626, 627, 628, 629, 630};
    /**
     * Frame sequence spawned on bonusAnimator at a badge's position when its stamp lands.
     */
    static final int[] starFrames = {456, 457, 458, 459, 460, 695, 696, 697, 698, 699};
    boolean advancing;
    float pulseScale;
    float pulsePhase;
    int bestScore;
    boolean cleared;
    /**
     * -1 while nothing is chosen, 0 to 3 once a button or the back key picks an action. While it
     * is not -1, update does nothing, so input stays locked during the fade until onTransitionEnd
     * acts on the value.
     */
    int pendingAction;
    boolean unlockNext;
    public boolean active;
    final ClickButton[] levelButtons;
    /**
     * Intro step: -1 counts the score up, 0 to 2 stamp badges one to three, 3 moves the buttons
     * into place, and 255 accepts input. animateStamp advances it and drawStamp draws by it.
     */
    int phase;
    /**
     * Vertical shift added to every drawn position; enterLevel always leaves it at 42.
     */
    int yOffset;
    float dropSpeed;
    int displayedScore;
    int targetScore;
    /**
     * Float count-up value; displayedScore is its truncated copy, so small per-frame gains add up
     * instead of being lost to truncation.
     */
    float scoreAnim;
    /**
     * Paces the count-up tick sound. During stamp phases it is set to 100 after the stamp sound,
     * so that sound plays once per stamp until resetStamp zeroes it.
     */
    float tickTimer;
    float stampScale;
    float stampVelocity;
    float holdTime;
    public final RelativeLayout.LayoutParams layoutParams;
    final GameScreen context;
    /**
     * Per badge, whether its stamp step has finished; draw shows earned art only after this, so a
     * badge won on this run appears as its stamp lands.
     */
    boolean[] stampDone = new boolean[3];
    /**
     * levelColumn is the 1-based column within a row of 30 levels and levelRow the 1-based row,
     * both derived from levelKey in enterLevel.
     */
    int levelColumn;
    int levelRow;
    boolean newlyCompleted;
    /**
     * Read from GameState before enterLevel stores this run's badges, so they hold badges from
     * earlier runs, which draw shows at once without a stamp.
     */
    boolean hadBadge1;
    boolean hadBadge2;
    boolean hadBadge3;
    /**
     * This run's badges as passed to enterLevel; they decide which stamp phases play.
     */
    boolean badge1Earned;
    boolean badge2Earned;
    boolean badge3Earned;
    /**
     * Plays the star bursts; update advances it every frame in all phases and resetState clears
     * it.
     */
    final AnimPool bonusAnimator = new AnimPool(5);
    int animFrame;

    /**
     * Buttons are allocated once and reconfigured by each enterLevel call. layoutParams spans the
     * parent width at the top and is reused as the ad layout in landscape.
     */
    public LevelSelectScreen2(GameScreen context) {
        this.context = context;
        this.active = false;
        this.levelButtons = new ClickButton[4];
        for (int i = 0; i < 4; i++) {
            this.levelButtons[i] = new ClickButton();
        }
        this.layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        this.layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
    }

    /**
     * Makes the screen live and clears pendingAction so update accepts input again; also rewinds
     * the pulse and intro state through resetState and releases any pressed button.
     */
    public void open() {
        this.active = true;
        this.pendingAction = -1;
        this.pulseScale = 1.0f;
        this.pulsePhase = 0.0f;
        this.animFrame = 0;
        resetState();
        for (int i = 0; i < 4; i++) {
            this.levelButtons[i].state = 0;
        }
    }

    /**
     * Idle while inactive or after a choice. Otherwise it advances the star bursts and then runs
     * the intro through animateStamp, or handles input once phase is 255.
     */
    public void update(float dt) {
        int targetIdx = -1;
        if (this.active && this.pendingAction == -1) {
            this.bonusAnimator.update();
            if (this.phase == 255) {
                TouchInput.poll();
                Input.poll();
                int touchX = -1;
                int touchY = -1;
                int touchState = -1;
                // A down takes precedence over a move; an up in the same frame overrides both, so
                // a quick tap resolves as a release.
                if (Input.getDown(0) != -1) {
                    touchX = Input.getDownX(0);
                    touchY = Input.getDownY(0);
                    touchState = 0;
                } else if (Input.getMove(0) != -1) {
                    touchX = Input.getMoveX(0, 0);
                    touchY = Input.getMoveY(0, 0);
                    touchState = 1;
                }
                if (Input.getUp(0) != -1) {
                    touchX = Input.getUpX(0);
                    touchY = Input.getUpY(0);
                    touchState = 2;
                }
                // Only visible buttons, those with frameIndex not -1, are tested. A down or move
                // inside presses a button and outside releases it, so dragging off cancels; an up
                // inside picks it.
                for (int i = 0; i < 4; i++) {
                    if (this.levelButtons[i].frameIndex != -1) {
                        if (touchState == 0 || touchState == 1) {
                            if (this.levelButtons[i].hitTest(touchX, touchY, 0, 0)) {
                                this.levelButtons[i].state = 1;
                            } else {
                                this.levelButtons[i].state = 0;
                            }
                        } else if (touchState == 2 && this.levelButtons[i].hitTest(touchX, touchY, 0, 0)) {
                            this.levelButtons[i].state = 0;
                            targetIdx = i;
                        }
                    }
                }
                if (this.levelButtons[3].frameIndex != -1) {
                    // The pulse advances 4.5 rad per second and the scale swings between 0.9 and
                    // 1.1. Offsets shift the sprite by minus half its growth: at scale 1.1 and
                    // width 128, offsetX = -(0.1 × 64) = -6.4, truncated to -6.
                    this.pulsePhase += 4.5f * dt;
                    this.pulseScale = (((float) Math.sin(this.pulsePhase)) * 0.1f) + 1.0f;
                    this.levelButtons[3].offsetX = (int) ((-(this.pulseScale - 1.0f)) * ((float) (this.levelButtons[3].width >> 1)));
                    this.levelButtons[3].offsetY = (int) ((-(this.pulseScale - 1.0f)) * ((float) (this.levelButtons[3].height >> 1)));
                }
                // Back picks the visible button in each layout: not cleared gives 0; cleared with
                // unlockNext, where 0 and 2 are hidden, gives 1; other cleared results give 2, the
                // only one left when advancing hides 0 and 1. It overrides a tap made in the same
                // frame.
                if (TouchInput.hasKey() && TouchInput.getKey() == KeyEvent.KEYCODE_BACK) {
                    if (this.cleared) {
                        if (this.unlockNext) {
                            targetIdx = 1;
                        } else {
                            targetIdx = 2;
                        }
                    } else {
                        targetIdx = 0;
                    }
                }
                // One click sound for any choice, whether it came from a tap or the back key.
                if (targetIdx >= 0) {
                    Core.audio.playSound(2, 1);
                }
                // Cases 0 to 2 only record the action; onTransitionEnd does the work once the fade
                // has ended.
                switch (targetIdx) {
                    case 0:
                        this.pendingAction = 0;
                        startTransition();
                        return;
                    case 1:
                        this.pendingAction = 1;
                        startTransition();
                        return;
                    case 2:
                        this.pendingAction = 2;
                        startTransition();
                        return;
                    case 3:
                        // Button 3 spends one coin and restarts play. When the player reports
                        // atStart it behaves like button 0 and spends nothing.
                        if (this.context.player.atStart()) {
                            this.pendingAction = 0;
                            startTransition();
                            return;
                        }
                        // The coin is spent and committed before the fade starts; the restart
                        // itself happens in onTransitionEnd case 3.
                        CoinCounter.count--;
                        CoinCounter.commit();
                        this.pendingAction = 3;
                        startTransition();
                        return;
                    default:
                        return;
                }
            } else {
                animateStamp(dt);
            }
        }
    }

    /**
     * levelKey splits into a row of 30 and a column: key 37 gives progressRow 1, levelColumn 8 and
     * levelRow 2. The method sets the button layout and every result field that draw and update
     * read, and ends with resetState so the intro starts at phase -1 with a score of 0.
     */
    public void enterLevel(int levelKey, boolean cleared, boolean badge1, boolean badge2, boolean badge3, int score, int bestScore) {
        int progressRow = levelKey / 30;
        int progressCol = (levelKey % 30) + 1;
        this.cleared = cleared;
        this.badge1Earned = badge1;
        this.badge2Earned = badge2;
        this.badge3Earned = badge3;
        this.targetScore = score;
        this.bestScore = bestScore;
        this.displayedScore = 0;
        this.newlyCompleted = false;
        // Read before the GameState writes below, so they keep only badges earned on earlier runs.
        this.hadBadge1 = GameState.starBadges[levelKey];
        this.hadBadge2 = GameState.noDeathBadges[levelKey];
        this.hadBadge3 = GameState.scoreBadges[levelKey];
        this.levelColumn = (levelKey % 30) + 1;
        this.levelRow = (levelKey / 30) + 1;
        // Orientation decides only the ad placement here: landscape turns ads on if they are off
        // and indents the top-aligned layout by adLeft, otherwise the default ad layout is used.
        if (GameActivity.instance.isLandscape()) {
            this.yOffset = 0;
            if (GameActivity.instance != null) {
                if (!GameActivity.instance.isAdEnabled()) {
                    GameActivity.instance.setAdEnabled(true);
                }
                this.layoutParams.setMargins(GameActivity.instance.adLeft, 0, 0, 0);
                GameActivity.instance.setAdLayout(this.layoutParams);
            }
        } else {
            this.yOffset = 42;
            if (GameActivity.instance != null) {
                GameActivity.instance.setAdLayout(GameActivity.instance.defaultAdLayout);
            }
        }
        // From here yOffset is 42 whatever the branch above chose, so buttons start at y 372 and
        // end at 260 after the slide.
        this.yOffset = 42;
        // Buttons 0 to 2 sit in one row at x 55, 205 and 355; button 3 shares button 1's slot and
        // starts hidden.
        this.levelButtons[0].layer = 5;
        this.levelButtons[0].setFrames(631, 634, 631, 0);
        this.levelButtons[0].setBounds(55, this.yOffset + 330, 128, 40, 0, 0);
        this.levelButtons[1].layer = 5;
        this.levelButtons[1].setFrames(632, 634, 632, 0);
        this.levelButtons[1].setBounds(205, this.yOffset + 330, 128, 40, 0, 0);
        this.levelButtons[2].layer = 5;
        this.levelButtons[2].setFrames(633, 634, 633, 0);
        this.levelButtons[2].setBounds(355, this.yOffset + 330, 128, 40, 0, 0);
        this.levelButtons[3].layer = 5;
        this.levelButtons[3].setFrames(635, 634, 635, 0);
        this.levelButtons[3].setBounds(205, this.yOffset + 330, 128, 40, 0, 0);
        this.levelButtons[3].frameIndex = -1;
        this.advancing = false;
        this.unlockNext = false;
        // Not cleared: button 1 moves into button 2's slot and button 2 hides. The pulsing button
        // 3 appears only while coins remain.
        if (!this.cleared) {
            this.levelButtons[1].setBounds(355, this.yOffset + 330, 128, 40, 0, 0);
            this.levelButtons[2].frameIndex = -1;
            if (CoinCounter.count > 0) {
                this.levelButtons[3].frameIndex = 0;
            }
        } else {
            // A first clear of column 10 adds 2 to the row limit, and the first-completion step
            // below adds 1 more, so that limit rises by 3 in total.
            if (this.levelColumn == 10 && !GameState.completed[levelKey]) {
                int[] iArr = GameState.rowLimits;
                iArr[progressRow] = iArr[progressRow] + 2;
            }
            // Column 10 or later with the next row still at a limit of 0 or less: the next row
            // opens at 1, advancing is set, and only button 2 stays, which leads to that row's
            // first level.
            if (this.levelColumn >= 10 && GameState.rowLimits[progressRow + 1] <= 0 && progressRow + 1 < 3) {
                GameState.rowLimits[progressRow + 1] = 1;
                this.advancing = true;
                this.levelButtons[0].frameIndex = -1;
                this.levelButtons[1].frameIndex = -1;
                if (progressRow + 1 == 1 || progressRow + 1 == 2) {
                    this.context.listView.open(progressRow);
                }
            } else if (this.levelColumn == 10 && progressRow == 2) {
                this.levelButtons[0].frameIndex = -1;
                this.levelButtons[2].frameIndex = -1;
                if (!GameState.completed[levelKey]) {
                    this.unlockNext = true;
                    this.context.listView.open(progressRow);
                }
            }
            // The gridView prompt is offered only when neither unlock path above has opened
            // listView.
            if (!this.advancing && !this.unlockNext && this.context.gridView.isDue()) {
                this.context.gridView.show();
            }
        }
        // The stored best rises only on a strictly higher score, and the shown best follows it; an
        // equal score changes nothing.
        if (score > GameState.bestScores[levelKey]) {
            GameState.bestScores[levelKey] = score;
            this.bestScore = score;
        }
        // Row counters grow only on the first completion, guarded by completed. Badge flags are only
        // ever set here, never cleared.
        if (this.cleared) {
            if (!GameState.completed[levelKey]) {
                this.newlyCompleted = true;
                int[] iArr2 = GameState.rowLimits;
                iArr2[progressRow] = iArr2[progressRow] + 1;
                int[] iArr3 = GameState.rowScores;
                iArr3[progressRow] = iArr3[progressRow] + 1;
            }
            // Set on every clear, while the counters above grow only on the first one.
            GameState.completed[levelKey] = true;
            if (badge1) {
                GameState.starBadges[levelKey] = badge1;
            }
            if (this.badge2Earned) {
                GameState.noDeathBadges[levelKey] = this.badge2Earned;
            }
            if (this.badge3Earned) {
                GameState.scoreBadges[levelKey] = this.badge3Earned;
            }
        }
        // Caps the row limit at 31 after the increments above, e.g. 30 + 3 becomes 31.
        if (GameState.rowLimits[progressRow] >= 31) {
            GameState.rowLimits[progressRow] = 31;
        }
        resetState();
        TouchInput.poll();
    }

    /**
     * Draws nothing while inactive. While the intro runs, drawStamp overlays the falling stamp and
     * the coin counter waits until phase 255.
     */
    public void draw() {
        if (this.active) {
            // Repeats image 578 every 32 px from x 0 through 512, 17 copies across the top.
            for (int x = 0; x < 534; x += 32) {
                Core.graphics.drawImage(578, x, 0, 4);
            }
            Core.graphics.drawImage(603, 120, this.yOffset + 2, 4);
            if (this.cleared) {
                Core.graphics.drawImage(604, 206, this.yOffset + 2 + 4, 5);
            } else {
                Core.graphics.drawImage(689, 267, this.yOffset + 2 + 12, 5);
            }
            NumberRenderer.draw(digitFrames, this.levelColumn, 361, this.yOffset + 2 + 5, 12, 2, 5, 0);
            Core.graphics.drawImage(620, 370, this.yOffset + 2 + 5, 5);
            NumberRenderer.draw(digitFrames, this.levelRow, 382, this.yOffset + 2 + 5, 12, 1, 5, 0);
            Core.graphics.drawImage(605, 130, this.yOffset + 2 + 36, 5);
            // Earned art shows once its stamp step is done or if the badge came from an earlier
            // run, otherwise unearned art. A badge won now still shows unearned art until stamped,
            // so the stamp seems to land on it.
            if ((this.badge1Earned && this.stampDone[0]) || this.hadBadge1) {
                Core.graphics.drawImage(609, 180, this.yOffset + 2 + 79, 5);
                Core.graphics.drawImage(636, 134, this.yOffset + 2 + 102, 5);
            } else {
                Core.graphics.drawImage(612, 180, this.yOffset + 2 + 79, 5);
                Core.graphics.drawImage(637, 134, this.yOffset + 2 + 102, 5);
            }
            if ((this.badge2Earned && this.stampDone[1]) || this.hadBadge2) {
                Core.graphics.drawImage(608, 270, this.yOffset + 2 + 79, 5);
                Core.graphics.drawImage(614, 239, this.yOffset + 2 + 102, 5);
            } else {
                Core.graphics.drawImage(611, 270, this.yOffset + 2 + 79, 5);
                Core.graphics.drawImage(617, 239, this.yOffset + 2 + 102, 5);
            }
            if ((this.badge3Earned && this.stampDone[2]) || this.hadBadge3) {
                Core.graphics.drawImage(610, 360, this.yOffset + 2 + 79, 5);
                Core.graphics.drawImage(616, 326, this.yOffset + 2 + 102, 5);
            } else {
                Core.graphics.drawImage(613, 360, this.yOffset + 2 + 79, 5);
                Core.graphics.drawImage(619, 326, this.yOffset + 2 + 102, 5);
            }
            Core.graphics.drawImage(606, 131, this.yOffset + 2 + 129, 5);
            NumberRenderer.draw(digitFrames, this.displayedScore, 215, this.yOffset + 2 + 156, 14, 6, 5, 1);
            Core.graphics.drawImage(607, 272, this.yOffset + 2 + 129, 5);
            NumberRenderer.draw(digitFrames, this.bestScore, 375, this.yOffset + 2 + 156, 14, 6, 5, 1);
            // Buttons 0 to 2 get update() and, when pressed, their frames[1] image here. Button 3
            // is drawn with drawSprite at pulseScale, its normal frame plus the pressed frame when
            // pressed, and is skipped while hidden.
            for (int i = 0; i < 4; i++) {
                if (i != 3) {
                    this.levelButtons[i].update();
                    if (this.levelButtons[i].state == 1) {
                        Core.graphics.drawImage(this.levelButtons[i].frames[1], this.levelButtons[i].x + this.levelButtons[i].offsetX, this.levelButtons[i].y + this.levelButtons[i].offsetY, this.levelButtons[i].layer);
                    }
                } else if (this.levelButtons[i].frameIndex != -1) {
                    if (this.levelButtons[i].frames[this.levelButtons[i].frameIndex] != -1) {
                        Core.graphics.drawSprite(this.levelButtons[i].frames[this.levelButtons[i].frameIndex], this.levelButtons[i].x + this.levelButtons[i].offsetX, this.levelButtons[i].y + this.levelButtons[i].offsetY, this.levelButtons[i].layer, 1.0f, 1.0f, 1.0f, 1.0f, this.pulseScale, this.pulseScale, 0.0f, false, false);
                    }
                    if (this.levelButtons[i].state == 1) {
                        Core.graphics.drawSprite(this.levelButtons[i].frames[1], this.levelButtons[i].x + this.levelButtons[i].offsetX, this.levelButtons[i].y + this.levelButtons[i].offsetY, this.levelButtons[i].layer, 1.0f, 1.0f, 1.0f, 1.0f, this.pulseScale, this.pulseScale, 0.0f, false, false);
                    }
                }
            }
            this.bonusAnimator.draw(0, 0);
            if (this.phase != 255) {
                drawStamp();
                return;
            }
            // Coins show only for an uncleared result, at y 248 when button 3 is visible and y 280
            // otherwise.
            if (!this.cleared) {
                if (this.levelButtons[3].frameIndex != -1) {
                    CoinCounter.draw(235, this.yOffset + 2 + 204);
                } else {
                    CoinCounter.draw(235, this.yOffset + 2 + 236);
                }
            }
        }
    }

    /**
     * Runs when the fade from startTransition ends: two stats pings, a save, deactivation, then
     * the action stored in pendingAction.
     */
    @Override
    public void onTransitionEnd() {
        int i = 0;
        // Checked only on a run that first completed a level, and rowScores grows only on first
        // completions, so this ping fires on the completion that brings the total to 72.
        if (this.cleared && this.newlyCompleted) {
            int rowTotal = 0;
            for (int i2 = 0; i2 < 3; i2++) {
                rowTotal += GameState.rowScores[i2];
            }
            if (rowTotal == 72) {
                StatsClient.send((Activity) Core.context, "http://counter.example/w/BasCount/cust1?pd=com.game.WMX_Bos");
            }
        }
        // Counts badges over 90 levels, three each, so at most 270. At 135 or more it pings once
        // and sets unlockedBonus, which skips this scan later.
        if (!NumberRenderer.unlockedBonus) {
            int bonusCount = 0;
            while (i < 90) {
                if (GameState.starBadges[i]) {
                    bonusCount++;
                }
                if (GameState.noDeathBadges[i]) {
                    bonusCount++;
                }
                if (GameState.scoreBadges[i]) {
                    bonusCount++;
                }
                i++;
            }
            if (bonusCount >= 135) {
                StatsClient.send((Activity) Core.context, "http://counter.example/w/BasCount/cust2?pd=com.game.WMX_Bos");
                NumberRenderer.unlockedBonus = true;
            }
        }
        // Saves before dispatching, so everything enterLevel wrote is stored whichever action
        // follows.
        SaveManager.saveToFile();
        this.active = false;
        switch (this.pendingAction) {
            case 0:
                this.context.showPage(this.context.selectedIndex);
                return;
            case 1:
                // With unlockNext the level select is prepared at 0, 0 and its map transition
                // restarts from time 0; otherwise it is prepared with 1 and selectedIndex.
                if (this.unlockNext) {
                    this.context.host.levelSelect.prepare(0, 0);
                    this.context.host.setScreen(this.context.host.levelSelect);
                    this.context.host.levelSelect.levelMap.transitioning = true;
                    this.context.host.levelSelect.levelMap.transitionTime = 0.0f;
                    return;
                }
                this.context.host.levelSelect.prepare(1, this.context.selectedIndex);
                this.context.host.setScreen(this.context.host.levelSelect);
                return;
            case 2:
                if (this.advancing) {
                    // (levelRow - 1 + 1) * 30 equals levelRow * 30, the first key of the next row:
                    // levelKey 39 gives levelRow 2 and shows index 60.
                    this.context.showPage((((this.levelRow - 1) + 1) * 30) + 0);
                    return;
                } else if (this.levelColumn == 30) {
                    this.context.host.levelSelect.prepare(0, this.context.selectedIndex);
                    this.context.host.setScreen(this.context.host.levelSelect);
                    return;
                } else {
                    this.context.refresh();
                    return;
                }
            case 3:
                // Restart after spending a coin: the scroll settles, the bottom bar is reset to
                // selectedIndex, and the player's lives are restored before respawning.
                this.context.onScrollSettled();
                this.context.bottomBar.reset();
                this.context.bottomBar.setIndex(this.context.selectedIndex);
                this.context.player.resetLives();
                this.context.player.respawn();
                return;
            default:
                return;
        }
    }

    @Override
    public void onTransitionStart() {
    }

    /**
     * Runs each intro frame. Phase -1 counts at 10000 per second, so a score of 5000 takes 0.5 s,
     * then holds 0.5 s before phase 0. Phases 0 to 2 stamp or skip one badge each, and phase 3
     * slides the buttons.
     */
    void animateStamp(float dt) {
        TouchInput.poll();
        Input.poll();
        if (this.phase == -1) {
            // A release jumps to the final score; holdTime starts from at least 0.2, leaving about
            // 0.3 s more before phase 0, which needs more than 0.5.
            if (Input.getUp(0) != -1) {
                this.scoreAnim = this.targetScore;
                if (this.holdTime < 0.2f) {
                    this.holdTime = 0.2f;
                }
            }
            if (this.scoreAnim < this.targetScore) {
                this.scoreAnim += 10000.0f * dt;
                // The tick plays while the timer is at 0 and again every 0.08 s of counting.
                if (this.tickTimer <= 0.0f) {
                    this.tickTimer = 0.0f;
                    Core.audio.playSound(0, 13);
                }
                this.tickTimer += dt;
                if (this.tickTimer >= 0.08f) {
                    this.tickTimer = 0.0f;
                }
            }
            if (this.scoreAnim >= this.targetScore) {
                this.scoreAnim = this.targetScore;
                this.holdTime += dt;
                if (this.holdTime > 0.5f) {
                    this.phase = 0;
                    Core.audio.stopPoolSound(0);
                    resetStamp();
                }
            }
            this.displayedScore = (int) this.scoreAnim;
        } else {
            switch (this.phase) {
                case 0:
                    // An unearned badge is marked done and skipped at once, with no sound and no
                    // burst.
                    if (!this.badge1Earned) {
                        this.stampDone[0] = true;
                        resetStamp();
                        this.phase++;
                        return;
                    }
                    break;
                case 1:
                    if (!this.badge2Earned) {
                        this.stampDone[1] = true;
                        resetStamp();
                        this.phase++;
                        return;
                    }
                    break;
                case 2:
                    if (!this.badge3Earned) {
                        this.stampDone[2] = true;
                        resetStamp();
                        this.phase++;
                        return;
                    }
                    break;
                default:
                    this.phase = 3;
                    // Buttons accelerate upward at 1600 px/s²; going from y 372 to 260, 112 px,
                    // takes about 0.37 s, since 112 = 800 t².
                    this.dropSpeed += -1600.0f * dt;
                    for (int i = 0; i < 4; i++) {
                        ClickButton clickButton = this.levelButtons[i];
                        clickButton.y = (int) (((float) clickButton.y) + (this.dropSpeed * dt));
                    }
                    // Once button 0 reaches 260 (218 + 42) all four snap there, and phase 255
                    // hands control to input.
                    if (this.levelButtons[0].y <= this.yOffset + 218) {
                        for (int i = 0; i < 4; i++) {
                            this.levelButtons[i].y = this.yOffset + 218;
                        }
                        this.phase = 255;
                        break;
                    }
                    break;
            }
            // A stamp starts at scale 3.2 with a falling rate that grows 80 per second each
            // second; it reaches 1 after about 0.23 s, since 2.2 = 40 t². Setting tickTimer to 100
            // plays the sound once per stamp.
            if (this.phase < 3) {
                if (this.tickTimer <= 0.0f) {
                    this.tickTimer = 100.0f;
                    Core.audio.playSound(0, 12);
                }
                this.stampScale -= this.stampVelocity * dt;
                this.stampVelocity += 80.0f * dt;
                if (this.stampScale < 1.0f) {
                    this.stampScale = 1.0f;
                    this.stampDone[this.phase] = true;
                    // holdTime is 0 only on the landing frame because resetStamp zeroed it, so the
                    // burst spawns once per stamp; the next phase starts after 0.2 s.
                    if (this.holdTime <= 0.0f) {
                        this.holdTime = 0.0f;
                        switch (this.phase) {
                            case 0:
                                this.bonusAnimator.spawn(starFrames, 180, this.yOffset + 2 + 79, 3, 0, 10, 4, 1);
                                break;
                            case 1:
                                this.bonusAnimator.spawn(starFrames, 270, this.yOffset + 2 + 79, 3, 0, 10, 4, 1);
                                break;
                            case 2:
                                this.bonusAnimator.spawn(starFrames, 360, this.yOffset + 2 + 79, 3, 0, 10, 4, 1);
                                break;
                        }
                    }
                    this.holdTime += dt;
                    if (this.holdTime > 0.2f) {
                        resetStamp();
                        this.phase++;
                    }
                }
            }
        }
    }

    /**
     * Rewinds the whole intro to phase -1, clearing stamp flags, bursts, slide speed and the
     * count.
     */
    void resetState() {
        for (int i = 0; i < 3; i++) {
            this.stampDone[i] = false;
        }
        this.phase = -1;
        this.bonusAnimator.reset();
        resetStamp();
        this.dropSpeed = 0.0f;
        this.displayedScore = 0;
        this.scoreAnim = 0.0f;
        this.tickTimer = 0.0f;
    }

    /**
     * Prepares the next stamp: scale 3.2 and zero velocity, hold and tick timer, so its sound and
     * burst trigger again.
     */
    void resetStamp() {
        this.stampScale = 3.2f;
        this.stampVelocity = 0.0f;
        this.holdTime = 0.0f;
        this.tickTimer = 0.0f;
    }

    /**
     * Draws the current earned badge at stampScale, at the spot draw uses for it; draws nothing
     * for unearned badges or phases of 3 and above.
     */
    void drawStamp() {
        switch (this.phase) {
            case 0:
                if (this.badge1Earned) {
                    Core.graphics.drawSprite(609, 180, this.yOffset + 2 + 79, 5, 1.0f, 1.0f, 1.0f, 1.0f, this.stampScale, this.stampScale, 0.0f, false, false);
                    return;
                }
                return;
            case 1:
                if (this.badge2Earned) {
                    Core.graphics.drawSprite(608, 270, this.yOffset + 2 + 79, 5, 1.0f, 1.0f, 1.0f, 1.0f, this.stampScale, this.stampScale, 0.0f, false, false);
                    return;
                }
                return;
            case 2:
                if (this.badge3Earned) {
                    Core.graphics.drawSprite(610, 360, this.yOffset + 2 + 79, 5, 1.0f, 1.0f, 1.0f, 1.0f, this.stampScale, this.stampScale, 0.0f, false, false);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * The listener is set before the 0.3 s fade to black starts, so its end arrives in
     * onTransitionEnd here.
     */
    void startTransition() {
        Core.graphics.setTransitionListener(this);
        Core.graphics.startTransition(TransitionType.FadeOutToBlack, 0, 0.3f);
    }
}
