// Stand-in for a class of the outside ads SDK (com.google.ads), not part of this project: no
// network; it shows a plain placeholder banner and "receives" an ad as soon as one is requested,
// then a new one every 30 s, as a live banner refreshes.
package com.google.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * A banner of the given size.
 */
public class AdView extends View {
	private final AdSize size;
	private final Paint paint = new Paint();
	private AdListener listener;
	private final Runnable refresh = () -> loadAd(null);

	public AdView(Context context, AdSize size) {
		super(context);
		this.size = size;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Request an ad; the stand-in tells its listener at once that one arrived, and again every 30 s
	 * (a new request restarts that count rather than adding a second one).
	 */
	public void loadAd(AdRequest request) {
		listener.onReceiveAd(this);
		removeCallbacks(refresh);
		postDelayed(refresh, 30000);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension((int) (size.getWidth() * density), (int) (size.getHeight() * density));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.DKGRAY);
		paint.setColor(Color.WHITE);
		paint.setTextSize(getHeight() / 2f);
		canvas.drawText("AD", getWidth() / 2f - paint.measureText("AD") / 2, getHeight() * 0.7f, paint);
	}
}
