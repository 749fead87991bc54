/*
 * Implements the title menu as a Screen. enter starts the menu music, syncs the two audio toggle
 * buttons and fades in from black, and each update handles input before drawing. Input is
 * discarded while inTransition is set, and while the info view is visible that view gets the
 * update instead. Button 0 fades out, and onTransitionEnd then opens the level map at
 * NumberRenderer.value. Button 1 exits through GameActivity, buttons 2 and 3 toggle audio, button
 * 4 opens the info view, and the back key saves and ends the process.
 */
package com.game.WMX_Bos.screen;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.WMX_Bos.GameActivity;
import com.game.WMX_Bos.core.GameEngine;
import com.game.WMX_Bos.core.Screen;
import com.game.WMX_Bos.scene.ClickButton;
import com.game.WMX_Bos.scene.NumberRenderer;
import com.game.WMX_Bos.scene.SaveManager;
import com.game.WMX_Bos.scene.SoundPlayer;
import com.dalretec.gbd.Core;

public class MainMenuScreen implements Screen, com.dalretec.gbd.graphics.transition.TransitionListener {
	final GameEngine owner;
	ClickButton[] buttons;
	boolean inTransition;
	/**
	 * Set when music is re-enabled; the next handleFrame restarts track 0 looping.
	 */
	boolean musicRestartPending;

	public MainMenuScreen(GameEngine owner) {
		this.buttons = new ClickButton[5];
		this.owner = owner;
		for (int i = 0; i < 5; ++i) {
			this.buttons[i] = new ClickButton();
		}

		this.initButtons();
	}

	/**
	 * Buttons 0 and 1 are 150 by 48. The three small buttons are 48-pixel squares in one row at y
	 * 276, placed 55 pixels apart.
	 */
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
		// Input is ignored while a fade runs; the fade callbacks onTransitionStart and
		// onTransitionEnd clear this flag.
		if (this.inTransition) {
			GameEngine.Input.poll();
			return;
		}
		if (this.musicRestartPending) {
			this.musicRestartPending = false;
			SoundPlayer.stop();
			SoundPlayer.play(0, true);
		}

		if (this.owner.screens.infoView.visible) {
			this.owner.screens.infoView.update(f);
			// The hints take this frame's touches and back key; the menu under them does not act.
			GameEngine.TouchInput.poll();
			return;
		}

		GameEngine.TouchInput.poll();
		GameEngine.Input.poll();

		// first pointer: pressed, held, then released wins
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
			action = -1;
		}
		if (GameEngine.Input.getUp(0) != -1) {
			touchX = GameEngine.Input.getUpX(0);
			touchY = GameEngine.Input.getUpY(0);
			action = 2;
		}

		// Press or drag keeps only the button under the pointer highlighted. A release over a
		// button clicks it, so sliding off before lifting cancels the click.
		for (int i = 0; i < 5; i++) {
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
			Core.audio.playSound(0, 1);
		}

		switch (clicked) {
			case 0:
				this.leave();
				break;
			case 1:
				// Returns so the back-key check below is skipped.
				GameActivity.exit();
				return;
			case 2:
				// toggle
				Core.audio.setMediaEnabled(!Core.audio.isMediaEnabled());
				// State is 0 when enabled and 2 when disabled, as in enter. Enabling defers the
				// music restart to the next frame through musicRestartPending.
				if (Core.audio.isMediaEnabled()) {
					this.buttons[2].state = 0;
					this.musicRestartPending = true;
				} else {
					this.buttons[2].state = 2;
					SoundPlayer.stop();
				}
				break;
			case 3:
				// toggle
				Core.audio.setPoolEnabled(!Core.audio.isPoolEnabled());
				if (Core.audio.isPoolEnabled()) {
					this.buttons[3].state = 0;
				} else {
					this.buttons[3].state = 2;
				}
				break;
			case 4:
				this.owner.screens.infoView.show();
				break;
		}
		// Back saves progress before the process exits.
		if (GameEngine.TouchInput.hasKey() && GameEngine.TouchInput.getKey() == KeyEvent.KEYCODE_BACK) {
			SaveManager.saveToFile();
			System.exit(0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		// Touches are only recorded here and read later by handleFrame's polling; the method
		// returns false for every event.
		GameEngine.Input.handleTouch(motionEvent);
		return false;
	}

	public void enter() {
		// Music starts before the fade, and musicRestartPending is cleared so that a toggle left
		// from before does not restart it a second time.
		SoundPlayer.play(0, true);
		this.musicRestartPending = false;
		GameEngine.Input.reset();
		GameEngine.TouchInput.poll();
		// Input is blocked until the fade-in finishes and onTransitionStart clears the flag.
		this.inTransition = true;
		// The listener is registered before the fade starts so its callbacks reach this screen.
		Core.graphics.setTransitionListener(this);
		Core.graphics.loadBackground("scr_menu_main.tex", 0, 0);
		Core.graphics.startTransition(com.dalretec.gbd.graphics.transition.TransitionType.FadeInFromBlack, 0, 0.3f);

		if (Core.audio.isMediaEnabled()) {
			this.buttons[2].state = 0;
		} else {
			this.buttons[2].state = 2;
		}

		if (Core.audio.isPoolEnabled()) {
			this.buttons[3].state = 0;
		} else {
			this.buttons[3].state = 2;
		}

		for (int i = 0; i < 5; ++i) {
			this.buttons[i].pressed = 0;
		}

		if (GameActivity.instance != null) {
			// Ads stay off on this menu; LevelSelectScreen.open turns them back on.
			GameActivity.instance.setAdEnabled(false);
		}
	}

	@Override
	public void update(float f) {
		this.handleFrame(f);
		this.drawButtons();
	}

	void drawButtons() {
		if (this.owner.screens.infoView.visible) {
			this.owner.screens.infoView.draw();
		}

		for (int i = 0; i < 5; i++) {
			this.buttons[i].update();
			if (this.buttons[i].pressed == 1) {
				// Unlike LevelSelectScreen, the held frame here is drawn with the button's offsetX
				// and offsetY added.
				Core.graphics.drawImage(this.buttons[i].frames[1], this.buttons[i].x + this.buttons[i].offsetX, this.buttons[i].y + this.buttons[i].offsetY, this.buttons[i].layer);
			}
		}
	}

	/**
	 * The fade-out completion calls onTransitionEnd, which moves on to the level map.
	 */
	void leave() {
		this.inTransition = true;
		Core.graphics.setTransitionListener(this);
		Core.graphics.startTransition(com.dalretec.gbd.graphics.transition.TransitionType.FadeOutToBlack, 0, 0.3f);
	}

	void openLevelMap() {
		// The map scrolls to NumberRenderer.value before it is shown.
		int level = NumberRenderer.value;
		this.owner.levelSelect.prepare(0, level);
		this.owner.setScreen(this.owner.levelSelect);
	}

	@Override
	public void onTransitionStart() {
		this.inTransition = false;
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onTransitionEnd() {
		this.inTransition = false;
		this.openLevelMap();
	}
}
