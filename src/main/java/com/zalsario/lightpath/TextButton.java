/*
 * Draws a rounded, outlined button with a centred label, scaled to the screen width. layout sets
 * the box, text size, corner radius, stroke and outline colour, so it has to run before draw. The
 * label stays null until setLabel is called.
 */
package com.zalsario.lightpath;

import android.graphics.Canvas;
import android.graphics.Paint;

final class TextButton extends ToggleButton {
	private Paint paint;
	private String label;
	private float radius;
	private float stroke;
	private int textColor;
	private float anchorX, anchorY;
	
	public TextButton(float anchorX, float anchorY) {
		this.anchorX = anchorX;
		this.anchorY = anchorY;
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		label = null;
		radius = 0;
		stroke = 0;
	}
	
	/**
	 * The box is 25% × 10% of width, for example 200 × 80 at width 800. The anchor is the
	 * fraction of the box placed at (centerX, top). (0.5, 0) centers it horizontally with its
	 * top edge at top.
	 */
	public final void layout(float centerX, float top, float width) {
		final float w = 0.25f * width;
		final float h = 0.1f * width;
		bounds.left = centerX - anchorX * w;
		bounds.top = top - anchorY * h;
		// Equal to left + w and top + h.
		bounds.right = w * (1 - anchorX) + centerX;
		bounds.bottom = h * (1 - anchorY) + top;
		paint.setTextSize(0.05f * width);
		radius = h * 0.25f;
		stroke = 0.005f * width;
		textColor = Colors.outlineColor;
	}
	
	public final void draw(Canvas canvas, ThemeRenderer resources) {
		final float left = bounds.left;
		final float right = bounds.right;
		final float top = bounds.top;
		final float bottom = bounds.bottom;
		final float radius = this.radius;
		paint.setColor(textColor);
		canvas.drawRoundRect(bounds, radius, radius, paint);
		// Insets bounds by the stroke for the fill, and restores the saved edges at the end so the
		// next draw starts from the layout box.
		bounds.left += stroke;
		bounds.right -= stroke;
		bounds.top += stroke;
		bounds.bottom -= stroke;
		
		final float innerRadius = radius - stroke;
		if (this.pressed && this.held) {
			paint.setColor(Colors.periwinkle);
		} else {
			paint.setColor(Colors.navyShade);
		}
		canvas.drawRoundRect(bounds, innerRadius, innerRadius, paint);
		paint.setColor(Colors.textWhite);
		paint.setTypeface(resources.titleTypeface);
		// A disabled label draws at 64 of 255 alpha, and the alpha is reset afterwards.
		paint.setAlpha(enabled ? 255 : 64);
		// Baseline at 67% of the box height. Example: top 100 and bottom 180 put it at y 153.6.
		canvas.drawText(label, (left + right) * 0.5f, top + (bottom - top) * (0.67f), paint);
		paint.setAlpha(255);
		bounds.left = left;
		bounds.right = right;
		bounds.top = top;
		bounds.bottom = bottom;
	}
	
	public final void setLabel(String label) {
		this.label = label;
	}
}
