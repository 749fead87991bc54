package com.game.WMX_Bos;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalretec.gbd.Core;
import com.dalretec.gbd.audio.SoundManager;
import com.dalretec.gbd.files.Files;
import com.dalretec.gbd.graphics.Graphics;
import com.game.WMX_Bos.core.GameEngine;
import com.game.WMX_Bos.scene.SaveManager;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

/**
 * The game's activity: a full-screen game view under the ad banner, and the frame loop, which
 * runs on the main looper about every 16 ms while the activity is resumed.
 */
public class GameActivity extends Activity {
	public static GameActivity instance;
	public static GameEngine engine;
	/**
	 * The banner's left margin (centred), its height in pixels, and the game-space size of one
	 * view pixel.
	 */
	public int adLeft;
	public int adHeight;
	public float adScale;
	/**
	 * The banner's layout last set, and the one that parks it out of sight.
	 */
	public RelativeLayout.LayoutParams adLayout;
	public RelativeLayout.LayoutParams defaultAdLayout;
	AdView adView;
	boolean adReceived;
	View gameView;
	final Handler handler = new Handler(Looper.getMainLooper());
	long lastFrame;
	final Runnable frame = new Runnable() {
		@Override
		public void run() {
			long now = SystemClock.uptimeMillis();
			// A long stall counts as 0.1 s.
			engine.update(Math.min((now - lastFrame) / 1000f, 0.1f));
			lastFrame = now;
			gameView.invalidate();
			handler.postDelayed(this, 16);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		Core.context = this;
		Core.files = new Files();
		Core.audio = new SoundManager();
		Core.graphics = new Graphics();
		// One music slot, effect channels 0..8, effects 0..24.
		Core.audio.initialize(1, 9, 25);
		Core.audio.loadBank("audio/sfx.bnk", 0);
		SaveManager.loadFile();

		gameView = new View(this) {
			@Override
			protected void onSizeChanged(int w, int h, int oldw, int oldh) {
				GameEngine.Input.setViewSize(w, h);
				adScale = 320f / h;
			}

			@Override
			protected void onDraw(Canvas canvas) {
				Core.graphics.render(canvas);
			}

			@Override
			public boolean onTouchEvent(MotionEvent event) {
				engine.current.onTouchEvent(event);
				return true;
			}
		};
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		adHeight = (int) (AdSize.BANNER.getHeight() * metrics.density);
		adLeft = (metrics.widthPixels - (int) (AdSize.BANNER.getWidth() * metrics.density)) / 2;
		defaultAdLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		defaultAdLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// Parked far above the screen.
		defaultAdLayout.setMargins(adLeft, -1000, 0, 0);
		adLayout = defaultAdLayout;
		adView = new AdView(this, AdSize.BANNER);
		adView.setAdListener(ad -> adReceived = true);
		RelativeLayout layout = new RelativeLayout(this);
		layout.addView(gameView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		layout.addView(adView, adLayout);
		setContentView(layout);
		adView.loadAd(new AdRequest());

		engine = new GameEngine();
		engine.setScreen(engine.mainMenu);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Core.audio.resumeAll();
		engine.paused = false;
		engine.current.resetMode();
		lastFrame = SystemClock.uptimeMillis();
		handler.post(frame);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Core.audio.pauseAll();
		engine.paused = true;
		engine.current.onBack();
		handler.removeCallbacks(frame);
	}

	/**
	 * Keys go to the screens; the back key does not finish the activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		GameEngine.TouchInput.handleKey(keyCode);
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	/**
	 * Saves the progress and finishes the activity.
	 */
	public static void exit() {
		SaveManager.saveToFile();
		instance.finish();
	}

	public static void exitToMenu() {
		engine.setScreen(engine.mainMenu);
	}

	public void applyAdLayout() {
		adView.setLayoutParams(adLayout);
	}

	public void setAdLayout(RelativeLayout.LayoutParams layout) {
		adLayout = layout;
		applyAdLayout();
	}

	public boolean hasAdView() {
		return adView != null;
	}

	/**
	 * Whether the banner is shown.
	 */
	public boolean isAdEnabled() {
		return adView.getVisibility() == View.VISIBLE;
	}

	public void setAdEnabled(boolean enabled) {
		adView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	/**
	 * Whether an ad has arrived since this was last cleared.
	 */
	public boolean isAdReceived() {
		return adReceived;
	}

	public void setAdReceived(boolean received) {
		adReceived = received;
	}

	public boolean isLandscape() {
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}
}
