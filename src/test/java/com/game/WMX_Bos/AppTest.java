package com.game.WMX_Bos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.game.WMX_Bos.scene.GameScreen;
import com.game.WMX_Bos.scene.NumberRenderer;
import com.google.ads.AdRequest;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** The game as an app: pausing and resuming it, and the ad banner over the levels. */
public class AppTest extends Device {
	GameScreen game;

	/** PLAY, then stage 1 on the map, and hold the boost pad. */
	void ride() {
		NumberRenderer.value = 0;
		launch();
		game = GameActivity.engine.screens;
		frames(1);
		assertFalse("hidden on the main menu", activity.isAdEnabled());
		tap(450, 129);
		frames(1.5f);
		assertFalse("hidden on the map", activity.isAdEnabled());
		tap(260, 130);
		touch(MotionEvent.ACTION_DOWN, 100, 280);
	}

	int bannerTop() {
		return activity.adLayout.topMargin;
	}

	@Test
	public void pauseInARideOpensThePauseMenuAndHoldsMusicAndBanner() {
		ride();
		frames(2);
		assertTrue(musicPlaying());
		controller.pause();
		assertTrue(game.menuView.visible);
		assertFalse(musicPlaying());
		controller.resume();
		frames(0.05f);
		assertTrue(musicPlaying());
		assertTrue("still paused in the game", game.menuView.visible);
		// The pause menu puts the banner at the top, beside the activity's margin, and it stays.
		frames(12);
		assertEquals(0, bannerTop());
		assertEquals(activity.adLeft, activity.adLayout.leftMargin);
		back();
		assertFalse(game.menuView.visible);
	}

	@Test
	public void bannerSlidesInStaysTenSecondsSlidesOutAndComesBackWithAnAd() {
		ride();
		assertTrue(activity.isAdEnabled());
		assertTrue("sliding in", bannerTop() < 0 && bannerTop() > -activity.adHeight);
		frames(0.5f);
		assertEquals(0, bannerTop());
		assertEquals("the HUD's right side moves down", 50, (int) ReflectionHelpers.getField(game, "scrollY"));
		frames(9);
		assertEquals("stays", 0, bannerTop());
		frames(1.5f);
		assertEquals("slid out", -1000, bannerTop());
		assertEquals(0, (int) ReflectionHelpers.getField(game, "scrollY"));
		activity.adView.loadAd(new AdRequest());
		frames(0.1f);
		assertTrue("an ad slides it in", bannerTop() < 0 && bannerTop() > -activity.adHeight);
	}
}
