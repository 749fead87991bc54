package com.game.WMX_Bos.core;

import android.view.MotionEvent;

import com.dalretec.gbd.Core;
import com.game.WMX_Bos.scene.GameScreen;
import com.game.WMX_Bos.screen.LevelMapScreen;
import com.game.WMX_Bos.screen.MainMenuScreen;
import com.game.WMX_Bos.screen.OverlayMenu;

import java.util.Arrays;

/**
 * The game's screens and the one being shown, which the activity runs one frame at a time.
 */
public class GameEngine {
	public final GameScreen screens = new GameScreen(this);
	public final LevelMapScreen levelSelect = new LevelMapScreen(this);
	public final MainMenuScreen mainMenu = new MainMenuScreen(this);
	/**
	 * Set while the activity is paused.
	 */
	public boolean paused;
	/**
	 * The level the game screen is asked to start, or -1 for none.
	 */
	public int requestedPage = -1;
	/**
	 * The screen being shown.
	 */
	public Screen current;

	/**
	 * Hides the current screen and enters the given one.
	 */
	public void setScreen(Screen screen) {
		if (current != null) {
			current.onHide();
		}
		current = screen;
		screen.enter();
	}

	/**
	 * Runs one frame of dt seconds: the overlay clock, the fade, then the current screen, which
	 * also queues the frame's drawing.
	 */
	public void update(float dt) {
		OverlayMenu.addElapsed(dt);
		Core.graphics.update(dt);
		current.update(dt);
	}

	/**
	 * Pointers 0..3 in game space (534 x 320). Touches queue as they arrive; poll takes what
	 * arrived since the previous poll, and the getters report it, giving -1 when no press, move or
	 * release of that pointer arrived.
	 */
	public static class Input {
		// Slots 0..3 hold the presses of pointers 0..3, 4..7 their moves, 8..11 their releases.
		static final int DOWN = 0, MOVE = 4, UP = 8;
		static final boolean[] queued = new boolean[12], polled = new boolean[12];
		static final int[] queuedX = new int[12], queuedY = new int[12];
		static final int[] polledX = new int[12], polledY = new int[12];
		static float scaleX = 1, scaleY = 1;

		/**
		 * Sets the size in pixels of the game view, which spans the game space.
		 */
		public static void setViewSize(int width, int height) {
			scaleX = 534f / width;
			scaleY = 320f / height;
		}

		/**
		 * Queues the press, moves or release of a game view MotionEvent; only the latest of each
		 * kind per pointer is kept.
		 */
		public static void handleTouch(MotionEvent event) {
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				add(DOWN, event, event.getActionIndex());
				break;
			case MotionEvent.ACTION_MOVE:
				for (int i = 0; i < event.getPointerCount(); i++) {
					add(MOVE, event, i);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				add(UP, event, event.getActionIndex());
				break;
			}
		}

		static void add(int kind, MotionEvent event, int index) {
			int pointer = event.getPointerId(index);
			if (pointer < 4) {
				int slot = kind + pointer;
				queued[slot] = true;
				queuedX[slot] = (int) (event.getX(index) * scaleX);
				queuedY[slot] = (int) (event.getY(index) * scaleY);
			}
		}

		/**
		 * Takes what arrived since the previous poll, in place of what that poll took.
		 */
		public static void poll() {
			for (int i = 0; i < 12; i++) {
				polled[i] = queued[i];
				polledX[i] = queued[i] ? queuedX[i] : -1;
				polledY[i] = queued[i] ? queuedY[i] : -1;
				queued[i] = false;
			}
		}

		/**
		 * Drops everything, polled or not.
		 */
		public static void reset() {
			Arrays.fill(queued, false);
			poll();
		}

		/**
		 * Returns the pointer if it was pressed, else -1.
		 */
		public static int getDown(int pointer) {
			return polled[DOWN + pointer] ? pointer : -1;
		}

		public static int getDownX(int pointer) {
			return polledX[DOWN + pointer];
		}

		public static int getDownY(int pointer) {
			return polledY[DOWN + pointer];
		}

		/**
		 * Returns the pointer if it moved, else -1.
		 */
		public static int getMove(int pointer) {
			return polled[MOVE + pointer] ? pointer : -1;
		}

		/**
		 * Where the pointer moved to; only the latest move (index 0) is kept.
		 */
		public static int getMoveX(int pointer, int index) {
			return polledX[MOVE + pointer];
		}

		public static int getMoveY(int pointer, int index) {
			return polledY[MOVE + pointer];
		}

		/**
		 * Returns the pointer if it was released, else -1.
		 */
		public static int getUp(int pointer) {
			return polled[UP + pointer] ? pointer : -1;
		}

		public static int getUpX(int pointer) {
			return polledX[UP + pointer];
		}

		public static int getUpY(int pointer) {
			return polledY[UP + pointer];
		}
	}

	/**
	 * Keys: the activity queues key-down codes; poll takes the latest one that arrived since the
	 * previous poll.
	 */
	public static class TouchInput {
		static int queued = -1, key = -1;

		public static void handleKey(int keyCode) {
			queued = keyCode;
		}

		public static void poll() {
			key = queued;
			queued = -1;
		}

		public static boolean hasKey() {
			return key != -1;
		}

		public static int getKey() {
			return key;
		}
	}
}
