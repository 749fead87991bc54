/*
 * Reads one file of the APK assets by its path: length opens a stream only to measure it and
 * closes it, while openStream hands a fresh stream to the caller. Both rethrow an IOException,
 * such as a missing asset, unchecked.
 */
package com.dalretec.gbd.files.assets;

import android.content.res.AssetManager;

import com.dalretec.gbd.files.FileHandle;

import java.io.IOException;
import java.io.InputStream;

/**
 * Handle to a file in the APK assets.
 */
public class AssetFileHandle extends FileHandle {
	private final AssetManager assets;
	private final String path;

	public AssetFileHandle(AssetManager assets, String path) {
		this.assets = assets;
		this.path = path;
	}

	public AssetManager getAssets() {
		return assets;
	}

	public String getPath() {
		return path;
	}

	@Override
	public long length() {
		try {
			// An asset stream's available() is the asset's remaining length.
			InputStream stream = assets.open(path);
			long length = stream.available();
			stream.close();
			return length;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public InputStream openStream() {
		try {
			// Each call opens a new stream, which the caller must close.
			return assets.open(path);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
