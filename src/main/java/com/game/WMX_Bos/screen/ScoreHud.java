/*
 * Keeps the in-level score, star, combo, coin and lives counts and draws them as the top bar.
 * Round values (starsThisRound, comboCount, pendingScore) grow through addStar, addCombo and
 * finished score effects. commitScore folds them into the totals before resetRound clears them. A
 * pool of eight ScoreEffect objects is filled in turn by spawnEffect and advanced in update. The
 * selector button follows one pointer id through pressSlot and moveSlot, and clickBack opens the
 * host's menuView.
 */
package com.game.WMX_Bos.screen;

import com.game.WMX_Bos.scene.ClickButton;
import com.game.WMX_Bos.scene.CoinCounter;
import com.game.WMX_Bos.scene.GameScreen;
import com.game.WMX_Bos.scene.NumberRenderer;
import com.game.WMX_Bos.scene.ScoreEffect;
import com.game.WMX_Bos.sprite.LevelData;
import com.dalretec.gbd.Core;

public class ScoreHud {
	final GameScreen host;

	public int stars;
	public int starsThisRound;
	public int totalCombo;
	public int comboCount;
	public int coins;
	public int totalScore;
	public int pendingScore;
	public int row;
	public int column;
	/**
	 * Lives left, as the player last set them; drawn beside icon 518.
	 */
	public int lives;
	public final ClickButton selector;
	public final ScoreEffect[] effects;
	/**
	 * Level index set by setIndex; it picks the entry of LevelData.thresholds used for the
	 * progress icon.
	 */
	int index;
	/**
	 * nextSlot is the next pool slot to fill, wrapping at 8. activeCount is the number of running
	 * effects, capped at 8.
	 */
	int nextSlot;
	int activeCount;
	public static final int[] comboSprites = {
		  673, 674, 675, 676, 677, 678, 679, 680,
		  683, 684, 681, 682
	};
	static final int[] digitSprites = {
		  586, 587, 588, 589, 590, 591, 592, 593, 594
	};

	public ScoreHud(GameScreen host) {
		this.selector = new ClickButton();
		this.effects = new ScoreEffect[8];
		// The pool must exist before reset, because reset resets every effect through
		// clearEffects.
		for (int i = 0; i < 8; i++) {
			this.effects[i] = new ScoreEffect(host);
		}
		this.host = host;
		this.reset();
	}

	public void reset() {
		this.stars = 0;
		this.starsThisRound = 0;
		this.totalCombo = 0;
		this.comboCount = 0;
		this.coins = 0;
		this.totalScore = 0;
		this.pendingScore = 0;
		this.row = 0;
		this.column = 0;
		this.index = 0;
		this.selector.layer = 5;
		this.selector.setFrames(584, 585, 584, 0);
		this.selector.setBounds(8, 0, 48, 32, 0, 4);
		this.selector.pressed = 0;
		this.clearEffects();
		CoinCounter.reset();
	}

	public void update(float dt) {
		int pending = 0;
		// Each effect that finishes during this step adds 300 to pendingScore. activeCount is then
		// recounted from the effects still running.
		for (int i = 0; i < 8 && this.activeCount > 0; i++) {
			if (this.effects[i].active) {
				this.effects[i].update(dt);
				if (!this.effects[i].active) {
					this.pendingScore += 300;
					--this.activeCount;
				} else {
					++pending;
				}
			}
		}
		this.activeCount = pending;
		CoinCounter.update(dt);
	}

	public void draw(int offset) {
		int comboIndex = 0;
		int displayScore = this.totalScore + this.pendingScore;

		Core.graphics.drawImage(580, 45, 8, 5);
		Core.graphics.drawImage(583, 71, 10, 5);
		NumberRenderer.draw(LevelMap.levelIconIds, CoinCounter.shown, 97, 16, 24, 1, 5, 0);

		Core.graphics.drawImage(581, 117, 6, 5);
		NumberRenderer.draw(LevelMap.levelIconIds, this.stars + this.starsThisRound, 152, 16, 24, 1, 5, 0);

		Core.graphics.drawImage(518, 165, 16, 5);
		// lives indexes LevelMap.levelIconIds directly, so it must be a valid index into that
		// array.
		Core.graphics.drawImage(LevelMap.levelIconIds[this.lives], 175, 16, 5);

		if (displayScore > 99999) comboIndex = 99999;
		else comboIndex = displayScore;
		Core.graphics.drawImage(596, 462, 16 + offset, 5);
		NumberRenderer.draw(LevelMap.levelIconIds, comboIndex, 522, 16 + offset, 12, 5, 5, 0);

		int score = this.totalScore + this.pendingScore;
		int step = 0;
		// An index outside 0 to 89 leaves step at 0. Every threshold is then 0, so the icon shows
		// the full count of 8 for any score of zero or more.
		if (this.index >= 0 && this.index < 90) {
			step = LevelData.thresholds[this.index] >> 3;
		}

		// count how many eighths of the level threshold the score has reached
		int slot = 0;
		int count = 0;
		int threshold = step;
		// Example: a threshold of 8000 gives a step of 1000. A score of 2500 passes 1000 and 2000
		// and stops at 3000, so count is 2 and digitSprites[2] is drawn. The slot limit keeps
		// count at 8 or less.
		while (slot < 8 && score >= threshold) {
			threshold += step;
			++count;
			++slot;
		}
		if (count > 8) {
			count = 8;
		}
		Core.graphics.drawImage(digitSprites[count], 435, 5 + offset, 5);

		Core.graphics.drawImage(595, 382, 15 + offset, 5);
		NumberRenderer.draw(LevelMap.levelIconIds, this.column, 420, 16 + offset, 13, 2, 5, 0);

		this.host.viewport.layout.draw(8, 53);

		for (int i = 0; i < 8 && this.activeCount > 0; i++) {
			if (this.effects[i].active) {
				this.effects[i].draw();
			}
		}

		CoinCounter.draw();
		this.selector.draw();
	}

	public final void pressSlot(int id, int x, int y) {
		if (this.selector.hitTest(x, y, 0, 0)) {
			this.selector.state = 1;
			this.selector.pressed = 1;
			this.selector.id = id;
		}
	}

	public void resetScoreState() {
		// Unlike commitScore, this drops the round's values instead of adding them, and it also
		// restores the selector and the coin counter.
		this.starsThisRound = 0;
		this.comboCount = 0;
		this.pendingScore = 0;
		this.selector.layer = 5;
		this.selector.setFrames(584, 585, 584, 0);
		this.selector.setBounds(8, 0, 48, 32, 0, 4);
		this.selector.pressed = 0;
		this.clearEffects();
		CoinCounter.reset();
	}

	public final void setIndex(int index) {
		// Example: index 45 gives row 2 and column 16, both counted from 1 in rows of 30.
		this.row = index / 30 + 1;
		this.column = index % 30 + 1;
		this.index = index;
	}

	public final void moveSlot(int id, int x, int y) {
		if (this.selector.hitTest(x, y, 0, 0)) {
			// A pointer moving inside the button claims it only when no pointer already owns it.
			if (this.selector.id == -1) {
				this.selector.state = 1;
				this.selector.pressed = 1;
				this.selector.id = id;
			}
		}
		else if (id == this.selector.id) {
			this.selector.state = 0;
			this.selector.pressed = 0;
			this.selector.id = -1;
		}
	}

	public final void openPauseMenu() {
		this.selector.state = 0;
		this.selector.pressed = 0;
		this.selector.id = -1;
		this.host.menuView.open(this.host.selectedIndex);
		this.host.player.stopLoopSound();
	}

	public final void setCoins(int value) {
		this.coins = value;
	}

	public final void setLives(int value) {
		this.lives = value;
	}

	public final void clickBack(int id, int x, int y) {
		if (this.selector.hitTest(x, y, 0, 0)) {
			this.openPauseMenu();
			Core.audio.playSound(2, 1);
		}
	}

	public final void clearEffects() {
		for (int i = 0; i < 8; i++) {
			this.effects[i].reset();
		}
		this.nextSlot = 0;
		this.activeCount = 0;
	}

	public final void spawnEffect(int index) {
		// Indices of 12 or more fall past the end of comboSprites and are ignored. With 8 effects
		// already running, the request is dropped.
		if (index >= 12) {
			return;
		}
		if (this.activeCount >= 8) {
			this.activeCount = 8;
			return;
		}
		if (this.activeCount < 0) {
			this.activeCount = 0;
		}
		if (this.nextSlot >= 8 || this.nextSlot < 0) {
			this.nextSlot = 0;
		}
		this.effects[this.nextSlot].spawn(comboSprites[index]);
		++this.nextSlot;
		if (this.nextSlot >= 8) {
			this.nextSlot = 0;
		}
		++this.activeCount;
	}

	public final void addStar() {
		++this.starsThisRound;
		this.pendingScore += 1000;
	}

	public final void spawnBonus(int value) {
		// A value from 0 to 4 maps to comboSprites entries 7 to 11; larger values spawn nothing.
		if (value < 5) {
			this.spawnEffect(7 + value);
		}
	}

	public final void addCombo() {
		++this.comboCount;
		this.pendingScore += 200;
	}

	public final void commitScore() {
		// Round values are added to the totals before resetRound zeroes them, so these lines must
		// stay in this order.
		this.totalScore += this.pendingScore;
		this.stars += this.starsThisRound;
		this.totalCombo += this.comboCount;
		this.resetRound();
	}

	public final void resetRound() {
		this.pendingScore = 0;
		this.starsThisRound = 0;
		this.comboCount = 0;
		this.clearEffects();
	}
}
