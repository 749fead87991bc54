package com.game.WMX_Bos;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.dalretec.gbd.Core;

import java.time.Duration;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * The phone's part for tests and Play: launches the game in a 534 x 320 landscape window (1 px =
 * 1 game unit) and gives it time, touches and keys.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w534dp-h320dp-land-mdpi")
public abstract class Device {
	protected ActivityController<GameActivity> controller;
	protected GameActivity activity;

	protected GameActivity launch() {
		// The phone has media for every track the game plays, an hour long: the shadow player doubles its
		// events at each loop of a looping track.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		return activity;
	}

	/** Runs the frames of the given number of seconds. */
	protected void frames(float seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	protected void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		activity.findViewById(android.R.id.content).dispatchTouchEvent(e);
		e.recycle();
	}

	/** Presses, holds for a few frames and releases. */
	protected void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(0.1f);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(0.1f);
	}

	protected void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frames(0.05f);
	}

	/** Whether the game's music slot 0 plays. */
	protected boolean musicPlaying() {
		MediaPlayer[] players = ReflectionHelpers.getField(ReflectionHelpers.getField(Core.audio, "player"), "players");
		return players[0].isPlaying();
	}

	/** What the window shows now. */
	protected Bitmap shot() {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		return bitmap;
	}

	protected String screen() {
		return GameActivity.engine.current.getClass().getSimpleName();
	}
}
