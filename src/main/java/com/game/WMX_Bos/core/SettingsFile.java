package com.game.WMX_Bos.core;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * A settings file among the app's private files, written through output and read through input.
 */
public class SettingsFile {
	public static DataInputStream input;
	public DataOutputStream output;

	/**
	 * Open the file for writing, replacing what it held.
	 *
	 * @return Returns false if it cannot be opened.
	 */
	public boolean openWrite(Context context, String name) {
		try {
			output = new DataOutputStream(new BufferedOutputStream(context.openFileOutput(name, Context.MODE_PRIVATE)));
			return true;
		} catch (FileNotFoundException e) {
			return false;
		}
	}

	public void closeWriter() {
		try {
			output.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Open the file for reading.
	 *
	 * @return Returns false if it does not exist.
	 */
	public boolean openRead(Context context, String name) {
		try {
			input = new DataInputStream(new BufferedInputStream(context.openFileInput(name)));
			return true;
		} catch (FileNotFoundException e) {
			return false;
		}
	}

	public void closeReader() {
		try {
			input.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
