/*
 * Checks the audio layer through the test device. A sound bank is parsed and its effect files are
 * loaded into Android's SoundPool when the OpenSL pool does not load. The media player pool
 * resumes only what a global pause stopped, and turning media off stops the game's running music.
 * Reflection reads the private players and pools, and Robolectric's shadows record each SoundPool
 * playback.
 */
package com.game.WMX_Bos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.SoundPool;

import com.dalretec.gbd.Core;
import com.dalretec.gbd.audio.MediaPlayerPool;
import com.dalretec.gbd.audio.OpenSLSoundPool;
import com.dalretec.gbd.audio.SoundPoolManager;
import com.dalretec.gbd.files.FileHandle;
import com.dalretec.gbd.files.Files;
import com.dalretec.gbd.files.assets.AssetFileHandle;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

/** The sound engine's rules: the bank format, the SoundPool fallback, music pause and resume. */
public class AudioTest extends Device {
	@Test
	public void bankSlotLoadsItsEffectsIntoSoundPoolWhenOpenSLDoesNotLoad() {
		launch();
		// Slot 0: one effect (4); slot 1: effects 3 and 5, at offsets 12 and 46.
		ByteBuffer b = ByteBuffer.allocate(114).order(ByteOrder.LITTLE_ENDIAN);
		// The header holds, per slot and slot 0 first, a short effect count and an int byte offset
		// to its entries. Each entry is a short id followed by its file name.
		b.putShort((short) 1).putInt(80).putShort((short) 2).putInt(12);
		b.putShort(12, (short) 3).put(14, "b.wav".getBytes());
		b.putShort(46, (short) 5).put(48, "c.wav".getBytes());
		b.putShort(80, (short) 4).put(82, "a.wav".getBytes());
		List<String> asked = new ArrayList<>();
		Core.files = new Files() {
			@Override
			public FileHandle getFile(String path) {
				asked.add(path);
				return path.equals("bank") ? new FileHandle() {
					public long length() {
						return 114;
					}

					public InputStream openStream() {
						return new ByteArrayInputStream(b.array());
					}
				} : new AssetFileHandle(activity.getAssets(), "audio/sfx00.wav");
			}
		};
		SoundPoolManager sounds = new SoundPoolManager(2, 8, 44100000, 16);
		sounds.loadBank("bank", 1);
		sounds.loadBank("bank", 1);
		// Loading slot 1 asks only for that slot's files, under audio/. A second load of the same
		// slot reads the bank again but asks for no effect file.
		assertEquals(List.of("bank", "audio/b.wav", "audio/c.wav", "bank"), asked);

		assertFalse(OpenSLSoundPool.available);
		SoundPool pool = ReflectionHelpers.getField(ReflectionHelpers.getField(sounds, "backend"), "pool");
		List<ShadowSoundPool.Playback> played = ReflectionHelpers.getField(shadowOf(pool), "playedSounds");
		sounds.playSound(0, 5, true, 1.5f, 0.5f);
		sounds.playSound(1, 4, false, 1f, 1f);
		assertEquals("effect 4 is in the other slot", 1, played.size());
		// The looping request becomes SoundPool loop -1 with the given rate and left volume. The
		// call for effect 4 adds no playback, since its slot was never loaded.
		assertEquals(-1, played.get(0).loop);
		assertEquals(1.5f, played.get(0).rate, 0);
		assertEquals(0.5f, played.get(0).leftVolume, 0);
		sounds.playSound(1, 3, false, 1f, 1f);
		assertEquals(0, played.get(1).loop);
	}

	@Test
	public void resumeRestartsOnlyTheMusicThatPausingStopped() {
		launch();
		MediaPlayerPool music = new MediaPlayerPool(2);
		MediaPlayer[] players = ReflectionHelpers.getField(music, "players");
		music.play(0, "audio/music0.wav", true);
		music.play(1, "audio/music1.wav", true);
		music.pause(1);
		// Slot 1 was paused before pauseAll, so resumeAll leaves it paused. Slot 0, stopped by
		// pauseAll, restarts and still loops.
		music.pauseAll();
		assertFalse(players[0].isPlaying());
		music.resumeAll();
		assertTrue(players[0].isPlaying());
		assertTrue(players[0].isLooping());
		assertFalse("paused before the app paused", players[1].isPlaying());
		music.stop(0);
		assertFalse(players[0].isPlaying());
	}

	@Test
	public void switchingMusicOffStopsTheTrack() {
		launch();
		frames(0.5f);
		assertTrue(musicPlaying());
		Core.audio.setMediaEnabled(false);
		assertFalse(musicPlaying());
	}
}
