package com.game.WMX_Bos.screen;

import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.game.WMX_Bos.GameActivity;
import com.game.WMX_Bos.core.GameEngine;
import com.game.WMX_Bos.scene.ClickButton;
import com.game.WMX_Bos.scene.GameScreen;
import com.game.WMX_Bos.scene.NumberRenderer;
import com.game.WMX_Bos.scene.SoundPlayer;
import com.dalretec.gbd.c_2;

/**
 * Pause menu drawn over the game: resume, two fade-out choices, two toggles and an info button.
 */
public class LevelSelectScreen implements com.dalretec.gbd.graphics.a.d {
	final GameScreen host;
	final ClickButton[] buttons;
	public boolean visible;
	public static final int[] numberSprites = {
		  567, 568, 569, 570, 571, 572, 573, 574, 575, 576
	};
	int column;
	int row;
	int choice;
	boolean pendingToggle;
	public final RelativeLayout.LayoutParams layout;

	public LevelSelectScreen(GameScreen gameMenu) {
		this.visible = false;
		this.buttons = new ClickButton[6];
		this.host = gameMenu;
		for (int i = 0; i < 6; ++i) {
			this.buttons[i] = new ClickButton();
		}
		this.layout = new RelativeLayout.LayoutParams(-1, -2);
		this.layout.addRule(10, -1);
	}

	public void draw() {
		if (!this.visible) {
			return;
		}
		// Tiles the backdrop in 32-pixel steps across the first 534 pixels.
		for (int i = 0; i < 534; i += 32) {
			c_2.f.c(578, i, 0, 5);
		}
		c_2.f.c(566, 200, 53, 5);
		NumberRenderer.draw(numberSprites, this.column, 320, 53, 24, 2, 5, 0);
		c_2.f.c(577, 338, 53, 5);
		NumberRenderer.draw(numberSprites, this.row, 383, 53, 24, 2, 5, 0);
		for (int i = 0; i < 6; ++i) {
			this.buttons[i].advance();
			if (this.buttons[i].pressed == 1) {
				c_2.f.c(this.buttons[i].frames[1], this.buttons[i].x, this.buttons[i].y, this.buttons[i].layer);
			}
		}
	}

	public void update(float f) {
		if (!this.visible) {
			return;
		}
		// Once a choice has started its fade-out, further input is ignored until g runs.
		if (this.choice != -1) {
			return;
		}
		// Music restarts on the frame after sound is switched on.
		if (this.pendingToggle) {
			this.pendingToggle = false;
			SoundPlayer.stop();
			SoundPlayer.play(1, true);
		}
		int action = -1;
		int touchX;
		int touchY;
		GameEngine.keyInput.poll();
		GameEngine.touchInput.update();
		if (GameEngine.touchInput.findDown(0) != -1) {
			touchX = GameEngine.touchInput.downX(0);
			touchY = GameEngine.touchInput.downY(0);
			action = 0;
		} else if (GameEngine.touchInput.findHeld(0) != -1) {
			touchX = GameEngine.touchInput.heldX(0, 0);
			touchY = GameEngine.touchInput.heldY(0, 0);
			action = 1;
		} else {
			touchX = -1;
			touchY = -1;
		}
		// A release of the first pointer takes priority over a press or hold, so clicks fire on
		// release.
		if (GameEngine.touchInput.findUp(0) != -1) {
			touchX = GameEngine.touchInput.upX(0);
			touchY = GameEngine.touchInput.upY(0);
			action = 2;
		}
		int clicked = -1;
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
		// The back key acts like button 0, which resumes play.
		if (GameEngine.keyInput.hasBack() && GameEngine.keyInput.lastKey() == KeyEvent.KEYCODE_BACK) {
			clicked = 0;// BACK
		}
		if (clicked >= 0) {
			c_2.e.a(2, 1);
		}
		switch (clicked) {
			case 0: {
				this.visible = false;
				this.host.onScrollSettled();
				this.host.overlay.onPause();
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
				c_2.e.a(!c_2.e.a());
				if (c_2.e.a()) {
					this.buttons[3].state = 0;
					this.pendingToggle = true;
				} else {
					this.buttons[3].state = 2;
					SoundPlayer.stop();
				}
				break;
			}
			case 4: {
				c_2.e.b(!c_2.e.b());
				if (c_2.e.b()) {
					this.buttons[4].state = 0;
				} else {
					this.buttons[4].state = 2;
				}
				break;
			}
			// Case 5 falls through to default; both end in return, so the effect is the same as
			// break.
			case 5: {
				this.host.infoView.show();
			}
			default:
				return;
		}
	}

	void setLevel(int page) {
		// Converts a zero-based page to 1-based column and row with 30 per row; page 45 gives
		// column 16, row 2.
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
		c_2.f.a(this);
		c_2.f.a(com.dalretec.gbd.graphics.a.c.FadeOutToBlack, 0, 0.3f);
	}

	public void open(int page) {
		this.visible = true;
		// Starts with no choice made, so update handles input until a fading choice is picked.
		this.choice = -1;
		this.pendingToggle = false;
		setLevel(page);
		if (c_2.e.a()) {
			this.buttons[3].state = 0;
		} else {
			this.buttons[3].state = 2;
		}
		if (c_2.e.b()) {
			this.buttons[4].state = 0;
		} else {
			this.buttons[4].state = 2;
		}
		for (int i = 0; i < 6; ++i) {
			this.buttons[i].pressed = 0;
		}
		if (GameActivity.instance != null) {
			if (!GameActivity.instance.isBannerVisible()) GameActivity.instance.setBannerVisible(true);
			// Lines the banner up with the activity's horizontal banner offset before attaching
			// the layout.
			this.layout.setMargins(GameActivity.instance.bannerOffsetX, 0, 0, 0);
			GameActivity.instance.setBannerLayout(this.layout);
		}
	}

	@Override
	public void f() {
	}

	@Override
	public void g() {
		this.visible = false;
		// Runs after the fade-out: choice 1 reloads the selected page, and choice 2 returns to the
		// level map.
		switch (this.choice) {
			case 1: {
				this.host.showPage(this.host.selectedIndex);
				break;
			}
			case 2: {
				this.host.host.levelMap.snapScroll(1, this.host.selectedIndex);
				this.host.host.setScreen(this.host.host.levelMap);
				break;
			}
		}
	}
}
