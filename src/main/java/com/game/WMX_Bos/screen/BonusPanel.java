/*
 * Runs a bonus overlay with two independent parts: hint images drawn while visible, which a
 * released pointer among the first four closes, and bonus images drawn while active. arm sets all
 * three bonus flags and clears the trigger. Each update then lets tryTrigger mark the bonus once
 * the player meets its conditions. The panel deactivates itself on the next update after
 * clearDouble, clearTriple and consumeBonus (or disarm) have cleared all three flags.
 */
package com.game.WMX_Bos.screen;

import com.game.WMX_Bos.core.GameEngine;
import com.game.WMX_Bos.scene.GameScreen;
import com.game.WMX_Bos.scene.Player;
import com.game.WMX_Bos.scene.PlayerAnimator;
import com.dalretec.gbd.Core;

public class BonusPanel {
	final GameScreen host;
	public boolean visible;
	public boolean active;
	boolean hasDouble;
	boolean hasTriple;
	boolean pendingBonus;
	public boolean bonusTriggered;

	public BonusPanel(GameScreen host) {
		this.host = host;
		this.reset();
	}

	public void reset() {
		this.visible = false;
		this.active = false;
	}

	public final void update(float dt) {
		if (this.visible) {
			this.checkSlots();
		}

		if (this.active) {
			this.checkBonus(dt);
		}
	}

	public final void draw() {
		if (this.active) {
			this.drawBonuses();
		}

		if (this.visible) {
			this.drawHints();
		}
	}

	/**
	 * bonusTriggered is not part of this test, so a triggered but unconsumed bonus keeps the panel
	 * active only through pendingBonus.
	 */
	void checkBonus(float dt) {
		this.tryTrigger();
		if (!this.hasDouble && !this.hasTriple && !this.pendingBonus) {
			this.active = false;
		}
	}

	public void show() {
		this.visible = true;
	}

	public void hide() {
		this.visible = false;
	}

	void checkSlots() {
		GameEngine.Input.poll();
		// any released pointer closes the hints
		for (int i = 0; i < 4; ++i) {
			if (GameEngine.Input.getUp(i) != -1) {
				visible = false;
			}
		}
	}

	void drawHints() {
		Core.graphics.drawImage(694, 0, 0, 5);
		Core.graphics.drawImage(700, 0, 0, 5);
	}

	public void arm() {
		this.active = true;
		this.hasDouble = true;
		this.hasTriple = true;
		this.pendingBonus = true;
		this.bonusTriggered = false;
	}

	public void disarm() {
		this.active = false;
		this.hasDouble = false;
		this.hasTriple = false;
		this.pendingBonus = false;
		this.bonusTriggered = false;
	}

	public final void clearDouble() {
		this.hasDouble = false;
	}

	public final void clearTriple() {
		this.hasTriple = false;
	}

	public final void consumeBonus() {
		if (this.bonusTriggered) {
			this.bonusTriggered = false;
			this.pendingBonus = false;
			PlayerAnimator sprite = this.host.player.sprite;
			sprite.frame = 4;
			sprite.prevFrame = 4;
		}
	}

	/**
	 * All conditions must hold in the same frame. Zeroing attackTimer and setting bonusTriggered
	 * make this fire at most once per arm, because consumeBonus then clears pendingBonus as well.
	 */
	final void tryTrigger() {
		if (this.pendingBonus) {
			Player player = this.host.player;
			if (player.posX > 11200 && player.airborne && !this.bonusTriggered && player.motion == 2 && player.attackTimer >= 0.3f && player.sprite.state != 4) {
				player.attackTimer = 0.0f;
				this.bonusTriggered = true;
			}
		}
	}

	void drawBonuses() {
		if (this.hasDouble) {
			Core.graphics.drawImage(690, 100, 226, 3);
		}

		if (this.hasTriple) {
			Core.graphics.drawImage(691, 434, 226, 3);
		}

		if (this.bonusTriggered) {
			Core.graphics.drawImage(692, 257, 87, 3);
			Core.graphics.drawImage(693, 389, 66, 3);
			Core.graphics.drawImage(691, 434, 226, 3);
		}
	}
}
