package com.dalretec.gbd.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import com.dalretec.gbd.Core;
import com.dalretec.gbd.graphics.transition.TransitionListener;
import com.dalretec.gbd.graphics.transition.TransitionType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Draws the 534 x 320 game frame: a background, images queued on layers 0 (back) to 5 (front), and
 * a black fade over them. Images are the assets gfx/&lt;id&gt;.png, each drawn at its point: the
 * top-left corner, or the one that gfx/anchors.txt gives it.
 */
public class Graphics {
	private static final int WIDTH = 534;
	private static final int HEIGHT = 320;

	/**
	 * One queued image: its bitmap, layer, placement and alpha.
	 */
	private static class Sprite {
		final Bitmap bitmap;
		final int layer;
		final Matrix matrix;
		final int alpha;

		Sprite(Bitmap bitmap, int layer, Matrix matrix, int alpha) {
			this.bitmap = bitmap;
			this.layer = layer;
			this.matrix = matrix;
			this.alpha = alpha;
		}
	}

	private final HashMap<Integer, Bitmap> images = new HashMap<Integer, Bitmap>();
	private static final float[] CORNER = new float[2];
	private HashMap<Integer, float[]> anchors;
	private final ArrayList<Sprite> queue = new ArrayList<Sprite>();
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private Bitmap background;
	private int backgroundX;
	private int backgroundY;
	private TransitionListener listener;
	private TransitionType transition;
	private float duration;
	private float elapsed;
	private float black;

	/**
	 * Decode a PNG from the assets; a missing file is logged and gives null.
	 *
	 * @param path The asset path.
	 * @return Returns the bitmap, or null.
	 */
	private Bitmap decode(String path) {
		try {
			InputStream stream = Core.context.getAssets().open(path);
			Bitmap bitmap = BitmapFactory.decodeStream(stream);
			stream.close();
			return bitmap;
		} catch (IOException e) {
			Log.w("Graphics", "missing image " + path);
			return null;
		}
	}

	/**
	 * Read gfx/anchors.txt: lines "first last fx fy" give the images first..last their point at
	 * fx, fy of their width and height; '#' starts a comment.
	 */
	private void readAnchors() {
		anchors = new HashMap<Integer, float[]>();
		try (BufferedReader reader = new BufferedReader(
				new InputStreamReader(Core.context.getAssets().open("gfx/anchors.txt")))) {
			for (String line; (line = reader.readLine()) != null;) {
				String[] fields = line.trim().split("\\s+");
				if (fields.length == 4 && !fields[0].startsWith("#")) {
					float[] point = { Float.parseFloat(fields[2]), Float.parseFloat(fields[3]) };
					for (int id = Integer.parseInt(fields[0]), last = Integer.parseInt(fields[1]); id <= last; id++) {
						anchors.put(id, point);
					}
				}
			}
		} catch (IOException e) {
			Log.w("Graphics", "missing gfx/anchors.txt");
		}
	}

	/**
	 * Draw an image at (x, y).
	 */
	public void drawImage(int id, int x, int y, int layer) {
		drawImageAt(id, x, y, layer);
	}

	/**
	 * Draw an image at (x, y).
	 */
	public void drawImageAt(int id, float x, float y, int layer) {
		drawSprite(id, x, y, layer, 1, 1, 1, 1, 1, 1, 0, false, false);
	}

	/**
	 * Draw an image with its point at (x, y), scaled from that point (the result panels centre a
	 * scaled image themselves), flipped and rotated (degrees) about it, with alpha a; the colour
	 * factors r, g, b are not applied.
	 */
	public void drawSprite(int id, float x, float y, int layer, float r, float g, float b, float a,
			float scaleX, float scaleY, float angleDeg, boolean flipX, boolean flipY) {
		// A missing image is cached as null, so it is logged once and never drawn.
		if (!images.containsKey(id)) {
			images.put(id, decode("gfx/" + id + ".png"));
		}
		Bitmap bitmap = images.get(id);
		if (bitmap == null) {
			return;
		}
		if (anchors == null) {
			readAnchors();
		}
		float[] point = anchors.getOrDefault(id, CORNER);
		Matrix matrix = new Matrix();
		matrix.setTranslate(-point[0] * bitmap.getWidth(), -point[1] * bitmap.getHeight());
		matrix.postScale(flipX ? -1 : 1, flipY ? -1 : 1);
		matrix.postRotate(angleDeg);
		matrix.postScale(scaleX, scaleY);
		matrix.postTranslate(x, y);
		queue.add(new Sprite(bitmap, layer, matrix, (int) (a * 255)));
	}

	/**
	 * Load the background: "name.tex" reads gfx/name.png, drawn at (x, y) behind every layer.
	 */
	public void loadBackground(String name, int x, int y) {
		background = decode("gfx/" + name.replace(".tex", ".png"));
		backgroundX = x;
		backgroundY = y;
	}

	/**
	 * Set the listener told when a fade finishes; it replaces any earlier one.
	 */
	public void setTransitionListener(TransitionListener listener) {
		this.listener = listener;
	}

	/**
	 * Start a fade lasting the given seconds; the int argument is not used.
	 */
	public void startTransition(TransitionType type, int unused, float seconds) {
		transition = type;
		duration = seconds;
		elapsed = 0;
		black = (type == TransitionType.FadeInFromBlack) ? 1 : 0;
	}

	/**
	 * Start a new frame: drop the images queued for the last one and advance the fade by dt
	 * seconds. A finished fade in calls onTransitionStart, a finished fade out onTransitionEnd.
	 */
	public void update(float dt) {
		queue.clear();
		if (transition == null) {
			return;
		}
		elapsed += dt;
		float t = Math.min(elapsed / duration, 1);
		black = (transition == TransitionType.FadeInFromBlack) ? 1 - t : t;
		if (t == 1) {
			// Cleared before the call, so the listener may start the next fade.
			TransitionType finished = transition;
			transition = null;
			if (finished == TransitionType.FadeInFromBlack) {
				listener.onTransitionStart();
			} else {
				// The black goes with the fade; a listener that moves on starts its own fade in.
				black = 0;
				listener.onTransitionEnd();
			}
		}
	}

	/**
	 * Draw the current frame, scaled from 534 x 320 to the canvas clip (the view's own bounds in
	 * View.onDraw). The frame stays queued until the next update, so it can be drawn again.
	 */
	public void render(Canvas canvas) {
		Rect bounds = canvas.getClipBounds();
		canvas.save();
		canvas.scale(bounds.right / (float) WIDTH, bounds.bottom / (float) HEIGHT);
		canvas.drawColor(Color.BLACK);
		if (background != null) {
			paint.setAlpha(255);
			canvas.drawBitmap(background, backgroundX, backgroundY, paint);
		}
		for (int layer = 0; layer <= 5; layer++) {
			for (Sprite sprite : queue) {
				if (sprite.layer == layer) {
					paint.setAlpha(sprite.alpha);
					canvas.drawBitmap(sprite.bitmap, sprite.matrix, paint);
				}
			}
		}
		canvas.drawColor(Color.argb((int) (black * 255), 0, 0, 0));
		canvas.restore();
	}
}
