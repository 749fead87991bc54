/*
 * Shows a three-button panel over GameScreen, handles its taps and the back key, and decides
 * through isDue whether the panel should be offered. show lays out the buttons and activates it,
 * update reads pointer and key input and closes the panel on any choice, and draw paints it while
 * active. Button 0 leaves to the menu and button 2 marks returning; both save. A static elapsed
 * counter, fed by addElapsed and reset by each constructor, is shared with isDue.
 */
package com.game.WMX_Bos.screen;

import android.view.KeyEvent;

import com.game.WMX_Bos.GameActivity;
import com.game.WMX_Bos.core.GameEngine.Input;
import com.game.WMX_Bos.core.GameEngine.TouchInput;
import com.game.WMX_Bos.scene.ClickButton;
import com.game.WMX_Bos.scene.GameScreen;
import com.game.WMX_Bos.scene.NumberRenderer;
import com.game.WMX_Bos.scene.SaveManager;
import com.game.WMX_Bos.scene.GameState;
import com.dalretec.gbd.Core;

/**
 * Pause-style overlay with three buttons. While active it polls pointer input itself; choosing
 * button 1 (or the back key) only sets postponed, which keeps isDue false.
 */
public class OverlayMenu {
    public boolean active;
    final ClickButton[] buttons = new ClickButton[3];
    int yOffset;
    final GameScreen context;
    /**
     * Set by button 1 or back and never cleared in this class, so once set isDue stays false for
     * this instance.
     */
    boolean postponed;
    /**
     * Static, so one value is shared by every instance; each new OverlayMenu resets it to 0.
     */
    public static float elapsed;

    public OverlayMenu(GameScreen context) {
        this.context = context;
        this.active = false;
        this.postponed = false;
        elapsed = 0.0f;
        for (int i = 0; i < 3; i++) {
            this.buttons[i] = new ClickButton();
        }
    }

    /**
     * Adds only while below 1200, so one last step can overshoot: 1199.9 + 0.5 gives 1200.4 and it
     * then stops.
     */
    public static void addElapsed(float dt) {
        if (elapsed < 1200.0f) {
            elapsed += dt;
        }
    }

    /**
     * yOffset ends at 40 in any orientation. Three 128 by 40 buttons sit at x 63, 203 and 343 and
     * y 244, 12 px apart, with pressed states cleared.
     */
    public void show() {
        this.active = true;
        if (GameActivity.instance.isLandscape()) {
            this.yOffset = 0;
        } else {
            this.yOffset = 40;
        }
        this.yOffset = 40;
        this.buttons[0].layer = 5;
        this.buttons[0].setFrames(664, 634, 664, 0);
        this.buttons[0].setBounds(63, this.yOffset + 4 + 200, 128, 40, 0, 0);
        this.buttons[0].state = 0;
        this.buttons[1].layer = 5;
        this.buttons[1].setFrames(665, 634, 665, 0);
        this.buttons[1].setBounds(203, this.yOffset + 4 + 200, 128, 40, 0, 0);
        this.buttons[1].state = 0;
        this.buttons[2].layer = 5;
        this.buttons[2].setFrames(666, 634, 666, 0);
        this.buttons[2].setBounds(343, this.yOffset + 4 + 200, 128, 40, 0, 0);
        this.buttons[2].state = 0;
    }

    /**
     * A down or move inside highlights a button and an up inside chooses it; back picks button 1.
     * Any choice plays a click and deactivates the panel before acting.
     */
    public void update(float dt) {
        int targetIdx = -1;
        if (this.active) {
            TouchInput.poll();
            Input.poll();
            int touchX = -1;
            int touchY = -1;
            int touchState = -1;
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
            for (int i = 0; i < 3; i++) {
                if (touchState == 0 || touchState == 1) {
                    if (this.buttons[i].hitTest(touchX, touchY, 0, 0)) {
                        this.buttons[i].state = 1;
                    } else {
                        this.buttons[i].state = 0;
                    }
                } else if (touchState == 2 && this.buttons[i].hitTest(touchX, touchY, 0, 0)) {
                    this.buttons[i].state = 0;
                    targetIdx = i;
                }
            }
            if (TouchInput.hasKey() && TouchInput.getKey() == KeyEvent.KEYCODE_BACK) {
                targetIdx = 1;
            }
            if (targetIdx >= 0) {
                Core.audio.playSound(2, 1);
                this.active = false;
                switch (targetIdx) {
                    // Hides tabView, exits to the menu and sets returning so isDue stays false,
                    // then saves.
                    case 0:
                        this.context.tabView.active = false;
                        GameActivity.exitToMenu();
                        NumberRenderer.returning = true;
                        SaveManager.saveToFile();
                        return;
                    case 1:
                        this.postponed = true;
                        return;
                    // Sets returning and saves without leaving the screen.
                    case 2:
                        NumberRenderer.returning = true;
                        SaveManager.saveToFile();
                        return;
                    default:
                        return;
                }
            }
        }
    }

    /**
     * Draws the panel images, then each button's update() and its pressed frame when pressed.
     */
    public void draw() {
        if (this.active) {
            Core.graphics.drawImage(603, 117, this.yOffset + 4, 4);
            Core.graphics.drawImage(662, 132, this.yOffset + 4 + 42, 5);
            Core.graphics.drawImage(661, 339, this.yOffset + 4 + 20, 5);
            Core.graphics.drawImage(663, 140, this.yOffset + 4 + 106, 5);
            for (int i = 0; i < 3; i++) {
                this.buttons[i].update();
                if (this.buttons[i].state == 1) {
                    Core.graphics.drawImage(this.buttons[i].frames[1], this.buttons[i].x, this.buttons[i].y, this.buttons[i].layer);
                }
            }
        }
    }

    /**
     * Always false once returning or postponed is set. A row total of exactly 15 (e.g. 5+5+5)
     * forces elapsed to 600 and reports true at once. Totals above 15 report true only after
     * elapsed has reached 600.
     */
    public boolean isDue() {
        if (NumberRenderer.returning || this.postponed) {
            return false;
        }
        int rowTotal = 0;
        for (int i = 0; i < 3; i++) {
            rowTotal += GameState.rowScores[i];
        }
        if (rowTotal < 15) {
            return false;
        }
        if (rowTotal == 15) {
            // elapsed is static, so forcing it here also makes later calls with larger totals due
            // at once.
            elapsed = 600.0f;
        }
        return !(elapsed < 600.0f);
    }
}
