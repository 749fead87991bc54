package com.game.WMX_Bos.screen;

import android.view.MotionEvent;

import com.game.WMX_Bos.GameActivity;
import com.game.WMX_Bos.core.GameEngine;
import com.game.WMX_Bos.core.Screen;
import com.game.WMX_Bos.scene.ClickButton;
import com.game.WMX_Bos.scene.NumberRenderer;
import com.game.WMX_Bos.scene.SaveManager;
import com.game.WMX_Bos.scene.SoundPlayer;
import com.dalretec.gbd.c_2;

/**
 * Main menu with five buttons: start, exit, sound, the second toggle and the info overlay.
 */
public class MainMenuScreen implements Screen, com.dalretec.gbd.graphics.a.d {
	final GameEngine owner;
	ClickButton[] buttons;
	boolean inTransition;
	boolean saveRequested;

	public MainMenuScreen(GameEngine formGame) {
		this.buttons = new ClickButton[5];
		this.owner = formGame;
		for (int i = 0; i < 5; ++i) {
			this.buttons[i] = new ClickButton();
		}

		this.initButtons();
	}

	void initButtons() {
		this.inTransition = false;
		this.buttons[0].layer = 0;
		this.buttons[0].setFrames(495, 497, 495, 0);
		this.buttons[0].setBounds(377, 105, 150, 48, 0, 0);
		this.buttons[1].layer = 0;
		this.buttons[1].setFrames(496, 497, 496, 0);
		this.buttons[1].setBounds(377, 183, 150, 48, 0, 0);
		this.buttons[2].layer = 0;
		this.buttons[2].setFrames(498, 501, 502, 0);
		this.buttons[2].setBounds(377, 276, 48, 48, 0, 0);
		this.buttons[3].layer = 0;
		this.buttons[3].setFrames(499, 501, 503, 0);
		this.buttons[3].setBounds(432, 276, 48, 48, 0, 0);
		this.buttons[4].layer = 0;
		this.buttons[4].setFrames(500, 501, 500, 0);
		this.buttons[4].setBounds(487, 276, 48, 48, 0, 0);
	}

	void handleFrame(float f) {
		int action;
		int clicked = -1;
		int touchX;
		int touchY;
		// Input is ignored while a fade runs; the fade callbacks f and g clear this flag.
		if (this.inTransition) {
			return;
		}
		if (this.saveRequested) {
			// Music restarts on the next frame after sound is switched back on, not inside the
			// click.
			this.saveRequested = false;
			SoundPlayer.stop();
			SoundPlayer.play(0, true);
		}

		if (this.owner.screens.overlay.active) {
			this.owner.screens.overlay.update(f);
		}

		GameEngine.keyInput.poll();
		GameEngine.touchInput.update();

		// first pointer: pressed, held, then released wins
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
			action = -1;
		}
		// A release of the first pointer overrides a press or hold in the same frame, so clicks
		// trigger on release.
		if (GameEngine.touchInput.findUp(0) != -1) {
			touchX = GameEngine.touchInput.upX(0);
			touchY = GameEngine.touchInput.upY(0);
			action = 2;
		}

		for (int i = 0; i < 5; i++) {
			// While pressed or held, only the button under the pointer shows its pressed frame.
			if (action == 0 || action == 1) {
				if (this.buttons[i].hitTest(touchX, touchY, 0, 0)) {
					this.buttons[i].pressed = 1;
					com.MoreGames.API.f.a(false);
				} else {
					this.buttons[i].pressed = 0;
				}
			} else if (action == 2 && this.buttons[i].hitTest(touchX, touchY, 0, 0)) {
				this.buttons[i].pressed = 0;
				com.MoreGames.API.f.a(false);
				clicked = i;
			}
		}

		if (clicked >= 0) {
			c_2.e.a(0, 1);
		}

		// Only one button can win per frame; with overlapping bounds the highest index does.
		switch (clicked) {
			case 0:
				this.leave();
				break;
			case 1:
				GameActivity.exit();
				return;
			case 2:
				// toggle
				c_2.e.a(!c_2.e.a());
				if (c_2.e.a()) {
					this.buttons[2].state = 0;
					this.saveRequested = true;
				} else {
					this.buttons[2].state = 2;
					SoundPlayer.stop();
				}
				break;
			case 3:
				// toggle
				c_2.e.b(!c_2.e.b());
				if (c_2.e.b()) {
					this.buttons[3].state = 0;
				} else {
					this.buttons[3].state = 2;
				}
				break;
			case 4:
				this.owner.screens.overlay.show();
				break;
		}
		// Key code 4 is the Android back key; progress is saved before the process exits.
		if (GameEngine.keyInput.hasBack() && GameEngine.keyInput.lastKey() == 4) {
			SaveManager.saveToFile();
			System.exit(0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		GameEngine.touchInput.onEvent(motionEvent);
		return false;
	}

	public void enter() {
		SoundPlayer.play(0, true);
		this.saveRequested = false;
		GameEngine.touchInput.clear();
		GameEngine.keyInput.poll();
		// Input is blocked until the fade-in finishes and f clears the flag.
		this.inTransition = true;
		c_2.f.a(this);
		c_2.f.a("scr_menu_main.tex", 0, 0);
		c_2.f.a(com.dalretec.gbd.graphics.a.c.FadeInFromBlack, 0, 0.3f);

		if (c_2.e.a()) {
			this.buttons[2].state = 0;
		} else {
			this.buttons[2].state = 2;
		}

		if (c_2.e.b()) {
			this.buttons[3].state = 0;
		} else {
			this.buttons[3].state = 2;
		}

		for (int i = 0; i < 5; ++i) {
			this.buttons[i].pressed = 0;
		}

		if (GameActivity.instance != null) {
			GameActivity.instance.setBannerVisible(false);
		}
	}

	@Override
	public void update(float f) {
		this.handleFrame(f);
		this.drawButtons();
	}

	void drawButtons() {
		if (this.owner.screens.overlay.active) {
			this.owner.screens.overlay.draw();
		}

		for (int i = 0; i < 5; i++) {
			this.buttons[i].advance();
			if (this.buttons[i].pressed == 1) {
				c_2.f.c(this.buttons[i].frames[1], this.buttons[i].x + this.buttons[i].offsetX, this.buttons[i].y + this.buttons[i].offsetY, this.buttons[i].layer);
			}
		}
	}

	/**
	 * The fade-out completion calls g, which moves on to the level map.
	 */
	void leave() {
		this.inTransition = true;
		c_2.f.a(this);
		c_2.f.a(com.dalretec.gbd.graphics.a.c.FadeOutToBlack, 0, 0.3f);
	}

	void returnToGame() {
		// The map scrolls to NumberRenderer.page before it is shown.
		int level = NumberRenderer.page;
		this.owner.levelMap.snapScroll(0, level);
		this.owner.setScreen(this.owner.levelMap);
	}

	@Override
	public void f() {
		this.inTransition = false;
	}

	@Override
	public void onHide() {
	}

	@Override
	public void g() {
		this.inTransition = false;
		this.returnToGame();
	}
}
