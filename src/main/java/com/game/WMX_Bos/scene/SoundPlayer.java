package com.game.WMX_Bos.scene;

import com.dalretec.gbd.Core;

/**
 * Music in slot 0: track 0 is the menu music, track 1 the game music.
 */
public class SoundPlayer{
	/**
	 * Plays audio/music&lt;track&gt;.wav; SoundManager drops the request while music is off.
	 */
	public static void play(int track,boolean loop){
		Core.audio.playMusic(0,"audio/music"+track+".wav",loop);
	}

	public static void stop(){
		Core.audio.stopMedia(0);
	}
}
