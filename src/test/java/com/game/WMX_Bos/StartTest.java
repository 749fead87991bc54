/*
 * Checks that settings reach Skateboard.ini and come back: a launch without the file writes it
 * with default values and shows the main menu, and music switched off and saved stays off after a
 * relaunch while sound effects stay on.
 */
package com.game.WMX_Bos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalretec.gbd.Core;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

import org.junit.Test;

public class StartTest extends Device {
	@Test
	public void freshInstallSavesTheDefaultsAndShowsTheMainMenu() throws Exception {
		File ini = new File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "Skateboard.ini");
		// Removing the file makes the next launch behave as a first install.
		ini.delete();
		launch();
		assertEquals("MainMenuScreen", screen());
		// 20 ints, 5 row limits, 150 records of an int and four booleans.
		assertEquals(20 * 4 + 5 * 4 + 150 * 8, ini.length());
		try (DataInputStream in = new DataInputStream(new FileInputStream(ini))) {
			assertEquals(1, in.readInt());
			assertEquals("effects on", 1, in.readInt());
			assertEquals("music on", 1, in.readInt());
			assertEquals("start level", 3, in.readInt());
		}
	}

	@Test
	public void savedMusicOffStartsWithMusicOff() {
		launch();
		Core.audio.setMediaEnabled(false);
		// Written before relaunching, so the second launch reads music off from the file.
		com.game.WMX_Bos.scene.SaveManager.saveToFile();
		launch();
		assertFalse(Core.audio.isMediaEnabled());
		assertTrue(Core.audio.isPoolEnabled());
	}
}
