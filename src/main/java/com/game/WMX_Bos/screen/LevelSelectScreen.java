/*
 * Shows a six-button overlay on the game screen that also displays the current level as two
 * numbers. open fills in the buttons for a level index and syncs the two audio toggles. update
 * then turns the first pointer's press, drag and release into highlights and clicks, with the back
 * key acting as button 0. Buttons 1 and 2 store a choice and fade out. onTransitionEnd, reached
 * because fadeOut registers this object as the listener, hides the overlay and either shows a page
 * or opens the level-select screen.
 */
package com.game.WMX_Bos.screen;

import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.game.WMX_Bos.GameActivity;
import com.game.WMX_Bos.core.GameEngine;
import com.game.WMX_Bos.scene.ClickButton;
import com.game.WMX_Bos.scene.GameScreen;
import com.game.WMX_Bos.scene.NumberRenderer;
import com.game.WMX_Bos.scene.SoundPlayer;
import com.dalretec.gbd.Core;

public class LevelSelectScreen implements com.dalretec.gbd.graphics.transition.TransitionListener {
	final GameScreen host;
	final ClickButton[] buttons;
	public boolean visible;
	public static final int[] numberSprites = {
		  567, 568, 569, 570, 571, 572, 573, 574, 575, 576
	};
	int column;
	int row;
	/**
	 * -1 means waiting for input, and 1 or 2 means a fade-out is running. The constructor leaves
	 * it at 0, so update ignores input until open sets -1.
	 */
	int choice;
	/**
	 * Set when music is switched back on; the next update restarts track 1 looping.
	 */
	boolean pendingToggle;
	public final RelativeLayout.LayoutParams layout;

	public LevelSelectScreen(GameScreen gameMenu) {
		this.visible = false;
		this.buttons = new ClickButton[6];
		this.host = gameMenu;
		for (int i = 0; i < 6; ++i) {
			this.buttons[i] = new ClickButton();
		}
		this.layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		this.layout.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
	}

	public void draw() {
		if (!this.visible) {
			return;
		}
		// Tiles the backdrop every 32 pixels from x 0 to 512, which is 17 copies.
		for (int i = 0; i < 534; i += 32) {
			Core.graphics.drawImage(578, i, 0, 5);
		}
		Core.graphics.drawImage(566, 200, 53, 5);
		NumberRenderer.draw(numberSprites, this.column, 320, 53, 24, 2, 5, 0);
		Core.graphics.drawImage(577, 338, 53, 5);
		NumberRenderer.draw(numberSprites, this.row, 383, 53, 24, 2, 5, 0);
		for (int i = 0; i < 6; ++i) {
			this.buttons[i].update();
			if (this.buttons[i].pressed == 1) {
				Core.graphics.drawImage(this.buttons[i].frames[1], this.buttons[i].x, this.buttons[i].y, this.buttons[i].layer);
			}
		}
	}

	public void update(float f) {
		if (!this.visible) {
			return;
		}
		// Once a choice has started its fade-out, further input is ignored until onTransitionEnd runs.
		if (this.choice != -1) {
			return;
		}
		if (this.pendingToggle) {
			this.pendingToggle = false;
			SoundPlayer.stop();
			SoundPlayer.play(1, true);
		}
		int action = -1;
		int touchX;
		int touchY;
		GameEngine.TouchInput.poll();
		GameEngine.Input.poll();
		// A press beats a drag for the first pointer, and a release checked afterwards overrides
		// both, so a press and release in one frame still count as a click.
		if (GameEngine.Input.getDown(0) != -1) {
			touchX = GameEngine.Input.getDownX(0);
			touchY = GameEngine.Input.getDownY(0);
			action = 0;
		} else if (GameEngine.Input.getMove(0) != -1) {
			touchX = GameEngine.Input.getMoveX(0, 0);
			touchY = GameEngine.Input.getMoveY(0, 0);
			action = 1;
		} else {
			touchX = -1;
			touchY = -1;
		}
		if (GameEngine.Input.getUp(0) != -1) {
			touchX = GameEngine.Input.getUpX(0);
			touchY = GameEngine.Input.getUpY(0);
			action = 2;
		}
		int clicked = -1;
		// Press or drag highlights only the button under the pointer. A release clicks the button
		// it lands on, so sliding off a button before lifting cancels the click.
		for (int i = 0; i < 6; ++i) {
			if (action == 0 || action == 1) {
				if (this.buttons[i].hitTest(touchX, touchY, 0, 0)) {
					this.buttons[i].pressed = 1;
				} else {
					this.buttons[i].pressed = 0;
				}
			} else if (action == 2 && this.buttons[i].hitTest(touchX, touchY, 0, 0)) {
				this.buttons[i].pressed = 0;
				clicked = i;
			}
		}
		if (GameEngine.TouchInput.hasKey() && GameEngine.TouchInput.getKey() == KeyEvent.KEYCODE_BACK) {
			clicked = 0;// BACK
		}
		if (clicked >= 0) {
			Core.audio.playSound(2, 1);
		}
		switch (clicked) {
			case 0: {
				// Closing skips the fade, so choice stays -1 and onTransitionEnd is not involved.
				this.visible = false;
				this.host.onScrollSettled();
				this.host.player.onPause();
				break;
			}
			case 1: {
				this.choice = 1;
				this.fadeOut();
				break;
			}
			case 2: {
				this.choice = 2;
				this.fadeOut();
				break;
			}
			case 3: {
				// State follows the new setting, 0 when enabled and 2 when disabled, as in open.
				// Enabling defers the music restart to pendingToggle, while disabling stops
				// playback at once.
				Core.audio.setMediaEnabled(!Core.audio.isMediaEnabled());
				if (Core.audio.isMediaEnabled()) {
					this.buttons[3].state = 0;
					this.pendingToggle = true;
				} else {
					this.buttons[3].state = 2;
					SoundPlayer.stop();
				}
				break;
			}
			case 4: {
				Core.audio.setPoolEnabled(!Core.audio.isPoolEnabled());
				if (Core.audio.isPoolEnabled()) {
					this.buttons[4].state = 0;
				} else {
					this.buttons[4].state = 2;
				}
				break;
			}
			case 5: {
				this.host.infoView.show();
			}
			default:
				return;
		}
	}

	void setLevel(int page) {
		// Splits a level index into rows of 30, counted from 1: index 45 gives column 16 and row
		// 2.
		this.column = page % 30 + 1;
		this.row = page / 30 + 1;
		this.buttons[0].layer = 5;
		this.buttons[0].setFrames(563, 497, 563, 0);
		this.buttons[0].setBounds(192, 86, 150, 48, 75, 24);
		this.buttons[1].layer = 5;
		this.buttons[1].setFrames(564, 497, 564, 0);
		this.buttons[1].setBounds(192, 150, 150, 48, 75, 24);
		this.buttons[2].layer = 5;
		this.buttons[2].setFrames(565, 497, 565, 0);
		this.buttons[2].setBounds(192, 214, 150, 48, 75, 24);
		this.buttons[3].layer = 5;
		this.buttons[3].setFrames(498, 501, 502, 0);
		this.buttons[3].setBounds(192, 272, 48, 48, 0, 0);
		this.buttons[4].layer = 5;
		this.buttons[4].setFrames(499, 501, 503, 0);
		this.buttons[4].setBounds(246, 272, 48, 48, 0, 0);
		this.buttons[5].layer = 5;
		this.buttons[5].setFrames(500, 501, 500, 0);
		this.buttons[5].setBounds(304, 272, 48, 48, 0, 0);
	}

	void fadeOut() {
		// The listener is set before the transition starts so its end reaches onTransitionEnd
		// here.
		Core.graphics.setTransitionListener(this);
		Core.graphics.startTransition(com.dalretec.gbd.graphics.transition.TransitionType.FadeOutToBlack, 0, 0.3f);
	}

	public void open(int page) {
		this.visible = true;
		this.choice = -1;
		this.pendingToggle = false;
		setLevel(page);
		if (Core.audio.isMediaEnabled()) {
			this.buttons[3].state = 0;
		} else {
			this.buttons[3].state = 2;
		}
		if (Core.audio.isPoolEnabled()) {
			this.buttons[4].state = 0;
		} else {
			this.buttons[4].state = 2;
		}
		for (int i = 0; i < 6; ++i) {
			this.buttons[i].pressed = 0;
		}
		if (GameActivity.instance != null) {
			if (!GameActivity.instance.isAdEnabled()) GameActivity.instance.setAdEnabled(true);
			// The ad is enabled while the overlay is open, aligned to the top and shifted right by
			// adLeft.
			this.layout.setMargins(GameActivity.instance.adLeft, 0, 0, 0);
			GameActivity.instance.setAdLayout(this.layout);
		}
	}

	@Override
	public void onTransitionStart() {
	}

	@Override
	public void onTransitionEnd() {
		this.visible = false;
		// Both choices read the host's selectedIndex when the fade ends, not when the button was
		// clicked.
		switch (this.choice) {
			case 1: {
				this.host.showPage(this.host.selectedIndex);
				break;
			}
			case 2: {
				this.host.host.levelSelect.prepare(1, this.host.selectedIndex);
				this.host.host.setScreen(this.host.host.levelSelect);
				break;
			}
		}
	}
}
