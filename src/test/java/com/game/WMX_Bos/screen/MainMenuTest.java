package com.game.WMX_Bos.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.dalretec.gbd.Core;
import com.game.WMX_Bos.Device;
import com.game.WMX_Bos.GameActivity;
import com.game.WMX_Bos.scene.NumberRenderer;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MainMenuTest extends Device {
	// Button centres (initButtons): PLAY, EXIT, MUSIC, SOUND, INFO.
	static final int[][] AT = {{452, 129}, {452, 207}, {401, 300}, {456, 300}, {511, 300}};

	void tapButton(int i) {
		tap(AT[i][0], AT[i][1]);
	}

	MainMenuScreen menu() {
		return GameActivity.engine.mainMenu;
	}

	@Test
	public void togglesSwitchTheAudioAndExitSavesThem() throws Exception {
		launch();
		frames(0.5f);
		assertTrue(musicPlaying());
		tapButton(2);
		assertFalse(Core.audio.isMediaEnabled());
		assertEquals("off image", 2, menu().buttons[2].state);
		assertFalse(musicPlaying());
		tapButton(2);
		assertTrue(Core.audio.isMediaEnabled());
		assertEquals(0, menu().buttons[2].state);
		assertTrue("music restarted", musicPlaying());
		tapButton(3);
		assertFalse(Core.audio.isPoolEnabled());
		assertEquals(2, menu().buttons[3].state);
		tapButton(1);
		assertTrue(activity.isFinishing());
		File ini = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Skateboard.ini");
		try (DataInputStream in = new DataInputStream(new FileInputStream(ini))) {
			in.readInt();
			assertEquals("effects saved off", 0, in.readInt());
			assertEquals("music saved on", 1, in.readInt());
		}
	}

	@Test
	public void playFadesOutToTheMapOnTheLastPlayedPage() {
		launch();
		NumberRenderer.value = 65;
		frames(0.5f);
		tapButton(0);
		assertEquals("fading out", "MainMenuScreen", screen());
		frames(0.3f);
		assertEquals("LevelMapScreen", screen());
		assertEquals(2, GameActivity.engine.levelSelect.levelMap.currentPage);
	}

	@Test
	public void fadesOverlayAndReleasesRuleTheClicks() {
		launch();
		// A tap during the fade-in is dropped, not handled after it.
		tapButton(0);
		frames(1);
		assertEquals("MainMenuScreen", screen());
		// Press and release in one frame: the release wins, so INFO is clicked.
		touch(MotionEvent.ACTION_DOWN, AT[4][0], AT[4][1]);
		touch(MotionEvent.ACTION_UP, AT[4][0], AT[4][1]);
		frames(0.1f);
		assertTrue(GameActivity.engine.screens.infoView.visible);
		// The hints take the back key: the menu under them does not save and quit.
		back();
		assertTrue(GameActivity.engine.screens.infoView.visible);
		// Any release closes the hints; PLAY under them does not react.
		tapButton(0);
		frames(0.5f);
		assertFalse(GameActivity.engine.screens.infoView.visible);
		assertEquals("MainMenuScreen", screen());
		// A press shows the pressed image; a release outside every button does nothing.
		touch(MotionEvent.ACTION_DOWN, AT[1][0], AT[1][1]);
		frames(0.1f);
		assertEquals(1, menu().buttons[1].pressed);
		touch(MotionEvent.ACTION_UP, 200, 50);
		frames(0.1f);
		assertFalse(activity.isFinishing());
		assertEquals("MainMenuScreen", screen());
	}
}
