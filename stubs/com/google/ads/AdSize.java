// Stand-in for a class of the outside ads SDK (com.google.ads), not part of this project.
package com.google.ads;

/**
 * An ad size in density-independent pixels.
 */
public class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);
	private final int width;
	private final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
