/*
 * Wraps child views in a padded frame and draws a rectangle outline over them that fades from
 * opaque to invisible once started. start records the start time and posts frameRunnable. On each
 * tick it maps elapsed time through a cubic ease-out to outlineAlpha, invalidates, and reposts
 * itself every 16 ms until 500 ms have passed. dispatchDraw paints the outline with that alpha
 * after the children, so it sits on top. The running flag makes repeated start or stop calls do
 * nothing.
 */
package com.lorvera.statusforshare;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

public class PulseOutlineView extends FrameLayout implements Animatable {

	private boolean running = false;
	private long startTime;
	private Paint paint;
	private float outlineAlpha = 1.0f;

	// Cubic ease-out curve
	private final Interpolator easeInterpolator = new Interpolator() {
		@Override
		public float getInterpolation(float t) {
			t -= 1.0f;
			return t * t * t + 1.0f;
		}

	};

	// Fades the outline out over 500 ms, redrawing roughly every frame
	private final Runnable frameRunnable = new Runnable() {
		@Override
		public void run() {
			long currentTime = AnimationUtils.currentAnimationTimeMillis();
			long elapsedTime = currentTime - startTime;
			// The final frame sets alpha to exactly 0 instead of interpolating, so the outline
			// ends fully transparent.
			if (elapsedTime >= 500) {
				outlineAlpha = 0.0f;
				invalidate();
				stop();
			} else {
				// The input runs from 1 down to 0, so the fade starts slowly and speeds up. At 250
				// ms the input is 0.5 and alpha is 0.875; at 450 ms the input is 0.1 and alpha is
				// 0.271.
				outlineAlpha = easeInterpolator.getInterpolation(1.0f - (float) elapsedTime / 500);
				invalidate();
				postDelayed(this, 16);
			}
		}
	};

	public PulseOutlineView(Context context) {
		super(context);
		initPaint();
	}

	private void initPaint() {
		this.paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(DisplayUtils.dpToPx(getResources(), 2));
		paint.setColor(getResources().getColor(R.color.holo_blue));
		paint.setStyle(Paint.Style.STROKE);
		setPadding(DisplayUtils.dpToPx(getResources(), 10), DisplayUtils.dpToPx(getResources(), 10), DisplayUtils.dpToPx(getResources(), 10),
				DisplayUtils.dpToPx(getResources(), 10));
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// The 5 dp inset is half the 10 dp padding, so the outline lies between the view's edge
		// and its children.
		int margin = DisplayUtils.dpToPx(getResources(), 5);

		// The color follows the static JazzyViewPager.outlineColor on every draw, replacing the
		// holo_blue set in initPaint.
		if(paint.getColor() != JazzyViewPager.outlineColor)
		{
			paint.setColor(JazzyViewPager.outlineColor);
		}

		// Maps alpha 0..1 to 0..255; for example, 0.875 gives 223.
		paint.setAlpha((int)(outlineAlpha * 255));
		canvas.drawRect(new Rect(margin, margin, getMeasuredWidth() - margin,
				getMeasuredHeight() - margin), paint);
	}

	@Override
	public boolean isRunning() {
		return running;
	}

	/**
	 * Nothing is invalidated here, so the new alpha appears on the next draw.
	 */
	public void setOutlineAlpha(float alpha)
	{
		this.outlineAlpha = alpha;
	}

	@Override
	public void start() {
		if (running) {
			return;
		}
		running = true;
		startTime = AnimationUtils.currentAnimationTimeMillis();
		post(frameRunnable);
	}

	@Override
	public void stop() {
		if (!running) {
			return;
		}
		running = false;
		// Removing the pending runnable ends the frame loop even midway through the 500 ms fade.
		removeCallbacks(frameRunnable);
	}
}
