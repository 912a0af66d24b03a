/*
 * Lays out a hexagon board inside a screen rectangle and pre-renders the node, glow, badge and
 * select sprites that are drawn for it. The constructor calls layout first, which fixes cellSize
 * and the screen position of grid cell (0, 0), and only then builds the bitmaps, all sized from
 * cellSize. createNodeBitmap stacks shrinking rounded hexagons drawn by drawHexagon, and drawArrow
 * paints a badge over a node bitmap that is already finished. After construction, setOffset moves
 * the board, and toScreen and toGrid convert points using the current centre, so they follow every
 * shift.
 */
package com.zalsario.lightpath;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.FloatMath;

import junit.framework.Assert;

/**
 * Builds the cell bitmaps for one board and keeps the mapping between grid and screen coordinates.
 * Every bitmap size follows from cellSize.
 */
final class BoardLayout {

	/**
	 * Plain node in the base colour. dotBitmap starts as an identical but separate bitmap and then
	 * gets the badge painted over it.
	 */
	public Bitmap hexBitmap;
	/**
	 * White square, 2 * ceil(cellSize) pixels on a side, whose alpha fades radially from the
	 * centre.
	 */
	public Bitmap glowBitmap;
	public Bitmap ringBitmap;
	/**
	 * Both are built with glow set: an inner-colour fill under a core-coloured disc, and
	 * arrowRingBitmap also has an outer-colour band.
	 */
	public Bitmap arrowBitmap;
	public Bitmap arrowRingBitmap;
	/**
	 * Plain nodes with drawArrow's badge on top. dotArrowBitmap adds the halo glow and uses the
	 * full halo colour for the badge fill.
	 */
	public Bitmap dotBitmap;
	public Bitmap dotArrowBitmap;
	/**
	 * selectBitmap has the selected flag and gets a core-colour fill. selectRingBitmap has the
	 * maybe flag and gets an inner-colour fill.
	 */
	public Bitmap selectBitmap;
	public Bitmap selectRingBitmap;
	public Bitmap levelSelectBitmap;

	public float originX, originY;
	/**
	 * The bounds after any fitEdgeCells inset, plus the screen length of one grid unit: columns
	 * sit 1.5 cellSize apart, and a row step is sqrt(3) * cellSize.
	 */
	public float left, top, width, height, cellSize;
	public float shiftX, shiftY;

	/**
	 * Screen position of grid (0, 0), including the current setOffset shift.
	 */
	public float centerX, centerY;

	private float baseCenterX, baseCenterY;

	public BoardLayout(
			Level board,
			float originX,
			float originY,
			ThemeRenderer themeRenderer,
			final RectF bounds,
			boolean fitEdgeCells
	) {
		DrawUtils.beginTrace();
		// Layout must run first, because cellSize stays zero until it does and every bitmap below
		// is sized from it.
		layout(board, originX, originY, bounds, fitEdgeCells);

		Tier theme = themeRenderer.theme;
		// createNodeBitmap returns a new bitmap on every call, so drawing on dotBitmap later never
		// touches hexBitmap.
		hexBitmap = createNodeBitmap(false, false, false, false, theme.palette);
		glowBitmap = createGlowBitmap();
		levelSelectBitmap = null;

		selectBitmap = null;
		selectRingBitmap = null;
		ringBitmap = null;
		arrowBitmap = null;
		arrowRingBitmap = null;
		dotBitmap = null;
		dotArrowBitmap = null;

		// Level boards get only the select bitmaps and other boards only the ring, arrow and dot
		// ones. Whichever set is not built stays null.
		if (board.type != Level.LevelType.None) {
			selectBitmap = createNodeBitmap(false, false, true, false, theme.palette);
			selectRingBitmap = createNodeBitmap(false, false, false, true, theme.palette);

			// Is this a leveldef board? If so, cell 0 will have special contents.
			Level.Cell zero = board.getCell(board.cellIndexAt(0.0f, 0.0f));
			// The star bitmap is built only when cell zero has kind 100, or kind 101 with a param
			// that fits in 16 bits. Such a board must be a level-select board.
			if (zero.kind == 100 || (zero.kind == 101 && zero.param >= 0 && zero.param <= 0xffff)) {
				// junit's assertTrue throws AssertionFailedError, so a cell zero of this kind on
				// any other board type aborts construction.
				Assert.assertTrue(board.type == Level.LevelType.LevelSelect);
				levelSelectBitmap = ThemeRenderer.createStarBitmap(cellSize * 0.16f);
			}
		} else {
			ringBitmap = createNodeBitmap(true, false, false, false, theme.palette);
			arrowBitmap = createNodeBitmap(false, true, false, false, theme.palette);
			arrowRingBitmap = createNodeBitmap(true, true, false, false, theme.palette);
			dotBitmap = createNodeBitmap(false, false, false, false, theme.palette);
			drawArrow(dotBitmap, theme, false);
			dotArrowBitmap = createNodeBitmap(false, false, false, false, theme.palette);
			drawArrow(dotArrowBitmap, theme, true);
		}
		DrawUtils.endTrace();
	}

	private Bitmap createGlowBitmap() {
		// The cast binds before the multiply, so cellSize 40.3 gives 41 * 2 = 82 pixels.
		int size = (int)FloatMath.ceil(cellSize) * 2;
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		int samples = 16;
		int []colors = new int[samples];
		// Alpha falls from 1 to 0, first as 1 - 2y² and then as 2(y - 1)². Both halves give 0.5 at
		// y = 0.5. Sample 0 gets alpha 253 and the last gets 0, so CLAMP leaves the square's
		// corners clear.
		for (int i = 0; i < samples; i++) {
			final float center = 0.5f;
			float y = (1.0f / samples) * (i + 1);
			float x;
			if (y < center)
				x = 1.0f - 2.0f * y * y;
			else
				x = 2.0f * y * y - 4.0f * y + 2.0f;
			int color = Color.argb((int)(255.0f * x + 0.5f), 255, 255, 255);
			colors[i] = color;
		}
		Paint paint = new Paint();
		paint.setAntiAlias(false);
		float radius = 0.5f * size;
		// With null positions, RadialGradient spreads the 16 colours evenly from the centre out to
		// the radius.
		paint.setShader(new RadialGradient(radius, radius,
				radius, colors, null, Shader.TileMode.CLAMP));
		canvas.drawPaint(paint);

		return bitmap;
	}

	private Bitmap createNodeBitmap(
			boolean ring,
			boolean glow,
			boolean selected,
			boolean maybe,
			Tier.Palette palette
	) {
		// The flags choose the layers: ring adds an outer-colour band, glow adds a core-coloured
		// disc, and glow, maybe, ring and selected pick the fill colour.
		final float widthExtrusion = 1.075f;
		// For cellSize 40 the radius is 86, and the bitmap is 86 by 75 pixels because the height
		// is radius * sqrt(3) / 2.
		final float radius = cellSize * 2.0f * widthExtrusion;

		final int pixelWidth = (int)(0.99f + radius);	// bias up to cover antialiasing
		final int pixelHeight = (int)(0.99f + radius * FloatMath.sqrt(3) * 0.5f);

		Bitmap bitmap = Bitmap.createBitmap(pixelWidth, pixelHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		// bezel sets how far out the corner arc centres sit, and rounding sets the arc size. Both
		// are fractions of half the bitmap width.
		float bezel = 0.65f;
		float rounding = 0.35f;

		float radX, arcX;
		// Corner arcs sit radX out from the centre with radius arcX. For cellSize 40 that is about
		// 28 and 13, reaching 41 of the 43-pixel half-width.
		radX = 0.5f * radius * bezel;
		arcX = FloatMath.sqrt(3) * 0.5f * (radius * 0.5f * rounding);

		float centerX = pixelWidth * 0.5f;
		float centerY = pixelHeight * 0.5f;

		RectF rect = new RectF();
		Path path = new Path();
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(0.0f);

		paint.setColor(palette.rim);

		drawHexagon(centerX, centerY, radX, arcX, rect, path, paint, canvas);
		// Each inner layer shrinks both values by the same amount, so the layer outside it shows
		// as an even band.
		radX -= cellSize * 0.075f;
		arcX -= cellSize * 0.075f;

		if (ring) {
			paint.setColor(palette.outer);
			drawHexagon(centerX, centerY, radX, arcX, rect, path, paint, canvas);
			// The ring band is 0.4 of the rim step, which is 1.2 pixels for cellSize 40.
			radX -= cellSize * 0.075f * 0.4f;
			arcX -= cellSize * 0.075f * 0.4f;
		}

		// Glow wins over ring: a glowing ring node is filled with the inner colour, and the core
		// colour appears only as the centre disc.
		if (glow || maybe)
			paint.setColor(palette.inner);
		else if (ring || selected)
			paint.setColor(palette.core);
		else
			paint.setColor(palette.base);

		drawHexagon(centerX, centerY, radX, arcX, rect, path, paint, canvas);

		if (glow) {
			paint.setColor(palette.core);
			canvas.drawCircle(centerX, centerY,
					cellSize * 0.649519f, paint);
		}

		return bitmap;
	}

	// Draws a hexagon with rounded corners; each corner is an arc centred at the given radius.
	private static void drawHexagon(float centerX, float centerY, float radius, float arc,
								RectF rect, Path path, Paint paint, Canvas canvas) {
		path.reset();
		// Each 60-degree arc is centred on its corner's direction, so its ends are tangent to the
		// straight edges arcTo draws between corners. degrees and angle must stay in step.
		for (int side = 0; side < 6; side++) {
			float degrees = 0.0f + 60.0f * side;
			// Corner 0 lies on +x, so the shape has corners at left and right and flat edges top
			// and bottom. This matches columns spaced 1.5 cellSize apart.
			float angle = 1.0471976f * side;
			float cos = FloatMath.cos(angle);
			float sin = FloatMath.sin(angle);
			float x = radius * cos + centerX;
			float y = radius * sin + centerY;
			rect.left = x - arc;
			rect.right = x + arc;
			rect.top = y - arc;
			rect.bottom = y + arc;
			// On an empty path the first arcTo starts the contour. Each later arcTo adds a
			// straight line from the previous arc's end, and those lines form the edges; close
			// adds the last one.
			path.arcTo(rect, degrees - 30.0f, 60.0f);
		}

		path.close();
		canvas.drawPath(path, paint);
	}

	/**
	 * Draws onto a bitmap that already holds a node, so the hexagon stays underneath.
	 */
	private void drawArrow(Bitmap bitmap, Tier theme, boolean glow) {
		Canvas canvas = new Canvas(bitmap);
		float width = bitmap.getWidth();
		float height = bitmap.getHeight();
		float centerX = width * 0.5f;
		float centerY = height * 0.5f;
		// Every badge colour comes from the theme's halo colour: full strength for the glowing
		// fill, half for the plain fill, and a third for the outlines.
		int palette = theme.palette.halo;
		int red = Color.red(palette);
		int green = Color.green(palette);
		int blue = Color.blue(palette);
		// asin(0.8) is about 53.13 degrees, so the two arcs end where flat chords cut the circle
		// at 0.8 of the radius. That is the same height as headRadius.
		float asinDegrees = 180.0f / (float)Math.PI * (float)Math.asin(0.8f);
		// For cellSize 40 the badge circle has radius 16, and its flat cuts sit 12.8 pixels above
		// and below the centre.
		float radius = cellSize * 0.4f;
		float headRadius = radius * 0.8f;

		if (glow) {
			final int samples = 16;
			int []colors = new int[samples];
			for (int i = 0; i < samples; i++) {
				final float center = 0.5f;
				float y = (1.0f / samples) * (i + 1);
				float x;
				if (y < center)
					x = 1.0f - 2.0f * y * y;
				else
					x = 2.0f * y * y - 4.0f * y + 2.0f;
				int color = Color.argb((int)(255.0f * x + 0.5f), red, green, blue);
				colors[i] = color;
			}
			Paint paint = new Paint();
			paint.setAntiAlias(false);
			// The gradient's radius is half the bitmap height. Beyond it, CLAMP repeats the last,
			// fully transparent colour, which SCREEN leaves unchanged.
			paint.setShader(new RadialGradient(centerX, centerY,
					centerY, colors, null, Shader.TileMode.CLAMP));
			// SCREEN only brightens, so the halo lightens the hexagon without covering it.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
			canvas.drawPaint(paint);
		}

		Path path = new Path();
		RectF rect = new RectF();
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		rect.set(centerX - radius, centerY - radius,
				centerX + radius, centerY + radius);
		// The second arcTo draws the bottom chord from the right arc's lower end across to the
		// left arc, and close adds the top chord.
		path.arcTo(rect, -asinDegrees, asinDegrees * 2.0f);
		path.arcTo(rect, 180.0f - asinDegrees, asinDegrees * 2.0f);
		path.close();
		if (glow)
			paint.setColor(palette);
		else
			paint.setColor(Color.rgb(red / 2, green / 2, blue / 2));
		paint.setStyle(Paint.Style.FILL);
		canvas.drawPath(path, paint);

		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.rgb(red / 3, green / 3, blue / 3));
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.BUTT);
		paint.setStrokeWidth(radius * 0.1f);
		canvas.drawPath(path, paint);

		// With five bones, y advances 5 * 2 * headInset = 2 * boneSpan, ending as far below centre
		// as it started above. x = width - x mirrors each step across the centre.
		float boneSpan = headRadius * 0.9f;
		float headInset = boneSpan * 0.2f;
		float tailInset = radius * 0.4f - headInset;
		float direction = -90.0f;
		float odd = 180.0f;
		float x = centerX - tailInset;
		float y = centerY - boneSpan;
		path.reset();
		// The path starts on the top flat cut, directly above the first turn, so arcTo's leading
		// line drops straight down into that turn.
		path.moveTo(x - headInset, centerY - headRadius);
		final int bones = 5;
		// Each pass ends a quarter turn on one side, runs straight across, and starts a quarter
		// turn on the other side, which the next pass completes. The result is a meander of
		// horizontal runs 2 * headInset apart, joined by half-circle turns.
		for (int i = 0; i < bones; i++) {
			rect.set(x - headInset, y - headInset, x + headInset, y + headInset);
			path.arcTo(rect, odd, direction);
			x = width - x;
			y += headInset * 2;
			rect.set(x - headInset, y - headInset, x + headInset, y + headInset);
			path.arcTo(rect, odd + direction + 180.0f, -direction);
			odd = 180.0f - odd;
			direction = -direction;
		}
		// After five passes x is on the right, so this final line drops straight from the last
		// turn to the bottom flat cut.
		path.lineTo(centerX + tailInset + headInset, centerY + headRadius);

		// The path and paint are reused, and the paint is still stroking in the one-third colour.
		paint.setStrokeWidth(0.18f * radius);
		canvas.drawPath(path, paint);
	}

	private void layout(Level board, float originX, float originY,
							final RectF bounds, boolean fitEdgeCells) {
		this.originX = originX;
		this.originY = originY;
		left = bounds.left;
		top = bounds.top;
		width = bounds.right - bounds.left;
		height = bounds.bottom - bounds.top;

		// Only the left edge moves in: width 500 gives left + 60 and width 440.
		if (fitEdgeCells) {
			float inset = 0.12f * width;
			left += inset;
			width -= inset;
		}

		// Measure the largest overhang of any column above and below the first row.
		float overhangLeft = 0.0f;
		float overhangRight = 0.0f;
		int columns = board.columnCount();
		// Each column is skewed half a row step per column. low is how many row steps a column's
		// first cell sits above row 0, and high is how far its last cell sits below. For example,
		// column 2 with offset 0 and three cells gives 1 and 1.
		for (int x = 0; x < columns; x++) {
			Level.Column column = board.getColumn(x);
			float low = 0.5f * x - column.offset;
			float high = column.cells.length - 1.0f - low;
			overhangLeft = Math.max(overhangLeft, low);
			overhangRight = Math.max(overhangRight, high);
		}

		// Columns sit 1.5 cellSize apart and a hexagon is 2 wide, so five columns need 8 units
		// across. Height needs sqrt(3) per row spanned.
		float maxCellWidth = 2.0f + 1.5f * (columns - 1);
		float maxCellHeight = FloatMath.sqrt(3) * (1.0f + overhangLeft + overhangRight);
		cellSize = Math.min(width / maxCellWidth, height / maxCellHeight);
		// centerX is column 0's centre. For width 500 and five columns, cellSize is at most 62.5
		// and centerX is left + 62.5.
		centerX = left + 0.5f * width - 0.5f * cellSize * (maxCellWidth - 2.0f);
		centerY = top + 0.5f * height - 0.5f * cellSize * (maxCellHeight - FloatMath.sqrt(3));

		// Pushes row 0 down past the largest overhang above it.
		centerY += cellSize * overhangLeft * FloatMath.sqrt(3);

		// The base is kept so that setOffset replaces the previous shift instead of adding to it.
		baseCenterX = centerX; baseCenterY = centerY;
		shiftX = shiftY = 0.0f;
	}

	/**
	 * Each call replaces the previous shift, so setOffset(0, 0) restores the position that layout
	 * computed.
	 */
	public final void setOffset(float offsetX, float offsetY) {
		shiftX = offsetX; shiftY = offsetY;
		centerX = baseCenterX + offsetX; centerY = baseCenterY + offsetY;
	}

	/**
	 * Inverse of toScreen. posX is converted first because the skew term for posY needs the grid
	 * X.
	 */
	public final void toGrid(BoardRenderer.Point position) {
		// The result is fractional; nothing here snaps it to a cell.
		position.posX = (position.posX - centerX) / (cellSize * 1.5f);
		position.posY = (position.posY - centerY) / (cellSize * FloatMath.sqrt(3)) + (position.posX * 0.5f);
	}

	public final void toScreen(BoardRenderer.Point position) {
		// Must run before posX is converted. Grid (2, 3) lands at centerY + 2 * sqrt(3) * cellSize
		// and centerX + 3 * cellSize.
		position.posY = position.posY - position.posX * 0.5f;
		position.posY = position.posY * (cellSize * FloatMath.sqrt(3)) + centerY;
		position.posX = position.posX * (cellSize * 1.5f) + centerX;
	}
}
