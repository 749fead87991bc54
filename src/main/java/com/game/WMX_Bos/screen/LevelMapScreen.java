package com.game.WMX_Bos.screen;

import android.view.MotionEvent;

import com.dalretec.gbd.Core;
import com.dalretec.gbd.graphics.transition.TransitionType;
import com.game.WMX_Bos.core.GameEngine;
import com.game.WMX_Bos.core.Screen;
import com.game.WMX_Bos.scene.GameState;

/**
 * The level map as a screen: back goes to the main menu, and a stage starts at its first level not
 * yet done.
 */
public class LevelMapScreen implements Screen {
	public final LevelMap levelMap = new LevelMap();
	final GameEngine engine;

	public LevelMapScreen(GameEngine engine) {
		this.engine = engine;
	}

	/**
	 * Opens the map on the page of level index, taking input. The map opens the same way for
	 * either mode the callers pass (0 or 1).
	 */
	public void prepare(int mode, int index) {
		levelMap.goToPage(index);
		levelMap.finished = false;
	}

	/**
	 * The map is entered after a fade to black: it fades in and drops input from before.
	 */
	@Override
	public void enter() {
		GameEngine.Input.reset();
		GameEngine.TouchInput.poll();
		Core.graphics.startTransition(TransitionType.FadeInFromBlack, 0, 0.3f);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		GameEngine.Input.handleTouch(event);
		return false;
	}

	@Override
	public void update(float dt) {
		levelMap.update(dt);
		levelMap.draw();
		if (!levelMap.finished || levelMap.pendingResult == 0) {
			return;
		}
		if (levelMap.pendingResult == 1) {
			engine.setScreen(engine.mainMenu);
			return;
		}
		// 256 | slot: stage slot holds levels slot*30 .. slot*30+29; it starts at the first one not
		// done (completed), else at its first.
		int first = (levelMap.pendingResult & 255) * 30;
		int level = first;
		for (int i = first; i < first + 30; i++) {
			if (!GameState.completed[i]) {
				level = i;
				break;
			}
		}
		engine.requestedPage = level;
		engine.setScreen(engine.screens);
	}
}
