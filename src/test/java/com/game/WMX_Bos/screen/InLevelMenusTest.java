/*
 * Drives a level's in-game menus through the shared GameScreen: start opens a level the way the
 * map does, finish ends the ride through the player's showResult, and taps at fixed screen points
 * press the pause menu, result panel and dialog buttons. Assertions read the screen's views, the
 * static GameState tables and the file reloaded through SaveManager. Much of this state is static
 * (GameState, CoinCounter, NumberRenderer, OverlayMenu.elapsed), so several tests set it
 * themselves before launching.
 */
package com.game.WMX_Bos.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalretec.gbd.Core;
import com.dalretec.gbd.graphics.Graphics;
import com.game.WMX_Bos.Device;
import com.game.WMX_Bos.GameActivity;
import com.game.WMX_Bos.scene.CoinCounter;
import com.game.WMX_Bos.scene.GameScreen;
import com.game.WMX_Bos.scene.GameState;
import com.game.WMX_Bos.scene.NumberRenderer;
import com.game.WMX_Bos.scene.SaveManager;
import com.game.WMX_Bos.sprite.Actor;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** The pause menu, the result panel and the dialogs over it, reached as the ride reaches them. */
public class InLevelMenusTest extends Device {
	/**
	 * The engine's screens object, fetched on the first start; later starts in the same test reuse
	 * it without launching again.
	 */
	GameScreen s;

	/** Starts level i as the map does and closes the hints that open with it. */
	void start(int i) {
		if (s == null) {
			launch();
			s = GameActivity.engine.screens;
		}
		// Hints still up from an earlier level are closed before switching, and again after, for
		// those the new level opens.
		closeHints();
		GameActivity.engine.requestedPage = i;
		GameActivity.engine.setScreen(GameActivity.engine.screens);
		frames(1);
		closeHints();
	}

	void closeHints() {
		if (s.infoView.visible)
			tap(267, 100);
	}

	/** Ends the ride as the Player does and lets the panel count, stamp and raise its buttons. */
	void finish(boolean cleared, int score) {
		// Set before showResult so the panel has this score to count to.
		s.bottomBar.totalScore = score;
		s.player.showResult(cleared);
		frames(3);
	}

	@Test
	public void clearedRunSavesProgressAndNextStartsTheNextLevel() {
		start(4);
		s.bottomBar.stars = 5;
		s.bottomBar.totalScore = 5000;
		s.player.showResult(true);
		frames(0.1f);
		assertTrue(s.tabView.displayedScore < 5000);
		// A tap skips the count; NEXT is not in place yet and takes nothing.
		tap(419, 280);
		assertEquals(5000, s.tabView.displayedScore);
		frames(3);
		assertTrue(s.tabView.active);
		assertTrue(GameState.completed[4] && GameState.starBadges[4]);
		assertEquals(5000, GameState.bestScores[4]);
		// This first clear of level 4 brings row 0's limit to 2; the replay test checks it stays
		// there.
		assertEquals(2, GameState.rowLimits[0]);
		tap(419, 280);
		frames(1);
		assertFalse(s.tabView.active);
		assertEquals(5, s.selectedIndex);
		GameState.resetAll();
		SaveManager.loadFile();
		assertTrue(GameState.completed[4]);
		assertEquals(5000, GameState.bestScores[4]);
	}

	@Test
	public void replayKeepsTheBestScoreAndCountsTheLevelOnce() {
		start(4);
		finish(true, 5000);
		back();
		frames(1);
		// A replay of level 4, cleared again with 3000 against the stored best of 5000: the best
		// stays 5000 and the row's limit and count do not move.
		s.tabView.enterLevel(4, true, false, false, false, 3000, GameState.bestScores[4]);
		assertEquals(5000, GameState.bestScores[4]);
		assertEquals(5000, s.tabView.bestScore);
		assertEquals(2, GameState.rowLimits[0]);
		assertEquals(1, GameState.rowScores[0]);
		// A failed run marks nothing done.
		s.tabView.enterLevel(5, false, false, false, false, 100, 0);
		assertFalse(GameState.completed[5]);
		// At a limit of 31 a first clear of level 6 leaves it unchanged.
		GameState.rowLimits[0] = 31;
		s.tabView.enterLevel(6, true, false, false, false, 100, 0);
		assertEquals(31, GameState.rowLimits[0]);
	}

	@Test
	public void pauseMenuResumesRestartsTogglesAndGoesToTheMap() {
		start(3);
		back();
		assertTrue(s.menuView.visible);
		// Pause menu layout at x 267: 110 resumes, 174 restarts, 238 goes to the map; the row at y
		// 296 holds music at 216, sound at 270 and hints at 328.
		tap(267, 110);
		assertFalse(s.menuView.visible);
		back();
		back();
		assertFalse(s.menuView.visible);
		back();
		tap(216, 296);
		assertFalse(Core.audio.isMediaEnabled());
		tap(216, 296);
		assertTrue(Core.audio.isMediaEnabled());
		tap(270, 296);
		assertFalse(Core.audio.isPoolEnabled());
		tap(270, 296);
		tap(328, 296);
		assertTrue(s.infoView.visible);
		closeHints();
		s.bottomBar.totalScore = 700;
		tap(267, 174);
		frames(1);
		assertFalse(s.menuView.visible);
		assertEquals(0, s.bottomBar.totalScore);
		closeHints();
		back();
		tap(267, 238);
		frames(1);
		assertEquals("LevelMapScreen", screen());
	}

	@Test
	public void continueSpendsACoinAtACheckpointAndIsFreeBeforeIt() throws Exception {
		CoinCounter.count = 1;
		start(3);
		finish(false, 0);
		tap(269, 280);
		frames(1);
		assertEquals(1, CoinCounter.count);
		assertFalse(s.tabView.active);
		closeHints();
		// Ride through the first checkpoint, then lose the last life.
		Actor flag = null;
		// Scanning from the end and overwriting leaves flag as the kind 3 actor with the lowest
		// index.
		for (int i = s.viewport.actors.count - 1; i >= 0; i--)
			if (s.viewport.actors.items[i].kind == 3)
				flag = s.viewport.actors.items[i];
		s.player.posX = flag.posX + flag.hitX;
		s.player.posY = flag.posY + flag.hitY + 64;
		s.player.checkPickups();
		finish(false, 0);
		tap(269, 280);
		frames(1);
		assertEquals(0, CoinCounter.count);
		assertEquals(flag.posX, s.player.posX);
		// The HUD keeps the level, and with it the gauge's threshold.
		assertEquals(3, s.bottomBar.index);
		// The faded-out screen shows again.
		Field black = Graphics.class.getDeclaredField("black");
		black.setAccessible(true);
		assertEquals(0f, black.getFloat(Core.graphics), 0);
		finish(false, 0);
		// After this third failure, with no coin left, the panel's button 3 has frame -1.
		assertEquals(-1, s.tabView.levelButtons[3].frameIndex);
	}

	@Test
	public void stageUnlockShowsTheDialogAndNextOpensTheStage() {
		start(9);
		finish(true, 100);
		// Level 9 is the tenth column of the first stage; its clear opens row 1 with limit 1 and
		// shows the dialog in mode 0.
		assertTrue(s.listView.active);
		assertEquals(0, s.listView.mode);
		assertEquals(1, GameState.rowLimits[1]);
		// The first clear of column 10 adds two to the row's limit, and one as a clear.
		assertEquals(4, GameState.rowLimits[0]);
		tap(268, 266);
		assertFalse(s.listView.active);
		frames(3);
		tap(419, 280);
		frames(1);
		assertEquals(30, s.selectedIndex);
		// The last stage's first column-10 clear prompts once, with MAP only.
		start(69);
		finish(true, 100);
		assertEquals(2, s.listView.mode);
		back();
		assertFalse(s.listView.active);
		frames(3);
		back();
		frames(1);
		assertEquals("LevelMapScreen", screen());
	}

	@Test
	public void milestoneDialogChoiceIsSavedAndLeavesNoPanelBehind() {
		NumberRenderer.returning = false;
		launch();
		s = GameActivity.engine.screens;
		GameState.rowLimits[0] = 31;
		GameState.rowLimits[1] = 1;
		for (int i = 0; i < 15; i++)
			GameState.completed[i] = true;
		// Fifteen completed levels, counted by countRows, make the milestone dialog due at once,
		// as the isDue test shows.
		GameState.countRows();
		start(20);
		finish(true, 100);
		assertTrue(s.gridView.active);
		// The left button at x 127 goes to the main menu and sets returning, which loadFile below
		// finds in the saved file.
		tap(127, 264);
		assertEquals("MainMenuScreen", screen());
		NumberRenderer.returning = false;
		SaveManager.loadFile();
		assertTrue(NumberRenderer.returning);
		start(21);
		assertFalse(s.tabView.active);
		assertEquals(21, s.selectedIndex);
		// LATER: not again this session.
		NumberRenderer.returning = false;
		finish(true, 100);
		// The button at x 267 closes the dialog without setting returning, and the dialog does not
		// come back in this session.
		tap(267, 264);
		assertFalse(s.gridView.active);
		back();
		frames(1);
		finish(true, 100);
		assertFalse(s.gridView.active);
		assertFalse(NumberRenderer.returning);
	}

	@Test
	public void milestoneWaitsForTenMinutesPastFifteenLevels() {
		launch();
		OverlayMenu m = GameActivity.engine.screens.gridView;
		NumberRenderer.returning = false;
		GameState.rowScores[0] = 14;
		assertFalse(m.isDue());
		// At 16 (14 + 2) the dialog waits: not due at elapsed 0, due at 600; at exactly 15 (14 +
		// 1) it is due with elapsed 0.
		GameState.rowScores[1] = 2;
		OverlayMenu.elapsed = 0;
		assertFalse(m.isDue());
		OverlayMenu.elapsed = 600;
		assertTrue(m.isDue());
		GameState.rowScores[1] = 1;
		OverlayMenu.elapsed = 0;
		assertTrue(m.isDue());
		NumberRenderer.returning = true;
		assertFalse(m.isDue());
	}

	@Test
	public void statsAreSentOnceAt72LevelsAnd135Badges() {
		NumberRenderer.unlockedBonus = false;
		launch();
		s = GameActivity.engine.screens;
		GameState.rowLimits[0] = 31;
		GameState.rowLimits[1] = 31;
		GameState.rowLimits[2] = 31;
		// 71 levels done plus the clear of level 80 make 72; 45 levels with all three badges make
		// 135; limit 31 opens all three rows.
		for (int i = 0; i < 71; i++)
			GameState.completed[i] = true;
		for (int i = 0; i < 45; i++)
			GameState.starBadges[i] = GameState.noDeathBadges[i] = GameState.scoreBadges[i] = true;
		GameState.countRows();
		NumberRenderer.returning = true;
		start(80);
		finish(true, 100);
		back();
		frames(1);
		// The MoreGames classes log each call under that tag; 2 after the first clear and still 2
		// after the second shows the stats go out once.
		assertEquals(2, ShadowLog.getLogsForTag("MoreGames").size());
		assertTrue(NumberRenderer.unlockedBonus);
		closeHints();
		finish(true, 100);
		back();
		frames(1);
		assertEquals(2, ShadowLog.getLogsForTag("MoreGames").size());
	}
}
