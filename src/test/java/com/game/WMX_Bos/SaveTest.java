/*
 * Checks saving and loading of the game's progress file. One test saves changed state, resets it
 * and relaunches to see it restored. The other builds save images by hand to check how loading
 * corrects the row limits and the current level, and what a truncated file does. file writes the
 * layout that loadFromStream reads after the first int, which load reads and discards.
 */
package com.game.WMX_Bos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalretec.gbd.Core;
import com.game.WMX_Bos.scene.GameProgress;
import com.game.WMX_Bos.scene.GameState;
import com.game.WMX_Bos.scene.NumberRenderer;
import com.game.WMX_Bos.scene.SaveManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Skateboard.ini: what a restart keeps, and what loading does with odd or short files. */
public class SaveTest extends Device {
	final File ini = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Skateboard.ini");

	@Test
	public void progressAndSettingsSurviveARestart() {
		launch();
		GameState.rowLimits[1] = 7;
		GameState.bestScores[40] = 1234;
		GameState.starBadges[40] = GameState.noDeathBadges[41] = GameState.scoreBadges[42] = GameState.completed[40] = true;
		GameProgress.currentLevel = 40;
		NumberRenderer.value = 41;
		NumberRenderer.returning = NumberRenderer.unlockedBonus = true;
		Core.audio.setPoolEnabled(false);
		SaveManager.saveToFile();
		// resetDefaults and the manual clears make sure that the values asserted after the
		// relaunch come from the file, not from static state left over.
		SaveManager.resetDefaults();
		NumberRenderer.value = 0;
		NumberRenderer.returning = NumberRenderer.unlockedBonus = false;

		launch();
		assertArrayEquals(new int[] { 1, 7, 0, 0, 0 }, GameState.rowLimits);
		assertEquals(1234, GameState.bestScores[40]);
		assertTrue(GameState.starBadges[40] && GameState.noDeathBadges[41] && GameState.scoreBadges[42] && GameState.completed[40]);
		assertFalse(GameState.completed[41]);
		// Level 40 is the only cleared level in stage 2, which holds levels 30 to 59, hence a
		// count of 1.
		assertEquals("stage 2 counts its cleared level", 1, GameState.rowScores[1]);
		assertEquals(40, GameProgress.currentLevel);
		assertEquals(41, NumberRenderer.value);
		assertTrue(NumberRenderer.returning && NumberRenderer.unlockedBonus);
		assertFalse(Core.audio.isPoolEnabled());
		assertTrue(Core.audio.isMediaEnabled());
	}

	/** A whole save file: level, the five row limits, and levels from..to-1 cleared. */
	static byte[] file(int level, int[] limits, int from, int to) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// The file starts with 20 ints whose first four are 1, 1, 1 and the level, followed by one
		// int per limit. Then come 150 records, each an int 0 and four bytes whose last is the
		// cleared flag. With five limits that totals 80 + 20 + 1200 = 1300 bytes.
		int[] fields = { 1, 1, 1, level };
		for (int i = 0; i < 20; i++)
			out.writeInt(i < 4 ? fields[i] : 0);
		for (int limit : limits)
			out.writeInt(limit);
		for (int i = 0; i < 150; i++) {
			out.writeInt(0);
			out.write(new byte[] { 0, 0, 0, (byte) (i >= from && i < to ? 1 : 0) });
		}
		return bytes.toByteArray();
	}

	static void load(byte[] file) throws Exception {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(file));
		in.readInt();
		SaveManager.loadFromStream(in);
	}

	@Test
	public void loadClampsLimitsAndLevelAndAShortFileGivesTheDefaults() throws Exception {
		launch();
		// A zero row after a row above 10 opens; negatives become 0; a level past 89 becomes 3.
		load(file(95, new int[] { 20, 0, 0, -4, 9 }, 0, 0));
		assertArrayEquals(new int[] { 20, 1, 0, 0, 9 }, GameState.rowLimits);
		assertEquals(3, GameProgress.currentLevel);
		// A row with a limit opens the row before it; row 0 has at least 1; a row counts up to its
		// limit.
		load(file(7, new int[] { 0, 0, 5, 0, 0 }, 30, 33));
		assertArrayEquals(new int[] { 1, 1, 5, 0, 0 }, GameState.rowLimits);
		assertEquals(7, GameProgress.currentLevel);
		assertEquals(1, GameState.rowScores[1]);

		byte[] whole = file(50, new int[] { 30, 30, 30, 0, 0 }, 0, 90);
		// Only the first 200 of the 1300 bytes are kept, which cuts the file off inside the level
		// records. Loading then falls back to the defaults and rewrites the file at full size.
		Files.write(ini.toPath(), Arrays.copyOf(whole, 200));
		SaveManager.loadFile();
		assertArrayEquals(new int[] { 1, 0, 0, 0, 0 }, GameState.rowLimits);
		assertFalse(GameState.completed[0]);
		assertEquals(3, GameProgress.currentLevel);
		assertEquals("rewritten whole", whole.length, ini.length());
	}
}
