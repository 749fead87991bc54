/*
 * Drives a stage-select screen of four horizontal pages, each 320 pixels wide and holding one
 * ClickButton slot, plus a back button and page dots. update() polls touch input and moves scrollX
 * with the finger while dragging. On release, snapScroll() picks a target page from the position
 * and from a fling speed taken from TouchHistory samples, and applyScroll() then animates scrollX
 * to that page each frame. Tapping an unlocked slot, running out the transition timer or pressing
 * back stores a nonzero code in pendingResult and sets finished. Tapping the fourth slot instead
 * opens a market link.
 */
package com.game.WMX_Bos.screen;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import com.game.WMX_Bos.GameActivity;
import com.game.WMX_Bos.core.GameEngine.Input;
import com.game.WMX_Bos.core.GameEngine.TouchInput;
import com.game.WMX_Bos.scene.ClickButton;
import com.game.WMX_Bos.scene.GameState;
import com.game.WMX_Bos.scene.NumberRenderer;
import com.dalretec.gbd.Core;

public class LevelMap {
	/**
	 * 0 when idle, 1 while animating left toward the target page (scrollX decreasing), 2 while
	 * animating right; applyScroll() returns it to 0 on arrival.
	 */
	int scrollState;
	int currentPage;
	/**
	 * Records drag samples so snapScroll() can derive a fling speed on release.
	 */
	final TouchHistory touchHistory = new TouchHistory();
	final ClickButton backButton = new ClickButton();
	/**
	 * One button per page; indices 0-2 are stage rows and index 3 is the page whose tap opens the
	 * market link.
	 */
	final ClickButton[] slots = new ClickButton[4];
	/**
	 * Exit code of the screen: 1 for back, 256 plus the slot index (0-2) for a stage choice, and
	 * 256 when the transition timer expires.
	 */
	int pendingResult;
	/**
	 * Per-row values read from GameState.rowScores and clamped to 0..30 in reset().
	 */
	final int[] slotLevels = new int[4];

	float transitionTime;
	/**
	 * Signed scroll speed in pixels per unit of deltaTime, used by applyScroll(); a negative speed
	 * moves the content left.
	 */
	float flingVelocity;
	/**
	 * Per-row completion percentage in 0..100, computed in reset().
	 */
	final int[] slotProgress = new int[4];
	/**
	 * Horizontal content offset in pixels; page p rests at -p * 320, so the value is 0 or negative
	 * when settled.
	 */
	float scrollX;
	/**
	 * Once true, update() returns at once, so the stored pendingResult is not overwritten.
	 */
	boolean finished;
	float elapsed;

	int touchedIndex;
	/**
	 * While true, touch input is ignored and transitionTime counts toward the 2-second timeout.
	 */
	boolean transitioning;
	public static final int[] levelIconIds = { 519, 520, 521, 522, 523, 524, 525,
			526, 527, 528 };
	public static final int[] starIconIds = { 550, 551, 552, 553, 554, 555, 556, 557,
			558, 559 };

	/**
	 * In a moving state the speed grows by 50 per call, not per second, up to an 800 cap. Each
	 * step is clamped at the target so it lands exactly on the page boundary.
	 */
	final void applyScroll(float deltaTime) {
		float currentX = scrollX;
		float targetX = 0 - currentPage * 320;
		switch (scrollState) {
		case 0:
			flingVelocity = 0.0F;
			break;
		case 1:
			// A speed pointing away from the target is dropped to 0 before accelerating, so the
			// page always moves toward currentPage.
			if (flingVelocity > 0.0F) {
				flingVelocity = 0.0F;
			}
			flingVelocity -= 50.0F;
			if (flingVelocity < -800.0F) {
				flingVelocity = -800.0F;
			}
			// Example: scrollX -310, speed -800, deltaTime 0.02 gives -326, which passes -320, so
			// the value snaps to -320 and the state returns to 0.
			float newX = currentX + flingVelocity * deltaTime;
			if (newX <= targetX) {
				scrollState = 0;
				newX = targetX;
			}
			scrollX = newX;
			break;
		case 2:
			if (flingVelocity < 0.0F) {
				flingVelocity = 0.0F;
			}
			flingVelocity += 50.0F;
			if (flingVelocity > 800.0F) {
				flingVelocity = 800.0F;
			}
			float newX2 = currentX + flingVelocity * deltaTime;
			if (newX2 >= targetX) {
				scrollState = 0;
				newX2 = targetX;
			}
			scrollX = newX2;
			break;
		}
	}

	/**
	 * Offsets of the lockIconIds image relative to each slot; draw() reads only the first four
	 * entries.
	 */
	static final int[] shadowOffsetX = { 92, 92, 92, 92, 92, 92, 92, 92, 92 };

	static final int[] shadowOffsetY = { -28, -28, -28, -28, -28, -28, -28,
			-28, -28 };

	public LevelMap() {
		for (int i = 0; i < 4; i++) {
			slots[i] = new ClickButton();
			slotLevels[i] = 0;
			slotProgress[i] = 0;
		}
	}

	/**
	 * All page content is shifted by scrollX; the back button and the page dots stay fixed.
	 */
	public void draw() {
		for (int i = 0; i < 4; i++) {
			// Slots with state -1 get image 506 drawn over their frame; slot 3 never does, and it
			// also gets no stats rows below.
			if (slots[i].state == -1) {
				Core.graphics.drawImage(
						slots[i].frames[0],
						(int) (scrollX + slots[i].offsetX + slots[i].x),
						slots[i].offsetY + slots[i].y, 0);
				if (i != 3) {
					Core.graphics.drawImage(
							506,
							(int) (scrollX + slots[i].offsetX + slots[i].x)
									+ 54,
							slots[i].offsetY + slots[i].y + 40, 0);
				}
			} else {
				Core.graphics.drawImage(
						slots[i].frames[0],
						(int) (scrollX + slots[i].offsetX + slots[i].x),
						slots[i].offsetY + slots[i].y, 0);
			}
			Core.graphics.drawImage(
					lockIconIds[i],
					(int) (scrollX + slots[i].offsetX + slots[i].x + shadowOffsetX[i]),
					slots[i].offsetY + slots[i].y + shadowOffsetY[i], 0);
			int pressState = slots[i].pressed;
			// Stats for stage rows: slotLevels[i], image 560 and the fixed number 30 at y+186,
			// then slotProgress[i] in three digits and image 561 at y+216.
			if (i != 3) {
				float textOffset = 0.0F;
				Core.graphics.drawImage(
						515,
						(int) (scrollX + slots[i].offsetX + slots[i].x + textOffset),
						slots[i].offsetY + slots[i].y + 175, 0);
				NumberRenderer.draw(starIconIds, slotLevels[i],
						(int) (scrollX + slots[i].offsetX + slots[i].x
								+ textOffset) + 132, slots[i].offsetY
								+ slots[i].y + 175 + 11, 12, 2, 0, 1);
				Core.graphics.drawImage(
						560,
						(int) (scrollX + slots[i].offsetX + slots[i].x + textOffset)
								+ 145,
						slots[i].offsetY + slots[i].y + 175 + 11, 0);
				NumberRenderer.draw(starIconIds, 30, (int) (scrollX
						+ slots[i].offsetX + slots[i].x + textOffset) + 130
						+ 36, slots[i].offsetY + slots[i].y + 175 + 11, 12,
						2, 0, 1);
				Core.graphics.drawImage(
						516,
						(int) (scrollX + slots[i].offsetX + slots[i].x + -2.0F),
						slots[i].offsetY + slots[i].y + 205, 0);
				NumberRenderer.draw(starIconIds, slotProgress[i],
						(int) (scrollX + slots[i].offsetX + slots[i].x
								+ -2.0F) + 158, slots[i].offsetY
								+ slots[i].y + 205 + 11, 12, 3, 0, 1);
				Core.graphics.drawImage(
						561,
						(int) (scrollX + slots[i].offsetX + slots[i].x + -2.0F)
								+ 173,
						slots[i].offsetY + slots[i].y + 205 + 11, 0);
			}
		}
		backButton.draw();
		// Four page dots spaced 30 px apart from x 222; the current page uses image 514 and the
		// others use 513.
		int dotX = 222;
		for (int i = 0; i < 4; i++) {
			if (i == currentPage) {
				Core.graphics.drawImage(514, dotX, 293, 0);
			} else {
				Core.graphics.drawImage(513, dotX, 293, 0);
			}
			dotX += 30;
		}
	}

	/**
	 * Each frame this polls input unless a transition is running, advances the transition timer
	 * and updates slot and back-button press state. It then animates the scroll and finally either
	 * publishes a result or launches the market link.
	 */
	public void update(float deltaTime) {
		if (finished) {
			return;
		}

		// -1 = none, 0 = down, 1 = drag, 2 = release
		int touchType = -1;
		int touchX = -1;
		int touchY = -1;
		int result = 0;
		boolean shouldPurchase = false;

		elapsed += deltaTime;

		if (!transitioning) {
			TouchInput.poll();
			Input.poll();
			if (Input.getDown(0) != -1) {
				touchType = 0;
				touchX = Input.getDownX(0);
				touchY = Input.getDownY(0);
				// Elapsed is zeroed on every new touch, so sample times are measured from the down
				// event.
				elapsed = 0.0F;
				touchHistory.reset();
				touchHistory.addSample(touchX, touchY, elapsed);
				// A drag must move 20 px on either axis before the first move sample is recorded
				// and the page starts following the finger.
				touchHistory.setMinDistance(20);
			} else if (Input.getMove(0) != -1) {
				touchType = 1;
				touchX = Input.getMoveX(0, 0);
				touchY = Input.getMoveY(0, 0);
				int dx = touchHistory.addSample(touchX, touchY, elapsed);
				// After that first accepted move the threshold drops to 2 px, which gives finer
				// tracking.
				if (touchHistory.count == 2) {
					touchHistory.setMinDistance(2);
				}
				// While an animation runs, the finger's movement is recorded but does not move the
				// page.
				if (scrollState == 0) {
					scrollX += dx;
				}
			}
			if (Input.getUp(0) != -1) {
				touchType = 2;
				touchX = Input.getUpX(0);
				touchY = Input.getUpY(0);
				// snapScroll() runs before the hit tests below. If the release leaves the page off
				// a boundary, it sets scrollState to 1 or 2, so a release after dragging is not
				// also taken as a slot tap.
				snapScroll(touchX, touchY);
			}
		}

		if (transitioning) {
			transitionTime += deltaTime;
			if (transitionTime < 0.0F) {
				transitionTime = 0.0F;
			}
			// The transition ends after more than 2 seconds, with result 256.
			if (transitionTime > 2.0F) {
				transitioning = false;
				result = 256;
			}
		}

		for (int i = 0; i < 3; i++) {
			// touchX is shifted by -scrollX into content coordinates; for example, on page 1
			// (scrollX -320) a touch at x 250 becomes 570, inside slot 1's range 496..668.
			if (scrollState == 0 && slots[i].state != -1
					&& slots[i].hitTest(touchX - (int) scrollX, touchY, 0, 0)) {
				if (touchType == 1 || touchType == 0) {
					slots[i].pressed = 1;
				} else if (touchType == 2) {
					slots[i].pressed = 0;
					// Slot 0 yields 256, slot 1 yields 257 and slot 2 yields 258.
					result = i | 256;
				}
			} else if (touchType != -1 || scrollState != 0) {
				slots[i].pressed = 0;
			}
		}

		if (scrollState == 0 && slots[3].state != -1
				&& slots[3].hitTest(touchX - (int) scrollX, touchY, 0, 0)) {
			if (touchType == 1 || touchType == 0) {
				slots[3].pressed = 1;
			} else if (touchType == 2) {
				slots[3].pressed = 0;
				shouldPurchase = true;
			}
		} else if (touchType != -1 || scrollState != 0) {
			slots[3].pressed = 0;
		}

		applyScroll(deltaTime);

		if (!transitioning) {
			// Back needs press() to return 2 and hits to equal 2; hits is then zeroed so the next
			// press starts over.
			if (backButton.press(touchType, touchX, touchY) == 2
					&& backButton.hits == 2) {
				backButton.hits = 0;
				result = 1;
			}
			if (TouchInput.hasKey() && TouchInput.getKey() == KeyEvent.KEYCODE_BACK) {
				result = 1;
			}
		}

		// A result takes priority over the market link in the same frame, and only the first
		// result is kept because finished stops later updates.
		if (result != 0) {
			Core.audio.playSound(0, 1);
			finished = true;
			pendingResult = result;
		} else if (shouldPurchase) {
			Activity activity = (Activity) Core.context;
			Uri uri = Uri
					.parse("market://details?id=com.game.SkaterBoy");
			Intent intent = new Intent("android.intent.action.VIEW", uri);
			// 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK.
			intent.addFlags(268435456);
			activity.startActivity(intent);
		}
	}

	/**
	 * Returns the x speed over the last three samples, in pixels per unit of elapsed time, scaled
	 * by 0.88; fewer than three samples give 0.
	 */
	int computeFlingVelocity() {
		if (touchHistory.size() < 3) {
			return 0;
		}
		TouchSample previousSample = null;
		TouchSample oldestSample = null;
		float lastVelocity = 0.0F;

		// velocity of the last samples, measured from the oldest of the three
		for (int i = 0; i < 3; i++) {
			TouchSample sample = touchHistory.sampleAt(touchHistory.size() - 3
					+ i);
			if (i != 0) {
				float velocity = (sample.x - oldestSample.x)
						/ (sample.time - oldestSample.time);
				if (velocity >= 0.0F && velocity < 0.0F) {
					return 0;
				}
				if (velocity < 0.0F && velocity > 0.0F) {
					return 0;
				}
				lastVelocity = velocity;
			} else {
				previousSample = sample;
			}
			// Traced through the loop, oldestSample stays the first of the three samples, so each
			// velocity spans from it to the current sample; for example, x 100 at time 0 and x 160
			// at time 0.1 give 600, returned as 528.
			oldestSample = previousSample;
			previousSample = sample;
		}
		return (int) (lastVelocity * 0.88F);
	}

	/**
	 * Rebuilds the screen from GameState: page 0, no scroll, one slot laid out per page, locks
	 * applied and row stats recomputed. It leaves finished set, so update() does nothing until
	 * finished is cleared.
	 */
	public void reset() {
		transitioning = false;
		transitionTime = 0.0F;
		GameState.countRows();
		pendingResult = 0;
		finished = true;
		elapsed = 0.0F;
		touchedIndex = -1;
		currentPage = 0;
		scrollX = 0.0F;
		scrollState = 0;

		int x = 176;
		for (int i = 0; i < 4; i++) {
			slots[i].setFrames(stageTitleIds[i], 510, 510, 0);
			// Slot i sits at x 176 + 320 * i and y 55, 172 by 164, so it has the same place on its
			// own page.
			slots[i].setBounds((int) scrollX + x, 55, 172, 164, 0, 0);
			x += 320;
			// A stage row with a nonpositive limit is locked (state -1) and its limit is clamped
			// to 0; slot 3 is never locked.
			if (GameState.rowLimits[i] <= 0 && i != 3) {
				GameState.rowLimits[i] = 0;
				slots[i].state = -1;
			}
		}
		slots[3].state = 0;
		backButton.setFrames(511, 512, 511, 0);
		backButton.setBounds(420, 280, 120, 64, 0, 0);

		for (int i = 0; i < 4; i++) {
			if (i < 3) {
				slotLevels[i] = GameState.rowScores[i];
				if (slotLevels[i] < 0) {
					slotLevels[i] = 0;
				}
				if (slotLevels[i] > 30) {
					slotLevels[i] = 30;
				}
				int bestCount = 0;
				// Each row covers 30 consecutive badge entries with three flags each, so the count
				// is at most 90.
				int levelOffset = i * 30;
				for (int k = 0; k < 30; k++) {
					if (GameState.starBadges[levelOffset + k]) {
						bestCount++;
					}
					if (GameState.scoreBadges[levelOffset + k]) {
						bestCount++;
					}
					if (GameState.noDeathBadges[levelOffset + k]) {
						bestCount++;
					}
				}
				// Integer percentage of 90; for example, 45 badges give 50 and 89 give 98.
				slotProgress[i] = bestCount * 100 / 90;
				if (slotProgress[i] > 100) {
					slotProgress[i] = 100;
				}
				if (slotProgress[i] < 0) {
					slotProgress[i] = 0;
				}
			} else {
				slotLevels[i] = 0;
				slotProgress[i] = 0;
			}
		}
	}

	/**
	 * Maps a level index to its page at 30 levels per page (47 gives page 1) and jumps there
	 * without animation.
	 */
	public void goToPage(int levelIndex) {
		int page = levelIndex / 30;
		// reset() must come first because it zeroes scrollX and currentPage.
		reset();
		scrollX = -(page * 320);
		currentPage = page;
		if (GameActivity.instance != null) {
			GameActivity.instance.setAdEnabled(false);
		}
	}

	/**
	 * Picks the page to settle on after a release and starts the animation toward it. The nearest
	 * page comes from -scrollX / 320, rounded at 0.5, and a flick then biases it: a positive
	 * (rightward) fling picks the lower page and a leftward one the higher. For example, at
	 * -scrollX 400 (1.25) a leftward flick gives page 2, while no flick gives page 1.
	 */
	void snapScroll(int finalX, int finalY) {
		float currentPos = -scrollX;
		int rounded = 0;
		float page = currentPos / 320.0F;
		if (page - (int) page > 0.5F) {
			page += 1.0F;
			rounded = 1;
		}
		page = (int) page;
		// Mid-animation, the current target is kept as the base instead of the rounded position.
		if (scrollState != 0) {
			page = currentPage;
		}

		float fling = computeFlingVelocity();
		if (fling > 0.0F) {
			if (scrollState == 0) {
				if (rounded != 0) {
					page -= 1.0F;
				}
			} else if (scrollState == 2) {
				page -= 1.0F;
				if (fling < flingVelocity) {
					fling = flingVelocity;
				}
			} else {
				fling = flingVelocity;
			}
		} else if (fling < 0.0F) {
			if (scrollState == 0) {
				if (rounded == 0) {
					page += 1.0F;
				}
			} else if (scrollState == 1) {
				page += 1.0F;
				if (fling > flingVelocity) {
					fling = flingVelocity;
				}
			} else {
				fling = flingVelocity;
			}
		} else {
			// Without a measurable flick the current animation speed is kept (0 when idle), so
			// applyScroll() accelerates from rest.
			fling = flingVelocity;
		}

		// Dragging past either end clamps to page 0 or page 3, with a start speed of 100 toward
		// it.
		if (page < 0.0F || currentPos < 0.0F) {
			fling = -100.0F;
			page = 0.0F;
		} else if (page >= 4.0F) {
			fling = 100.0F;
			page = 3.0F;
		}

		currentPage = (int) page;
		float target = -page * 320.0F;
		// Speed pointing away from the target is zeroed; if the target equals scrollX, the state
		// is left unchanged.
		if (target < scrollX) {
			fling = fling > 0.0F ? 0.0F : fling;
			flingVelocity = fling;
			scrollState = 1;
		} else if (target > scrollX) {
			fling = fling < 0.0F ? 0.0F : fling;
			flingVelocity = fling;
			scrollState = 2;
		}
	}

	/**
	 * Frame image per slot; ResultDialog.drawPrompt() also uses the first three.
	 */
	static final int[] stageTitleIds = { 509, 504, 505, 507 };

	static final int[] lockIconIds = { 529, 547, 548, 508 };
}
