package com.dalretec.gbd.files;

import java.io.InputStream;

/**
 * Handle to a file that can be measured and read.
 */
public abstract class FileHandle {
	/**
	 * Get the length of the file.
	 *
	 * @return Returns the number of bytes in the file.
	 */
	public abstract long length();

	/**
	 * Open the file for reading.
	 *
	 * @return Returns a stream over the file's bytes.
	 */
	public abstract InputStream openStream();
}
