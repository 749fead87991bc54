/*
 * Rides levels through the shared GameScreen and its Player, mostly by calling the player's
 * methods directly on positions set by hand rather than by steering. start launches and opens a
 * level, actor finds a level actor by kind, and place writes the pixel and 16.16 fixed-point
 * positions together so they agree. Checks cover surface finding and landing results, pickups by
 * actor kind, lives and respawn, the finish, what the HUD draws, and how the hints hold the ride.
 */
package com.game.WMX_Bos.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.dalretec.gbd.Core;
import com.dalretec.gbd.graphics.Graphics;
import com.game.WMX_Bos.Device;
import com.game.WMX_Bos.GameActivity;
import com.game.WMX_Bos.scene.CoinCounter;
import com.game.WMX_Bos.scene.GameScreen;
import com.game.WMX_Bos.scene.Player;
import com.game.WMX_Bos.sprite.Actor;
import com.game.WMX_Bos.sprite.LevelData;
import com.game.WMX_Bos.sprite.Track;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** Riding a level: pads, track, pickups, lives, finish, HUD and hints. */
public class RideTest extends Device {
	GameScreen game;

	Player start(int level) {
		launch();
		GameActivity.engine.requestedPage = level;
		GameActivity.engine.setScreen(GameActivity.engine.screens);
		frames(0.1f);
		game = GameActivity.engine.screens;
		return game.player;
	}

	/** The first actor of the level with this kind (and state, unless -1). */
	Actor actor(int kind, int state) {
		for (int i = 0; i < game.viewport.actors.count; i++) {
			Actor a = game.viewport.actors.items[i];
			if (a.kind == kind && (state == -1 || a.state == state)) {
				// Side effect: actors.first is set to the found index before the actor is
				// returned.
				game.viewport.actors.first = i;
				return a;
			}
		}
		throw new AssertionError("no actor " + kind);
	}

	/** Puts the rider's hit box on the actor and looks for pickups. */
	void touchActor(Player p, Actor a) {
		place(p, a.posX + a.hitX + 18, a.posY + a.hitY + 64);
		p.checkPickups();
	}

	void place(Player p, int x, int y) {
		// Pixel and fixed positions are set together, the fixed one shifted 16 bits: x 400 gives
		// fixedX 26214400.
		p.fixedX = (p.posX = x) << 16;
		p.fixedY = (p.posY = y) << 16;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void boostStartsTheRideAndTheRiderPicksUpAStar() {
		Player p = start(0);
		frames(1.5f);
		assertEquals(-1, p.state);
		// Before the boost the rider waits, state -1, at the x given in the level's first actor
		// record.
		assertEquals(LevelData.actors[0][0][2], p.posX);
		assertEquals("snapped to the track", 400, p.posY);
		tap(100, 280);
		frames(1);
		assertEquals(0, p.state);
		assertTrue(p.posX > 300);
		// The view trails the rider by 140 px.
		assertEquals(p.posX - 140, game.viewport.viewX);
		assertEquals(1, game.bottomBar.starsThisRound);
		assertEquals(1000, game.bottomBar.pendingScore);
		// The rider stands on its point: half its height above its feet is the rider, not the sky.
		Bitmap shot = shot();
		int x = p.posX - game.viewport.viewX, y = p.posY - game.viewport.viewY;
		assertNotEquals(shot.getPixel(x, y - 100), shot.getPixel(x, y - 32));
	}

	@Test
	public void surfacesAreFoundAndLandingsSnapOrKill() {
		Player p = start(0);
		assertEquals("middle of the slope up at x 1024", 368, p.findSurfaceY(1088, 380, 0));
		assertEquals("deadly floor of the gap", 448, p.findSurfaceY(2350, 450, 0));
		// Gives -1 when no surface is found from x 500, y 200.
		assertEquals(-1, p.findSurfaceY(500, 200, 0));
		// heightAt returns a fixed-point height (400 << 16 here) and leaves the line it used in
		// TrackLine.current; first arguments 0, 5 and 3 give the lines named flat, rail and deadly
		// below.
		int s = Track.heightAt(0, 0, 400, 10);
		int[] flat = Track.TrackLine.current;
		assertEquals(400 << 16, s);
		// Y grows downward, so s + (10 << 16) is 10 px below the surface: 2 there, 1 at 1 px above
		// or 64 px below on flat, and 0 at the surface of the deadly line.
		assertEquals(2, p.classifyStep(s, s + (10 << 16), flat));
		assertEquals(1, p.classifyStep(s, s - (1 << 16), flat));
		assertEquals(1, p.classifyStep(s, s + (64 << 16), flat));
		Track.heightAt(5, 0, 400, 10);
		int[] rail = Track.TrackLine.current;
		assertEquals(2, p.classifyStep(s, s + (8 << 16), rail));
		assertEquals("the rail is 16 px deep", 1, p.classifyStep(s, s + (20 << 16), rail));
		Track.heightAt(3, 0, 400, 10);
		int[] deadly = Track.TrackLine.current;
		assertEquals(0, p.classifyStep(s, s, deadly));

		// Falling (positive speed) with the point 5 px below the surface gives 1 and snaps posY to
		// 400; each result 2 below comes with one life less, 4 then 3.
		p.verticalSpeed = 1 << 16;
		p.fixedY = s + (5 << 16);
		assertEquals(1, p.resolveLanding(s, flat));
		assertEquals(400, p.posY);
		p.fixedY = s + (30 << 16);
		p.prevY = s - (2 << 16);
		assertEquals("fell through the surface this frame", 1, p.resolveLanding(s, flat));
		assertEquals(s, p.fixedY);
		p.fixedY = s + (30 << 16);
		p.prevY = s + (25 << 16);
		assertEquals("already under the surface", 0, p.resolveLanding(s, flat));
		p.fixedY = s;
		assertEquals(2, p.resolveLanding(s, deadly));
		assertEquals(4, p.lives);
		p.verticalSpeed = -1 << 16;
		p.fixedY = s + (30 << 16);
		assertEquals("rising into the ground", 2, p.resolveLanding(s, flat));
		assertEquals(3, p.lives);
	}

	@Test
	public void pickupsActByKind() {
		Player p = start(1);
		ScoreHud hud = game.bottomBar;
		touchActor(p, actor(1, -1));
		assertEquals(1, hud.starsThisRound);
		assertEquals(1000, hud.pendingScore);
		touchActor(p, actor(2, 3));
		assertEquals(1200, hud.pendingScore);
		CoinCounter.count = 0;
		Actor coin = actor(2, 4);
		touchActor(p, coin);
		assertEquals(1, CoinCounter.count);
		assertFalse("a coin is taken once", coin.isInteractable());
		touchActor(p, actor(3, -1));
		assertEquals("the checkpoint banks the round", 1400, hud.totalScore);
		assertEquals(1, hud.stars);
		assertEquals(0, hud.pendingScore);
		touchActor(p, actor(6, -1));
		assertTrue(p.airborne);
		// Negative speed is upward: 1000 px/s in 16.16 fixed point.
		assertEquals("the spring launches at 1000 px/s", -1000 << 16, p.verticalSpeed);
		touchActor(p, actor(4, -1));
		assertTrue(p.exiting);
		touchActor(p, actor(5, -1));
		assertEquals(1, p.state);
		assertEquals(4, p.lives);
	}

	@Test
	public void deathCostsALifeAndRespawnsAtTheCheckpointUntilTheRunFails() {
		Player p = start(0);
		frames(1.5f);
		Actor flag = actor(3, -1);
		// One star banks 1000 at the checkpoint; the combo added after it is only pending, so the
		// death clears it while the total keeps 1000.
		game.bottomBar.addStar();
		touchActor(p, flag);
		game.bottomBar.addCombo();
		p.die();
		assertEquals(4, game.bottomBar.lives);
		assertEquals("pending gains are lost", 0, game.bottomBar.pendingScore);
		frames(2);
		assertEquals(-1, p.state);
		assertEquals(flag.posX, p.posX);
		assertEquals(400, p.posY);
		assertEquals("banked score stays", 1000, game.bottomBar.totalScore);
		assertEquals(1, game.bottomBar.column);
		// Four more deaths take lives from 4 to 0 and open the failed panel.
		for (int i = 0; i < 4; i++) {
			p.die();
			frames(2);
		}
		assertEquals(0, p.lives);
		assertTrue(game.tabView.active);
		assertFalse(game.tabView.cleared);
		assertEquals(1000, game.tabView.targetScore);
	}

	@Test
	public void theExitFinishesOnTheTrackWithTheBadges() {
		Player p = start(0);
		frames(1.5f);
		tap(100, 280);
		// Five stars and a score at the level's target are set before the exit, and the panel then
		// shows all three badges.
		game.bottomBar.stars = 5;
		game.bottomBar.totalScore = LevelData.targetScores[0];
		touchActor(p, actor(4, -1));
		// Speed 0 and y 400 put the exiting rider on the track, where finish state 2 starts.
		p.verticalSpeed = 0;
		place(p, p.posX, 400);
		frames(0.1f);
		assertEquals(2, p.state);
		assertEquals("finish pose", 7, p.sprite.state);
		frames(3);
		assertTrue(game.tabView.active);
		assertTrue(game.tabView.cleared);
		assertTrue(game.tabView.badge1Earned);
		assertTrue(game.tabView.badge2Earned);
		assertTrue(game.tabView.badge3Earned);
	}

	@Test
	public void hudShowsGaugeCappedScoreLivesAndLevelAndPauses() {
		start(1);
		ScoreHud hud = game.bottomBar;
		Map<String, Integer> drawn = new HashMap<>();
		Graphics real = Core.graphics;
		// A Graphics that only records the last image id drawn at each x,y key; the real one is
		// put back after the second draw.
		Core.graphics = new Graphics() {
			@Override
			public void drawImage(int id, int x, int y, int layer) {
				drawn.put(x + "," + y, id);
			}
		};
		// threshold >> 3 is an integer eighth, so this is three eighths; the gauge frame at 435,5
		// is then 589, and 594 for a score far past it.
		hud.totalScore = 3 * (LevelData.thresholds[1] >> 3);
		hud.setLives(3);
		hud.draw(0);
		assertEquals("three eighths of level 2's threshold", 589, (int) drawn.get("435,5"));
		// levelIconIds[3] at 175,16 matches setLives(3); the digits 0 and 2 at 407 and 420 follow
		// the level.
		assertEquals(LevelMap.levelIconIds[3], (int) drawn.get("175,16"));
		assertEquals(LevelMap.levelIconIds[2], (int) drawn.get("420,16"));
		assertEquals(LevelMap.levelIconIds[0], (int) drawn.get("407,16"));
		hud.totalScore = 123456;
		hud.draw(0);
		Core.graphics = real;
		assertEquals(594, (int) drawn.get("435,5"));
		// 123456 is drawn as five 9s from x 474 to 522, 12 px apart.
		for (int x = 474; x <= 522; x += 12)
			assertEquals(LevelMap.levelIconIds[9], (int) drawn.get(x + ",16"));

		tap(267, 100);
		frames(1.5f);
		// The pause button at 30,16 acts on release, not on press.
		touch(MotionEvent.ACTION_DOWN, 30, 16);
		frames(0.1f);
		assertFalse(game.menuView.visible);
		touch(MotionEvent.ACTION_UP, 30, 16);
		frames(0.1f);
		assertTrue("pause button released", game.menuView.visible);
		// While paused, back closes the menu and a second back reopens it.
		back();
		assertFalse(game.menuView.visible);
		back();
		assertTrue("back key", game.menuView.visible);
	}

	@Test
	public void hintsDropTheirMarkersAndHoldForATrickPastTheMark() {
		Player p = start(1);
		BonusPanel hints = game.infoView;
		assertTrue(hints.visible);
		tap(100, 280);
		assertFalse(hints.visible);
		assertEquals("the closing tap does not start the ride", -1, p.state);
		frames(1.5f);
		// This tap at 100,280 starts the ride and drops the first marker; the tap at 434,280 drops
		// the second.
		tap(100, 280);
		assertFalse(hints.hasDouble);
		assertTrue(hints.hasTriple);
		tap(434, 280);
		assertFalse(hints.hasTriple);
		frames(1);
		// Placed at x 11600, y 400, where motion 2 is expected.
		place(p, 11600, 400);
		frames(0.2f);
		assertEquals("grinding", 2, p.motion);
		tap(434, 280);
		frames(0.5f);
		// The tap at 434,280 past the mark triggers the bonus, and the rider stays put until the
		// next tap.
		assertTrue(hints.bonusTriggered);
		int x = p.posX;
		frames(0.5f);
		assertEquals("held on the trick prompt", x, p.posX);
		tap(434, 280);
		assertFalse(hints.bonusTriggered);
		assertFalse(hints.active);
		frames(0.2f);
		assertTrue(p.posX > x);
	}
}
