package com.dalretec.gbd;

import android.content.Context;

import com.dalretec.gbd.audio.SoundManager;
import com.dalretec.gbd.files.Files;
import com.dalretec.gbd.graphics.Graphics;

/**
 * Engine locator: the services the running activity sets up.
 */
public class Core {
	public static Graphics graphics;
	public static SoundManager audio;
	public static Files files;
	public static Context context;
}
