/*
 * Places and draws a top-corner button from theme bitmaps. LEFT uses the left beam at the
 * top-left. RIGHT and PAUSE share the right beam at the top-right and differ only in the overlay
 * drawn when enabled.
 */
package com.zalsario.lightpath;

import android.graphics.Bitmap;
import android.graphics.Canvas;

final class SideIcon extends ToggleButton {
	enum Side {
		LEFT,
		RIGHT,
		PAUSE,
	}
	
	private Side side;
	
	public SideIcon(Side side) {
		this.side = side;
	}
	
	public final void layout(float viewportRight, ThemeRenderer resources) {
		if (side == Side.LEFT) {
			final Bitmap icon = resources.beamRender;
			bounds.left = 0;
			bounds.right = icon.getWidth();
			bounds.top = 0;
			bounds.bottom = icon.getHeight();
			
			// Trims a quarter of the bitmap height from the inner edge, so bounds is narrower than
			// the drawn image. Example: a 100 px tall icon loses 25 px.
			bounds.right -= bounds.bottom * 0.5f * 0.5f;
		} else {
			final Bitmap icon = resources.beamRenderAlt;
			bounds.left = viewportRight - icon.getWidth();
			bounds.right = viewportRight;
			bounds.top = 0;
			bounds.bottom = icon.getHeight();
			bounds.left += bounds.bottom * 0.5f * 0.5f;
		}
	}

	public final void draw(Canvas canvas, ThemeRenderer resources) {
		// The alternate beam shows only while a press is still held.
		final boolean highlighted = this.pressed && this.held;
		if (side == Side.LEFT) {
			final Bitmap beam = highlighted ? resources.beamRenderB : resources.beamRender;
			canvas.drawBitmap(beam, 0, 0, null);
			if (this.enabled) {
				canvas.drawBitmap(resources.hornLeft, 0, 0, null);
			}
		} else {
			final Bitmap beam = highlighted ? resources.beamRenderC : resources.beamRenderAlt;
			canvas.drawBitmap(beam, canvas.getWidth() - beam.getWidth(), 0, null);
			if (this.enabled) {
				final Bitmap horn = (side == Side.RIGHT) ? resources.hornRight : resources.sliceImage;
				// Align horn to the right edge
				canvas.drawBitmap(horn, canvas.getWidth() - horn.getWidth(), 0, null);
			}
		}
	}
}
