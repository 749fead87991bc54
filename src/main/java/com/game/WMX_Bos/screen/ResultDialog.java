/*
 * Shows a modal overlay for a GameScreen while active is true; open() shows it, and update() and
 * draw() must be called each frame. Modes 0 and 1 play a timed header animation with a flashing
 * image sequence and a burst of falling sparks, and they block input until it finishes. Mode 2
 * shows a static prompt with three stage titles. Once input is accepted, releasing on the OK
 * button or pressing back plays a sound and clears active.
 */
package com.game.WMX_Bos.screen;

import android.view.KeyEvent;

import com.game.WMX_Bos.GameActivity;
import com.game.WMX_Bos.core.GameEngine.Input;
import com.game.WMX_Bos.core.GameEngine.TouchInput;
import com.game.WMX_Bos.scene.ClickButton;
import com.game.WMX_Bos.scene.GameScreen;
import com.game.WMX_Bos.scene.NumberRenderer;
import com.dalretec.gbd.Core;

public class ResultDialog {
	/**
	 * 0 or 1 selects the animated header and also indexes headerIconIds and bodyIconIds; 2 selects
	 * the prompt.
	 */
	int mode;
	final GameScreen host;
	float[] sparkX;
	int sparksActive;

	int blink;
	final ClickButton okButton;
	float timer;

	public boolean active;
	float[] sparkY;
	int offsetY;
	int flashing;
	/**
	 * Animation stage: 0 is the opening delay, 1 the flashing sequence, 2 a short pause, and any
	 * higher value means done.
	 */
	int step;
	/**
	 * 1 while the header animation runs; draw() and update() stop early then, so the OK button is
	 * neither drawn nor polled.
	 */
	int busy;

	/**
	 * Advances 20 per second during step 1 and indexes digitIconIds while flashing.
	 */
	float animTime;
	float[] sparkVelX;
	int phase;

	float[] sparkVelY;
	static final int[] headerIconIds = { 504, 505 };

	static final int[] bodyIconIds = { 643, 644 };
	static final int[] digitIconIds = { 638, 639, 640, 669, 670, 671 };
	static final int[] sparkIconIds = { 653, 654, 655, 656, 657, 658, 659, 660 };

	public ResultDialog(GameScreen screen) {
		sparkX = new float[8];
		sparkY = new float[8];
		sparkVelX = new float[8];
		sparkVelY = new float[8];
		okButton = new ClickButton();
		host = screen;
		active = false;
	}

	public void draw() {
		if (!active) {
			return;
		}
		switch (mode) {
		case 0:
		case 1:
			drawHeader();
			if (busy == 1) {
				return;
			}
			break;
		case 2:
			drawPrompt();
			break;
		default:
			break;
		}

		// The pressed frame is drawn on top of what okButton.update() produces, only while pressed
		// is 1.
		okButton.update();
		if (okButton.pressed == 1) {
			Core.graphics.drawImage(okButton.frames[1],
					okButton.x, okButton.y, okButton.layer);
		}
	}

	public void update(float deltaTime) {
		if (!active) {
			return;
		}

		switch (mode) {
		case 0:
		case 1:
			updateAnimation(deltaTime);
			if (busy == 1) {
				return;
			}
			break;
		case 2:
			updateClosing(deltaTime);
			break;
		}

		// -1 = none, 0 = down, 1 = drag, 2 = release
		int isClick = -1;
		int touchX = -1;
		int touchY = -1;
		boolean shouldClose = false;

		TouchInput.poll();
		Input.poll();
		if (Input.getDown(0) != -1) {
			isClick = 0;
			touchX = Input.getDownX(0);
			touchY = Input.getDownY(0);
		} else if (Input.getMove(0) != -1) {
			isClick = 1;
			touchX = Input.getMoveX(0, 0);
			touchY = Input.getMoveY(0, 0);
		}
		if (Input.getUp(0) != -1) {
			isClick = 2;
			touchX = Input.getUpX(0);
			touchY = Input.getUpY(0);
		}

		// Down or drag highlights the button only while the finger is over it; a release closes
		// the dialog only if it lands on the button.
		if (isClick == 0 || isClick == 1) {
			if (okButton.hitTest(touchX, touchY, 0, 0)) {
				okButton.pressed = 1;
			} else {
				okButton.pressed = 0;
			}
		} else if (isClick == 2) {
			if (okButton.hitTest(touchX, touchY, 0, 0)) {
				okButton.pressed = 0;
				shouldClose = true;
			}
		}

		if (TouchInput.hasKey() && TouchInput.getKey() == KeyEvent.KEYCODE_BACK) {
			shouldClose = true;
		}

		if (shouldClose) {
			Core.audio.playSound(2, 1);
			active = false;
		}
	}

	/**
	 * Modes other than 0-2 draw only the button and run no animation; the OK button is placed at y
	 * offsetY + 202.
	 */
	public void open(int displayMode) {
		active = true;
		mode = displayMode;
		if (GameActivity.instance.isLandscape()) {
			offsetY = 0;
		} else {
			offsetY = 40;
		}
		offsetY = 40;
		switch (mode) {
		case 0:
		case 1:
			initState();
			break;
		case 2:
			initClosing();
			break;
		default:
			break;
		}
		okButton.layer = 5;
		okButton.setFrames(647, 634, 647, 0);
		okButton.setBounds(204, offsetY + 4 + 198, 128, 40, 0, 0);
		okButton.pressed = 0;
	}

	/**
	 * Places eight sparks at the flashing image's position, all with an upward (negative) vertical
	 * speed. Odd indices get their horizontal speed negated, so half fly each way.
	 */
	void startSparks() {
		sparksActive = 1;
		for (int i = 0; i < 8; i++) {
			sparkX[i] = 178.0F;
			sparkY[i] = offsetY + 4 + 75 + 33;
			sparkVelX[i] = NumberRenderer.random(220) + 30;
			sparkVelY[i] = -(NumberRenderer.random(100) + 40);
			if ((i & 1) == 1) {
				sparkVelX[i] = -sparkVelX[i];
			}
		}
	}

	final void updateSparks(float deltaTime) {
		if (sparksActive != 1) {
			return;
		}
		// Gravity of 1000 per second squared is added to each vertical speed; sparks are not
		// stopped and keep falling until initState() clears sparksActive.
		float gravity = 1000.0F * deltaTime;
		for (int i = 0; i < 8; i++) {
			sparkX[i] += sparkVelX[i] * deltaTime;
			sparkY[i] += sparkVelY[i] * deltaTime;
			sparkVelY[i] += gravity;
		}
	}

	final void drawSparks() {
		if (sparksActive != 1) {
			return;
		}
		for (int i = 0; i < 8; i++) {
			Core.graphics.drawImageAt(sparkIconIds[i],
					sparkX[i], sparkY[i], 5);
		}
	}

	void initState() {
		busy = 1;
		animTime = 0.0F;
		phase = 1;
		step = 0;
		blink = 1;
		timer = 0.0F;
		flashing = 0;
		sparksActive = 0;
	}

	void updateAnimation(float deltaTime) {
		updateSparks(deltaTime);
		if (busy == 0) {
			return;
		}
		// With animTime rising 20 per second, step 1 lasts 0.3 s; blink turns off and the sparks
		// start after 0.1 s (animTime > 2).
		switch (step) {
		case 0:
			timer += deltaTime;
			if (timer > 0.5F) {
				timer = 0.0F;
				step = step + 1;
				Core.audio.playSound(0, 14);
			}
			break;
		case 1:
			flashing = 1;
			animTime += 20.0F * deltaTime;
			if (animTime > 2.0F) {
				blink = 0;
				if (sparksActive != 1) {
					startSparks();
				}
			}
			// Resetting animTime and flashing in the same call keeps (int) animTime within 0..5
			// whenever drawHeader() indexes digitIconIds.
			if (animTime >= 6.0F) {
				animTime = 0.0F;
				flashing = 0;
				timer = 0.0F;
				step = step + 1;
			}
			break;
		case 2:
			timer += deltaTime;
			if (timer > 0.2F) {
				busy = 0;
				timer = 0.0F;
				step = step + 1;
			}
			break;
		default:
			busy = 0;
			break;
		}
	}

	void drawHeader() {
		Core.graphics.drawImage(603, 120,
				offsetY + 4, 4);
		Core.graphics.drawImage(641, 270,
				offsetY + 4 + 24, 5);
		// headerIconIds has two entries, so this path needs mode 0 or 1.
		Core.graphics.drawSprite(headerIconIds[mode],
				127,
				offsetY + 4 + 58, 5, 1.0F, 1.0F, 1.0F, 1.0F, 0.5F,
				0.5F, 0.0F, false, false);
		if (blink == 1) {
			Core.graphics.drawImage(648, 156, offsetY + 4 + 75, 5);
		}
		drawSparks();
		if (flashing == 1) {
			Core.graphics.drawImage(digitIconIds[(int) animTime],
					178, offsetY + 4 + 75 + 33, 5);
		}
		Core.graphics.drawImage(642, 240,
				offsetY + 4 + 75, 5);
		Core.graphics.drawImage(bodyIconIds[mode], 284,
				offsetY + 4 + 120, 5);
	}

	/**
	 * initClosing() and updateClosing() only clear busy, so mode 2 accepts input from its first
	 * frame.
	 */
	void initClosing() {
		busy = 0;
	}

	void updateClosing(float deltaTime) {
		busy = 0;
	}

	void drawPrompt() {
		Core.graphics.drawImage(603, 120,
				offsetY + 4, 4);
		Core.graphics.drawImage(645, 270,
				offsetY + 4 + 24, 5);
		// Three stage titles from LevelMap, drawn 80 px apart from x 160 at 0.38 scale.
		for (int i = 0; i < 3; i++) {
			Core.graphics.drawSprite(
					LevelMap.stageTitleIds[i],
					160 + i * 80,
					offsetY + 4 + 54, 5, 1.0F, 1.0F, 1.0F, 1.0F, 0.38F,
					0.38F, 0.0F, false, false);
		}
		Core.graphics.drawImage(646, 135,
				offsetY + 4 + 140, 5);
	}
}
