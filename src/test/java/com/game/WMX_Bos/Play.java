/*
 * Runs the whole game from a script file. An optional save file is copied into the app's files
 * before launch and copied back after the run. Each line that is not blank and does not start with
 * # is split on whitespace and run as one command. After each command, a line reports the current
 * screen and any activities started, plus the activity finishing. A security manager turns
 * System.exit into an ExitCalled exception, so a game that quits ends the script loop instead of
 * the JVM.
 */
package com.game.WMX_Bos;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.Permission;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the game as a phone would and plays a script of touches, keys and lifecycle steps (see
 * README). Run with -Dtest=Play -Dplay.script=FILE -Dplay.out=DIR [-Dplay.save=FILE].
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play extends Device {
	static class ExitCalled extends SecurityException {
		ExitCalled(int status) {
			super("System.exit(" + status + ")");
		}
	}

	boolean finishing;

	@Test
	public void play() throws Exception {
		File out = new File(property("play.out", "target/play"));
		String script = property("play.script", "");
		String save = property("play.save", "");
		out.mkdirs();
		File appFile = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Skateboard.ini");
		File saveFile = save.isEmpty() ? null : new File(save);
		if (saveFile != null && saveFile.exists()) {
			Files.copy(saveFile.toPath(), appFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		// Every other permission check passes, so only exits are intercepted. The finally block
		// removes the manager again.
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
			launch();
			report("start");
			List<String> lines = script.isEmpty() ? List.of() : Files.readAllLines(new File(script).toPath());
			for (String line : lines) {
				line = line.trim();
				if (!line.isEmpty() && !line.startsWith("#")) {
					run(line.split("\\s+"), out);
					report(line);
				}
			}
		} catch (ExitCalled e) {
			System.out.println("PLAY | " + e.getMessage() + " caught: end of the run");
		} finally {
			System.setSecurityManager(null);
			// The save is copied back even when the run ended through an exit or an exception, as
			// long as the game wrote its file.
			if (saveFile != null && appFile.exists()) {
				Files.copy(appFile.toPath(), saveFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}

	static String property(String name, String otherwise) {
		String value = System.getProperty(name, "");
		// Maven hands on an unset -D as its own ${name}.
		return value.isEmpty() || value.startsWith("${") ? otherwise : value;
	}

	void run(String[] c, File out) throws Exception {
		switch (c[0]) {
			case "wait":
				frames(num(c[1]));
				break;
			case "tap":
				tap(num(c[1]), num(c[2]));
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
				// One move is sent per 0.016 s frame, with at least one. A 0.5 s drag gives
				// round(31.25) = 31 steps, and the last step lands exactly on (x2, y2).
				int steps = Math.max(1, Math.round(num(c[5]) / 0.016f));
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
				back();
				break;
			case "pause":
				controller.pause();
				break;
			case "resume":
				controller.resume();
				frames(0.05f);
				break;
			case "shot": {
				try (FileOutputStream f = new FileOutputStream(new File(out, c[1] + ".png"))) {
					shot().compress(Bitmap.CompressFormat.PNG, 100, f);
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

	void report(String command) {
		StringBuilder seen = new StringBuilder();
		Intent started;
		// Drains the shadow's queue of started intents, so each one is reported once, with its
		// action and data.
		while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
			seen.append(" started ").append(started.getAction()).append(' ').append(started.getData());
		}
		// finishing latches, so the note that the activity is finishing is printed only once, even
		// though report runs after every command.
		if (activity.isFinishing() && !finishing) {
			finishing = true;
			seen.append(" activity finishing");
		}
		System.out.println("PLAY | " + command + " | " + screen() + " |" + seen);
	}
}
