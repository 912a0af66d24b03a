/*
 * Static drawing and input helpers: a string hash, inset bounds at 5% of the canvas width, and a
 * two-layer rounded frame. drawFrame shrinks the RectF it is given, leaving the inner area inside
 * both layers in it.
 */
package com.zalsario.lightpath;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

public final class DrawUtils {
	public static void endTrace() { }
	
	public static final Object lock = new Object();
	
	public static long beginTrace() {
		return 0;
	}
	
	/**
	 * Multiplier 31, since (mult << 5) - mult is 31·mult, so each char is weighted by 31^i counted
	 * from the first char, and overflow wraps. Example: "ab" gives 97 + 98·31 = 3135.
	 */
	public static int hashString(String str) {
		int hash = 0;
		int mult = 1;
		char[] chars = str.toCharArray();
		for (char c : chars) {
			hash += (int)c * mult;
			mult = (mult << 5) - mult;
		}
		return hash;
	}
	
	private static void setBounds(RectF bounds, float width, float height) {
		final float padding = width * 0.05f;
		bounds.set(padding, padding, width - padding, height - padding);
	}

	public static void setInsetBounds(RectF bounds, float width, float height) {
		setBounds(bounds, width, height);
		// p is a quarter of the 5% padding. Example: at width 800 the padding is 40 and p is 10,
		// so left and right move in 40 more and top and bottom 50 more.
		final float p = 0.05f * width * 0.25f;
		bounds.left += 4 * p;
		bounds.right -= 4 * p;
		bounds.top += 5 * p;
		bounds.bottom -= 5 * p;
	}
	
	public static void drawFrame(RectF bounds, Paint paint, Canvas canvas, Tier res) {
		final float width = canvas.getWidth();
		final float height = canvas.getHeight();
		final float padding = width * 0.05f;		
		final float thickness = padding * 0.25f;
		
		paint.setColor(res.tones.textTone);
		setBounds(bounds, width, height);
		canvas.drawRoundRect(bounds, padding, padding, paint);

		bounds.left += thickness;
		bounds.right -= thickness;
		bounds.top += thickness;
		bounds.bottom -= thickness;
		
		paint.setColor(res.tones.lightTone);
		canvas.drawRoundRect(bounds, padding - thickness, padding - thickness, paint);
		
		bounds.left += thickness * 2;
		bounds.right -= thickness * 2;
		bounds.top += thickness * 2;
		bounds.bottom -= thickness * 2;
	}
	
	static final class TapDetector {
		private boolean pressed;
		public boolean tapped;
		
		public TapDetector() {
			reset();
		}
		
		public final void reset() {
			pressed = false;
			tapped = false;
		}
		
		/**
		 * A tap needs a DOWN before an UP, and tapped stays set until reset.
		 */
		public final void onEvent(final int action) {
			if (action == MotionEvent.ACTION_DOWN) {
				pressed = true;
			} else if (action == MotionEvent.ACTION_UP && pressed) {
				tapped = true;
			}
		}
	};

}
