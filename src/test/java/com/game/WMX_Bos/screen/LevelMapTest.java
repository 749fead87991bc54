package com.game.WMX_Bos.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;

import com.game.WMX_Bos.Device;
import com.game.WMX_Bos.GameActivity;
import com.game.WMX_Bos.scene.GameState;
import com.game.WMX_Bos.scene.NumberRenderer;

import java.util.Arrays;

import org.junit.Test;

public class LevelMapTest extends Device {
	LevelMap map;

	/** Starts the game with only stage 1 open. */
	void start() {
		launch();
		GameState.resetAll();
	}

	/** Taps PLAY on the main menu, the given level being the last one played. */
	void openMap(int lastLevel) {
		NumberRenderer.value = lastLevel;
		frames(1);
		tap(450, 129);
		frames(1.5f);
		map = GameActivity.engine.levelSelect.levelMap;
		assertEquals("LevelMapScreen", screen());
	}

	/** Drags pointer 0 across the map in the given seconds, releases, and lets the snap settle. */
	void drag(float x1, float x2, float seconds) {
		int steps = Math.round(seconds / 0.016f);
		touch(MotionEvent.ACTION_DOWN, x1, 150);
		for (int i = 1; i <= steps; i++) {
			frames(0.016f);
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, 150);
		}
		touch(MotionEvent.ACTION_UP, x2, 150);
		frames(1.5f);
	}

	@Test
	public void aChosenStageStartsItsFirstLevelNotDone() {
		start();
		GameState.rowLimits[1] = 30;
		Arrays.fill(GameState.completed, 30, 45, true);
		Arrays.fill(GameState.starBadges, 30, 39, true);
		openMap(35);
		// The page of level 35; stage 2 shows 15 of 30 levels done and 9 of 90 badges as 10 %.
		assertEquals(1, map.currentPage);
		assertEquals(15, map.slotLevels[1]);
		assertEquals(10, map.slotProgress[1]);
		tap(260, 130);
		frames(1);
		assertEquals("GameScreen", screen());
		assertEquals(45, NumberRenderer.value);
	}

	@Test
	public void dragsAndThrowsMoveOnePageNeverPastTheEnds() {
		start();
		openMap(0);
		drag(100, 400, 0.1f);
		assertEquals(0, map.currentPage);
		assertEquals(0f, map.scrollX, 0);
		// A slow drag of more than half a page, then throws.
		drag(400, 200, 0.5f);
		assertEquals(1, map.currentPage);
		drag(400, 100, 0.1f);
		drag(400, 100, 0.1f);
		assertEquals(3, map.currentPage);
		drag(400, 100, 0.1f);
		assertEquals(3, map.currentPage);
		assertEquals(-960f, map.scrollX, 0);
		// The store page opens the market and the map stays.
		tap(260, 130);
		assertEquals("market://details?id=com.game.SkaterBoy",
				shadowOf(activity).getNextStartedActivity().getDataString());
		assertEquals("LevelMapScreen", screen());
		drag(100, 400, 0.1f);
		assertEquals(2, map.currentPage);
	}

	@Test
	public void aLockedStageIgnoresTapsAndTheTransitionPicksStageOne() {
		start();
		openMap(35);
		tap(260, 130);
		frames(0.5f);
		assertEquals("LevelMapScreen", screen());
		assertFalse(map.finished);
		// All of stage 1 done: it starts again at its first level, 2 s after the map shows.
		Arrays.fill(GameState.completed, 0, 30, true);
		map.transitioning = true;
		map.transitionTime = 0;
		frames(1.5f);
		assertEquals("LevelMapScreen", screen());
		frames(1);
		assertEquals("GameScreen", screen());
		assertEquals(0, NumberRenderer.value);
	}

	@Test
	public void backButtonAndBackKeyReturnToTheMainMenu() {
		start();
		openMap(0);
		// Pressed on BACK and released off it: nothing.
		touch(MotionEvent.ACTION_DOWN, 470, 300);
		frames(0.1f);
		touch(MotionEvent.ACTION_UP, 300, 300);
		frames(0.1f);
		assertEquals("LevelMapScreen", screen());
		tap(470, 300);
		frames(0.5f);
		assertEquals("MainMenuScreen", screen());
		frames(1);
		tap(450, 129);
		frames(1.5f);
		assertEquals("LevelMapScreen", screen());
		back();
		frames(0.5f);
		assertEquals("MainMenuScreen", screen());
	}
}
