package com.game.WMX_Bos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.Permission;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The device's part: starts the game as a phone would and plays a script of touches, keys and
 * lifecycle steps (see README). Run with -Dtest=Play -Dplay.script=FILE -Dplay.out=DIR.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w534dp-h320dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
	static class ExitCalled extends SecurityException {
		ExitCalled(int status) {
			super("System.exit(" + status + ")");
		}
	}

	ActivityController<GameActivity> controller;
	Activity activity;
	boolean finishing;

	@Test
	public void play() throws Exception {
		String script = System.getProperty("play.script", "");
		File out = new File(System.getProperty("play.out", "target/play"));
		String save = System.getProperty("play.save", "");
		out.mkdirs();
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		File saveFile = save.isEmpty() || save.startsWith("${") ? null : new File(save);
		File appFile = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Skateboard.ini");
		if (saveFile != null && saveFile.exists()) {
			Files.copy(saveFile.toPath(), appFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new ExitCalled(status);
			}
		});
		try {
			controller = Robolectric.buildActivity(GameActivity.class).setup();
			activity = controller.get();
			report("start");
			List<String> lines = script.isEmpty() || script.startsWith("${") ? List.of()
					: Files.readAllLines(new File(script).toPath());
			for (String line : lines) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				run(line.split("\\s+"), out);
				report(line);
			}
		} catch (ExitCalled e) {
			System.out.println("PLAY | " + e.getMessage() + " caught: end of the run");
		} finally {
			System.setSecurityManager(null);
			if (saveFile != null && appFile.exists()) {
				Files.copy(appFile.toPath(), saveFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}

	void run(String[] c, File out) throws Exception {
		switch (c[0]) {
			case "wait":
				frames(Float.parseFloat(c[1]));
				break;
			case "tap":
				touch(MotionEvent.ACTION_DOWN, num(c[1]), num(c[2]));
				frames(0.1f);
				touch(MotionEvent.ACTION_UP, num(c[1]), num(c[2]));
				frames(0.1f);
				break;
			case "down":
				touch(MotionEvent.ACTION_DOWN, num(c[1]), num(c[2]));
				frames(0.05f);
				break;
			case "move":
				touch(MotionEvent.ACTION_MOVE, num(c[1]), num(c[2]));
				frames(0.05f);
				break;
			case "up":
				touch(MotionEvent.ACTION_UP, num(c[1]), num(c[2]));
				frames(0.05f);
				break;
			case "drag": {
				float x1 = num(c[1]), y1 = num(c[2]), x2 = num(c[3]), y2 = num(c[4]);
				int steps = Math.max(1, Math.round(Float.parseFloat(c[5]) / 0.016f));
				touch(MotionEvent.ACTION_DOWN, x1, y1);
				for (int i = 1; i <= steps; i++) {
					frames(0.016f);
					touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps);
				}
				touch(MotionEvent.ACTION_UP, x2, y2);
				frames(0.05f);
				break;
			}
			case "key":
				activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
				frames(0.05f);
				break;
			case "pause":
				controller.pause();
				break;
			case "resume":
				controller.resume();
				frames(0.05f);
				break;
			case "shot": {
				View root = activity.getWindow().getDecorView();
				Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
				root.draw(new Canvas(bitmap));
				try (FileOutputStream f = new FileOutputStream(new File(out, c[1] + ".png"))) {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, f);
				}
				break;
			}
			default:
				throw new IllegalArgumentException("unknown command: " + c[0]);
		}
	}

	static float num(String s) {
		return Float.parseFloat(s);
	}

	void frames(float seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		activity.findViewById(android.R.id.content).dispatchTouchEvent(e);
		e.recycle();
	}

	void report(String command) {
		StringBuilder seen = new StringBuilder();
		Intent started;
		while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
			seen.append(" started ").append(started.getAction()).append(' ').append(started.getData());
		}
		if (activity.isFinishing() && !finishing) {
			finishing = true;
			seen.append(" activity finishing");
		}
		System.out.println("PLAY | " + command + " | " + Play.screen() + " |" + seen);
	}

	static String screen() {
		return GameActivity.engine == null || GameActivity.engine.current == null ? "-"
				: GameActivity.engine.current.getClass().getSimpleName();
	}
}
