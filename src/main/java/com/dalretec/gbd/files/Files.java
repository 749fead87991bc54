package com.dalretec.gbd.files;

import com.dalretec.gbd.Core;
import com.dalretec.gbd.files.assets.AssetFileHandle;

/**
 * File service: hands out handles to the files in the APK assets.
 */
public class Files {
	/**
	 * Get a file.
	 *
	 * @param path The path of the file in the assets.
	 * @return Returns a handle for the file.
	 */
	public FileHandle getFile(String path) {
		return new AssetFileHandle(Core.context.getAssets(), path);
	}
}
