package com.zalsario.lightpath;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.FloatMath;

import java.util.ArrayList;

import junit.framework.Assert;

/**
 * Draws a board in two layers. rebuild prerenders the static glows and tile icons for a level into
 * an offscreen bitmap, and drawFrame blits that bitmap and draws the animated parts on top.
 * drawFrame reads layout and buffer, so rebuild must run first. The Point, rectangles, matrix and
 * stroke paint are shared scratch objects, so drawing calls must not overlap.
 */
final class BoardRenderer {
    /** Radius factors for the rotation rings. */
    private final float[] ringScales = new float[] {0.80f, 0.85f, 0.90f, 0.95f, 1.00f};
    /** Relative width of the rotation rings. */
    private final float[] ringWidths = new float[] {0.125f, 0.10f, 0.10f, 0.125f, 0.10f};
    /** Rotation speed of each ring, in revolutions per unit of touch time. */
    private final float[] ringPhases = new float[] {0.30f, -0.27f, 0.21f, -0.37f, 0.41f};
    /** Whether each ring is drawn as one half arc rather than two quarter arcs. */
    private final boolean[] ringFlipped = new boolean[] {false, true, true, false, true};

    /** Layout of the current board; replaced by {@link #rebuild}. */
    public BoardLayout layout;

    /** Pre-rendered static parts of the current layout. */
    private Bitmap buffer = null;

    /**
     * strokePaint uses SCREEN transfer, so overlapping strokes brighten instead of covering.
     * Width, colour and alpha are set anew at each use.
     */
    private Paint strokePaint;
    private Paint textPaint;
    private Paint lampPaint;
    private Paint fillPaint;
    private Paint arcPaint;

    /** Translucent paint for the rotation rings and handles. */
    private Paint glowPaint;

    /** Darkens the edges of the canvas with a radial gradient. */
    private Paint clearPaint;

    /** Left-aligned white label paint. */
    private Paint labelPaint;

    /** Translucent red paint. */
    private Paint errorPaint;

    /**
     * Both outlines are in unit cell coordinates around the origin, and the cell matrix in
     * drawCells scales and rotates them.
     */
    private Path wedgePath;
    private Path barPath;

    /** Reusable point instance. */
    private Point pointBuffer;

    /** Pre-allocated temporary rectangles. */
    private RectF bounds, innerBounds;

    /** Pre-allocated transform matrix. */
    private Matrix matrix;

    /**
     * Constructs a new, empty board layout canvas.
     *
     * @param theme Runtime appearance parameters.
     */
    public BoardRenderer(ThemeRenderer theme) {
        final PorterDuffXfermode additive = new PorterDuffXfermode(PorterDuff.Mode.SCREEN);
        Paint p;

        p = strokePaint = new Paint();
        p.setAntiAlias(true);
        p.setStrokeJoin(Paint.Join.BEVEL);
        p.setStrokeCap(Paint.Cap.ROUND);
        p.setStyle(Paint.Style.STROKE);
        p.setXfermode(additive);
        p.setFilterBitmap(true);

        glowPaint = p = new Paint();
        p.setAntiAlias(true);
        p.setColor(Color.argb(128, 255, 48, 16));
        p.setStrokeWidth(4);
        p.setStrokeJoin(Paint.Join.ROUND);
        p.setXfermode(additive);

        labelPaint = p = new Paint();
        p.setAntiAlias(true);
        p.setColor(Color.argb(0xff, 0xff, 0xff, 0xff));
        p.setTextAlign(Paint.Align.LEFT);
        p.setTypeface(theme.titleTypeface);

        errorPaint = p = new Paint();
        p.setAntiAlias(true);
        p.setColor(Color.argb(128, 255, 32, 32));

        textPaint = p = new Paint();
        p.setAntiAlias(true);
        p.setColor(Color.argb(48, 0xff, 0xff, 0xff));
        p.setTextAlign(Paint.Align.CENTER);
        p.setTypeface(theme.titleTypeface);

        lampPaint = p = new Paint();
        p.setAntiAlias(true);

        fillPaint = p = new Paint();
        p.setAntiAlias(true);
        p.setStyle(Paint.Style.FILL);

        arcPaint = p = new Paint();
        p.setAntiAlias(true);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeCap(Paint.Cap.ROUND);

        clearPaint = new Paint();
        clearPaint.setAntiAlias(false);

        pointBuffer = new Point();
        bounds = new RectF();
        innerBounds = new RectF();
        matrix = new Matrix();

        // bounds is borrowed here only as scratch while building the paths.
        final RectF r = bounds;

        /* Tester outline: a notched shape closed by an arc of the unit cell circle (degrees). */
        final float angle = 57.29578f * (float)Math.asin(0.699999988079071);

        // sin(angle) is 0.7, so on the radius 0.5 circle the arc ends sit at y = ±0.35, the same
        // height as the notch's top and bottom edges. The angle is about 44.4 degrees, and the
        // sweep runs from about 135.6 through 180 to about 224.4 degrees.
        final Path p2 = new Path();
        p2.moveTo(0.2f, -0.35f);
        p2.lineTo(0.2f, -0.1f);
        p2.lineTo(0.5f, -0.1f);
        p2.lineTo(0.5f, 0.1f);
        p2.lineTo(0.2f, 0.1f);
        p2.lineTo(0.2f, 0.35f);
        r.set(-0.5f, -0.5f, 0.5f, 0.5f);
        p2.arcTo(r, 180.0f - angle, angle * 2.0f);
        p2.close();
        this.wedgePath = p2;

        /* Recipient outline: an arc on the left joined to a thin vertical bar. */
        final float halfTheta = (float)Math.acos(7.450579886381092e-08) * 57.29578f;

        // halfTheta comes out just under 90 degrees, so the arc is a left half circle. This oval
        // is a circle of radius 0.4 centred at (-0.08, 0). The half arc runs from (-0.08, 0.4)
        // through (-0.48, 0) to (-0.08, -0.4), meeting the bar at x = -0.08.
        r.set(-0.48000002f, -0.40000004f, 0.32000005f, 0.40000004f);

        Path p3 = new Path();
        p3.arcTo(r, 180.0f - halfTheta, halfTheta * 2.0f);
        p3.lineTo(-0.08f, -0.50f);
        p3.lineTo(0.0f, -0.50f);
        p3.lineTo(0.0f, 0.50f);
        p3.lineTo(-0.08f, 0.50f);
        p3.close();
        this.barPath = p3;
    }

    /**
     * Draws the dynamic cell decorations and labels.
     *
     * @param level    Level model describing its grid layout.
     * @param board    State of the board.
     * @param theme    Theme parameters.
     * @param blink    {@code true} to draw in an "on" state.
     * @param pulse    Current scale factor for elements bouncing between 0.90 and 1.00.
     * @param canvas Graphics context.
     */
    private void drawCells(Level level, Board board, ThemeRenderer theme, boolean blink,
        float pulse, Canvas canvas) {
        final Matrix matrix = this.matrix;
        final Paint p = this.strokePaint;
        final RectF bounds = this.bounds;
        // Gauge bounds are in unit cell coordinates, used under the per-cell matrix. The
        // completion glow later overwrites them with screen coordinates.
        bounds.set(-0.4f, -0.4f, 0.4f, 0.4f);
        final Point p2 = this.pointBuffer;
        final float cellSize = layout.cellSize;
        /* Vertical distance between cell centres. */
        final float dH = 2.0f * 0.8660254f * cellSize;

        // dH is the square root of 3 times the cell size; with cellSize 40, centres are about 69.3
        // px apart. setMatrix below replaces the canvas matrix for one cell; each cell restores it,
        // so labels, lamps and the glow loop work in screen coordinates.
        canvas.save();
        final int columnCount = level.columnCount();
        for (int i = 0; i < columnCount; ++i) {
            final Level.Column column = level.getColumn(i);

            p2.posX = i;
            p2.posY = column.offset;
            layout.toScreen(p2);
            float cx = p2.posX;
            float cy = p2.posY;

            for (Level.Cell cell : column.cells) {
                final int kind = cell.kind;

                switch (kind) {
                case 2: {
                    final float ww = cell.param * 15.0f;

                    // Pre-operations apply to points in reverse order: each unit-space point is
                    // rotated by 15 degrees per param step, scaled by the cell size, then moved to
                    // the cell centre. A param of 3 turns the shape 45 degrees.
                    matrix.setTranslate(cx, cy);
                    matrix.preScale(layout.cellSize, layout.cellSize);
                    matrix.preRotate(ww);
                    canvas.save();
                    canvas.setMatrix(matrix);

                    fillPaint.setColor(Color.rgb(0, 0, 0));
                    canvas.drawPath(barPath, fillPaint);

                    p.setStrokeWidth(0.05f);
                    p.setColor(Color.rgb(96, 96, 96));
                    canvas.drawLine(0.0f, -0.5f, 0.0f, 0.5f, p);
                    canvas.restore();

                    break;
                }

                case 3: {
                    final float ww = 15.0f * cell.param;

                    matrix.setTranslate(cx, cy);
                    matrix.preScale(layout.cellSize, layout.cellSize);
                    matrix.preRotate(ww);
                    canvas.save();
                    canvas.setMatrix(matrix);

                    fillPaint.setColor(Color.rgb(0, 0, 0));
                    canvas.drawPath(wedgePath, fillPaint);

                    arcPaint.setStrokeWidth(0.06f);

                    float charge = cell.charge;
                    // A negative charge marks an overrun; its magnitude sets the gauge fill.
                    final boolean overrun = charge < 0.0f;
                    if (overrun) charge = -charge;

                    /* The gauge spans 64 degrees starting at 148 degrees. */
                    if (charge < 1.0f) {
                        // A charge of 0.25 fills 148 to 164 degrees and leaves 164 to 212
                        // unfilled. At 0 only the unfilled arc is drawn; at 1 or more, only the
                        // filled one. On overrun the unfilled part is dark and the filled part
                        // alternates between two reds with blink.
                        arcPaint.setColor(overrun ? Color.rgb(80, 0, 0) : Color.rgb(0, 255, 0));
                        canvas.drawArc(bounds,
                            148.0f + 64.0f * charge,
                            64.0f * (1.0f - charge), false, arcPaint);
                    }
                    if (charge > 0.0f) {
                        arcPaint.setColor(
                            overrun
                                ? ((blink) ? Color.rgb(255, 0, 0) : Color.rgb(160, 0, 0))
                                : Color.rgb(255, 0, 0));
                        canvas.drawArc(bounds, 148.0f, 64.0f * charge, false, arcPaint);
                    }
                    canvas.restore();
                    break;
                }

                case 100:
                case 101: {
                    final int labelId = cell.param;

                    // Ids in range are numbered entries shown one-based. Each board row holds 20
                    // entries, so id 47 reads row 2, tile 7 and shows "48".
                    if (labelId >= 0 && labelId < 65535) {
                        final boolean set = board.isTutorial(labelId);

                        String label = Integer.toString(labelId + 1);
                        float s = 0.8f * cellSize;
                        float y = cy + 0.3f * cellSize;

                        if (set) {
                            /* Draw the theme's mark and shift the number up. */
                            textPaint.setTextSize(0.4f * cellSize);
                            canvas.drawText(theme.labelTwentySeven, cx, cy + 0.16f * cellSize,
                                textPaint);

                            s = 0.6f * cellSize;
                            y = cy - 0.25f * cellSize;
                        }

                        textPaint.setTextSize(s);
                        canvas.drawText(label, cx, y, textPaint);

                        /* Three lamps show the count stored for this entry. */
                        if (kind != 101) {
                            final int count = board.getTile(labelId).score;
                            final Bitmap bitmap = layout.levelSelectBitmap;
                            final float width = bitmap.getWidth();
                            final float height = bitmap.getHeight();
                            final float dx = 0.98f * width;

                            // The lamps sit below the cell at cx - dx, cx and cx + dx. The first
                            // count lamps are opaque and the rest faint, so a count of 3 or more
                            // lights all three.
                            for (int i2 = 0; i2 < 3; ++i2) {
                                final float x = cx + (i2 - 1) * dx;
                                final float y2 = cy + 0.56f * cellSize;
                                final int color = (i2 < count)
                                    ? Color.argb(255, 255, 255, 0)
                                    : Color.argb(40, 255, 255, 0);

                                lampPaint.setColor(color);
                                canvas.drawBitmap(bitmap, x - 0.5f * width, y2 - 0.5f * height,
                                    lampPaint);
                            }
                        }
                        break;
                    }

                    // Ids -2 to -7 pick theme labels, and -1 draws nothing. Any other value,
                    // including ids of 65535 or more, fails the assertion.
                    if (labelId != -1) {
                        String label = null;
                        float s = 0.4f * cellSize;
                        float y = cy + 0.15f * cellSize;

                        switch (labelId) {
                        case -7:
                            label = theme.labelTwelve;
                            s = 0.25f * cellSize;
                            y = cy + 0.6f * cellSize;
                            break;
                        case -6:
                            label = theme.labelEleven;
                            s = 0.25f * cellSize;
                            y = cy - 0.45f * cellSize;
                            break;
                        case -5:
                            label = theme.labelTen;
                            s = 0.50f * cellSize;
                            y = cy + 0.2f * cellSize;
                            break;
                        case -4:
                            label = theme.labelSeventeen;
                            break;
                        case -3:
                            label = theme.labelThirteen;
                            break;
                        case -2:
                            label = theme.labelFourteen;
                            break;
                        default:
                            Assert.fail("Unknown button ID");
                            break;
                        }

                        textPaint.setTextSize(s);
                        canvas.drawText(label, cx, y, textPaint);
                    }
                    break;
                }

                default:
                    break;
                }
                // cy advances for every cell, including kinds with no decoration, so rows stay
                // aligned.
                cy += dH;
            }
        }
        canvas.restore();

        if (level.complete) {
            // The lighting filter tints the glow bitmap with the highlight colour. It is set on
            // the shared stroke paint and removed afterwards, so later path strokes are untinted.
            p.setColorFilter(new LightingColorFilter(theme.theme.palette.halo,
                Color.argb(0, 0, 0, 0)));
            // a is half the glow square's side; cellSize 40 and pulse 0.95 give a 152 px square.
            final float a = layout.cellSize * 2.0f * pulse;

            for (int i = 0; i < columnCount; ++i) {
                final Level.Column column = level.getColumn(i);

                p2.posX = i;
                p2.posY = column.offset;
                layout.toScreen(p2);
                float cx = p2.posX;
                float cy = p2.posY;

                for (Level.Cell cell : column.cells) {
                    if (cell.kind == 4) {
                        bounds.left = cx - a;
                        bounds.top = cy - a;
                        bounds.right = cx + a;
                        bounds.bottom = cy + a;

                        canvas.drawBitmap(layout.glowBitmap, null, bounds, p);
                    }
                    cy += dH;
                }
            }

            p.setColorFilter(null);
        }
    }

    /**
     * Draws the cells onto the graphics context.
     *
     * @param level    Level containing the cell layout.
     * @param theme    Theme parameters.
     * @param canvas Graphics context.
     */
    private void drawTileIcons(Level level, ThemeRenderer theme, Canvas canvas) {
        final Point p = this.pointBuffer;
        final RectF bounds = this.bounds;
        final Bitmap ring = this.layout.ringBitmap;
        final Bitmap arrow = this.layout.arrowBitmap;
        final Bitmap hex = this.layout.hexBitmap;
        final Bitmap dot = this.layout.dotBitmap;
        final Bitmap selectRing = this.layout.selectRingBitmap;

        Assert.assertNotNull(level);
        final int width = level.columnCount();
        Assert.assertTrue(width > 0);

        final float cellSize = layout.cellSize;
        final float dH = 2.0f * 0.8660254f * cellSize;

        /* Draw glows to use as a base tile. */
        {
            final Paint paint = new Paint();

            paint.setAntiAlias(false);
            paint.setFilterBitmap(true);

            final int accentColor = theme.theme.palette.outer;
            // The accent is moved halfway to white with integer halving, at alpha 128; an accent
            // of (0, 128, 255) gives (127, 191, 255).
            final int color = Color.argb(128, (Color.red(accentColor) + 0xff) / 2,
                (Color.green(accentColor) + 0xff) / 2, (Color.blue(accentColor) + 0xff) / 2);

            paint.setColorFilter(new LightingColorFilter(color, Color.argb(0, 0, 0, 0)));

            // Each glow is 3.5 cells wide, so neighbouring glows overlap.
            final float half = cellSize * 1.75f;

            for (int i = 0; i < width; ++i) {
                final Level.Column column = level.getColumn(i);

                p.posX = i;
                p.posY = column.offset;
                layout.toScreen(p);
                float cx = p.posX;
                float cy = p.posY;

                for (Level.Cell cell : column.cells) {
                    // Kind 1 cells get neither glow nor icon, but they still advance cy.
                    if (cell.kind != 1) {
                        bounds.left = cx - half;
                        bounds.top = cy - half;
                        bounds.right = cx + half;
                        bounds.bottom = cy + half;
                        canvas.drawBitmap(this.layout.glowBitmap, null, bounds, paint);
                    }
                    cy += dH;
                }
            }
        }

        for (int i = 0; i < width; ++i) {
            Level.Column column = level.getColumn(i);

            p.posX = i;
            p.posY = column.offset;
            layout.toScreen(p);
            float cx = p.posX;
            float cy = p.posY;

            for (Level.Cell cell : column.cells) {
                if (cell.kind != 1) {
                    Bitmap r;

                    switch (cell.kind) {
                    case 4:
                        r = dot;
                        break;

                    case 100:
                        r = hex;
                        break;

                    case 101:
                        r = selectRing;
                        break;

                    default: {
                        final boolean reversed = cell.isReversed();
                        final boolean flipped = cell.hasFlipA() || cell.hasPassFlip();

                        // Flip state wins over reversal: any flipped cell gets the ring, a
                        // reversed one the arrow, and others the hex.
                        if (reversed) {
                            r = (flipped) ? ring : arrow;
                        } else {
                            r = (flipped) ? ring : hex;
                        }
                        break;
                    }
                    }

                    /* Center icon on position and draw. */
                    float x = cx - 0.5f * r.getWidth();
                    float y = cy - 0.5f * r.getHeight();

                    canvas.drawBitmap(r, x, y, null);
                }
                cy += dH;
            }
        }
    }

    /**
     * Draws the rotation rings and handles around the selected cell.
     *
     * @param touch    Input state indicating the selected cell.
     * @param level    Current level.
     * @param canvas Renders graphics to the canvas.
     */
    private void drawRotor(TouchController touch, Level level, Canvas canvas) {
        final int cellId = touch.selectedCell;

        Level.Cell selectedNode = null;
        if (cellId != -1) {
            selectedNode = level.getCell(cellId);
            // Inert cells get no rotor even when selected.
            if (selectedNode.isInert()) {
                selectedNode = null;
            }
        }

        if (selectedNode != null) {
            pointBuffer.posX = Level.columnOf(cellId);
            pointBuffer.posY = Level.rowOf(cellId);
            layout.toScreen(pointBuffer);

            final float cx = pointBuffer.posX;
            final float cy = pointBuffer.posY;
            final float side = layout.cellSize;
            /* Each parameter step is 15 degrees, in radians. */
            final float rotAngle = (touch.rotating)
                ? touch.rotationAngle
                : selectedNode.param * 0.2617994f;

            final float t = touch.getAccumulatedDelta();
            // Rings and handles grow from zero as touch time accumulates and reach full size at t
            // = 0.2; at t = 0.1 they are half size.
            final float s = Math.min(5.0f * t, 1.0f);

            /* Draw rotation rings. */
            final float v = layout.cellSize * s;
            final int sz = ringScales.length;

            final Path mutablePath = new Path();
            final RectF r = bounds;
            final RectF r2 = innerBounds;

            // ringScales, ringWidths, ringPhases and ringFlipped are read in parallel, so the last
            // three must be at least as long as ringScales. All rings go into one path and are
            // filled with a single draw call.
            for (int i = 0; i < sz; ++i) {
                final float strutSpan = ringScales[i] * v;
                final float strutWidth = ringWidths[i] * v;
                final float halfStrutWidth = 0.5f * strutWidth;
                /* Phase in revolutions; 0.15915494 is 1 / (2 pi). */
                float phase = 0.44f * i + ringPhases[i] * t + 0.15915494f * rotAngle;
                // Subtracting the floor keeps the fraction in [0, 1) even when the phase is
                // negative. For example, -0.3 becomes 0.7, a start angle of 252 degrees.
                float fractionalPhase = phase - FloatMath.floor(phase);
                float startAngle = fractionalPhase * 360.0f;

                // The band's outer edge is strutSpan plus half the width, and the inner edge is
                // one width further in. With v = 40, ring 0 spans radius 29.5 to 34.5.
                r.left = cx - (strutSpan + halfStrutWidth);
                r.right = cx + (strutSpan + halfStrutWidth);
                r.top = cy - (strutSpan + halfStrutWidth);
                r.bottom = cy + (strutSpan + halfStrutWidth);
                r2.left = r.left + strutWidth;
                r2.right = r.right - strutWidth;
                r2.top = r.top + strutWidth;
                r2.bottom = r.bottom - strutWidth;

                if (ringFlipped[i]) {
                    mutablePath.addArc(r, startAngle, 180.0f);
                    // Tracing the inner arc backwards turns each arc into a closed band that the
                    // fill can cover.
                    mutablePath.arcTo(r2, startAngle + 180.0f, -180.0f);
                    mutablePath.close();
                } else {
                    mutablePath.addArc(r, startAngle, 90.0f);
                    mutablePath.arcTo(r2, startAngle + 90.0f, -90.0f);
                    mutablePath.close();
                    mutablePath.addArc(r, startAngle + 180.0f, 90.0f);
                    mutablePath.arcTo(r2, startAngle + 270.0f, -90.0f);
                }
                // Closes the last band; for quarter-arc rings this is the second of the two bands.
                mutablePath.close();
            }

            /* Draws the rings. */
            glowPaint.setStyle(Paint.Style.FILL);
            canvas.drawPath(mutablePath, glowPaint);

            /* Draw handles on both sides of the cell. */
            final float f = FloatMath.cos(rotAngle);
            final float g = FloatMath.sin(rotAngle);
            final float hr = 1.25f * side;
            final float hr2 = side * s * 0.15f;
            final float ax = f * hr + cx;
            final float ay = g * hr + cy;
            final float bx = cx - f * hr;
            final float by = cy - g * hr;

            // glowPaint was left in fill style above, so the handles are filled too. The handle
            // distance stays at 1.25 cells while only the handle radius grows with s.
            canvas.drawCircle(ax, ay, hr2, glowPaint);
            canvas.drawCircle(bx, by, hr2, glowPaint);
        }
    }

    /**
     * Prepares a static display for a new level.
     * <p>
     * Any existing level is cleared, the chosen level is arranged, and the graphic caches are built.
     *
     * @param level  The new level to arrange.
     * @param width  Available pixel width.
     * @param height Available pixel height.
     * @param theme  Theme asset bundle.
     * @param layoutBounds Bounds passed to the new layout.
     * @param fitEdgeCells Flag passed to the new layout.
     */
    public final void rebuild(Level level, float width, float height, ThemeRenderer theme,
        RectF layoutBounds, boolean fitEdgeCells) {
        /* Drop the old layout and buffer before allocating new ones. */
        this.layout = null;
        buffer = null;

        // Both references are cleared before the collection hint so the old full-screen bitmap can
        // be reclaimed before the new one is allocated. An ARGB_8888 buffer takes 4 bytes per
        // pixel, about 3.7 MB at 1280 by 720.
        System.gc();

        this.layout = new BoardLayout(level, width, height, theme, layoutBounds, fitEdgeCells);
        final BoardLayout layout = this.layout;

        // Width and height are truncated to whole pixels. The buffer is blitted at shiftX, shiftY
        // each frame.
        this.buffer = Bitmap.createBitmap((int)width, (int)height, Bitmap.Config.ARGB_8888);

        // Must run before the icon bitmaps are released below, since it reads them; after that,
        // drawTileIcons cannot be called again for this layout.
        drawTileIcons(level, theme, new Canvas(this.buffer));

        /* The tile icons are only needed for the static buffer. */
        layout.hexBitmap = null;
        layout.ringBitmap = null;
        layout.arrowBitmap = null;
        layout.dotBitmap = null;
        layout.selectRingBitmap = null;

        System.gc();

        /* Vignette darkening towards the edges of the board. */
        final float W = layout.width;
        final float H = layout.height;
        final int[] colors = new int[] {
            Color.argb(0, 0, 0, 0), Color.argb(12, 0, 0, 0),
            Color.argb(32, 0, 0, 0), Color.argb(64, 0, 0, 0) };
        final float[] stops = new float[] { 0.00f, 0.33f, 0.67f, 1.00f };
        // Centred on the board with a radius of 0.75 of its width. Alpha rises from 0 to 64 at the
        // rim, and CLAMP keeps alpha 64 everywhere beyond it.
        final RadialGradient grad = new RadialGradient(W * 0.5f + layout.left, H * 0.5f + layout.top,
            W * 0.75f, colors, stops, Shader.TileMode.CLAMP);

        this.clearPaint.setShader(grad);
    }

    /**
     * Draws the graphic buffer and cell icons to the canvas.
     *
     * @param level    The current static board state.
     * @param touch    The current input state.
     * @param board    The current dynamic board state.
     * @param theme    Theme asset bundle.
     * @param canvas Target canvas.
     * @param dT       Elapsed wall time.
     * @param turn     Level transition progress; positive values fade the board out.
     */
    public final void drawFrame(Level level, TouchController touch, Board board, ThemeRenderer theme,
        Canvas canvas, float dT, float turn) {
        Assert.assertNotNull(level);

        if (turn > 0.0f) {
            /* Level transition: draw only the faded static buffer. */
            final Paint p = theme.glowPaint;
            final float alpha = Math.max(0.0f, (1.0f - turn));
            // 255.9 maps full opacity to 255 without reaching 256. A turn of 0.5 gives 127, and a
            // turn of 1 or more gives 0.
            final int A = (int)(alpha * 255.9f);
            final int color = Color.argb(A, 255, 255, 255);

            p.setColor(color);
            canvas.drawBitmap(this.buffer, layout.shiftX, layout.shiftY, p);
        } else {
            /* Draw the prebuilt diagram, colored tiles and paths. */
            canvas.drawBitmap(this.buffer, layout.shiftX, layout.shiftY, null);

            /* Dynamic content. */
            final Point p = this.pointBuffer;
            final float cellSize = layout.cellSize;
            final float dH = cellSize * 0.8660254f * 2.0f;
            final int width = level.columnCount();

            Assert.assertTrue(width > 0);

            /* Blinking */
            final boolean blink = (((int)(dT * 6.00f)) & 1) == 1;
            // blink is on during every odd sixth of a unit of dT. pulse = 0.95 + 0.05 cos(3 pi dT)
            // stays within 0.90 to 1.00, with a period of two thirds of a unit.
            final float pulse = 0.95f + 0.050000012f * FloatMath.cos(9.424778f * dT);

            final int mutableColumn;
            final int mutableRow;
            {
                boolean blink2 = false;

                // With a locked input and no selected cell, the pressed cell stays highlighted.
                // With a selection it flashes, lit during the second half of each sixth of
                // accumulated touch time. Otherwise both are -1, which matches no cell because
                // columns start at 0.
                if (touch != null && touch.isLocked(level)) {
                    blink2 = true;

                    if (touch.selectedCell != -1) {
                        float t = touch.getAccumulatedDelta() * 6.00f;
                        float delta = t - FloatMath.floor(t);
                        blink2 = delta > 0.50f;
                    }
                }

                if (blink2) {
                    final int cellId = touch.pressCell;

                    mutableColumn = Level.columnOf(cellId);
                    mutableRow = Level.rowOf(cellId);
                } else {
                    mutableColumn = mutableRow = -1;
                }
            }

            /* Draw activators and lamps. */
            for (int i = 0; i < width; ++i) {
                final Level.Column column = level.getColumn(i);

                p.posX = i;
                p.posY = column.offset;
                layout.toScreen(p);
                float cx = p.posX;
                float cy = p.posY;

                for (int rowId = 0, num = column.cells.length; rowId < num; ++rowId) {
                    final Level.Cell cell = column.cells[rowId];
                    final boolean on;
                    Bitmap r = null;

                    switch (cell.kind) {
                    case 4:
                        on = cell.traceCount != 0;
                        // A traced cell shows the icon steadily; a cell with hits but no trace
                        // shows it only while blink is on.
                        if (on || (cell.hits != 0 && blink)) {
                            r = layout.dotArrowBitmap;
                        }
                        break;

                    case 100: {
                        // Rows are counted across the whole grid, so the column offset is added to
                        // the index within the column.
                        final boolean mutable = i == mutableColumn
                            && (column.offset + rowId) == mutableRow;

                        if (mutable) {
                            r = layout.selectBitmap;
                        }
                        break;
                    }

                    default:
                        if (cell.hasFlipA() && cell.isReversed()) {
                            r = layout.arrowRingBitmap;
                        }
                        break;
                    }

                    if (r != null) {
                        /* Center icon on position and draw the cell. */
                        float x = cx - 0.5f * r.getWidth();
                        float y = cy - 0.5f * r.getHeight();

                        canvas.drawBitmap(r, x, y, null);
                    }
                    cy += dH;
                }
            }

            final boolean intersect = blink || !level.recycling;

            /* Draws paths last. */
            final ArrayList list = level.getPaths();
            final Point p2 = pointBuffer;

            if (list != null) {
                final Path build = new Path();

                for (int i = 0, end = list.size(); i < end; ++i) {
                    final Level.BeamPath pathObject = (Level.BeamPath) list.get(i);
                    final int M = pathObject.points.size();

                    Assert.assertTrue(M >= 2);

                    Level.BeamPath.Point node = (Level.BeamPath.Point) pathObject.points.get(0);
                    p2.posX = node.x;
                    p2.posY = node.y;
                    layout.toScreen(p2);

                    build.reset();
                    build.moveTo(p2.posX, p2.posY);

                    for (int pi = 1; pi < M; ++pi) {
                        node = (Level.BeamPath.Point) pathObject.points.get(pi);
                        p2.posX = node.x;
                        p2.posY = node.y;
                        layout.toScreen(p2);

                        build.lineTo(p2.posX, p2.posY);
                    }

                    final int color0 = pathObject.color;
                    final int color;

                    // A path is dimmed only when its source has hits, the level is recycling and
                    // blink is off. Halving (200, 100, 50) gives (100, 50, 25).
                    if (pathObject.source.hits == 0 || intersect) {
                        color = color0;
                    } else {
                        /* Halve the color's brightness. */
                        final int red = Color.red(color0) / 2;
                        final int green = Color.green(color0) / 2;
                        final int blue = Color.blue(color0) / 2;

                        color = Color.rgb(red, green, blue);
                    }

                    final Paint paint = this.strokePaint;
                    final float lineSide = layout.cellSize * pulse * 0.80f;
                    final float a = 1.00f * lineSide;
                    final float b = 0.75f * lineSide;
                    final float c = 0.50f * lineSide;
                    final float d = 0.25f * lineSide;
                    final float e = 0.16f * lineSide;
                    final float f = lineSide * 0.06f;

                    // setColor also sets alpha, so each pass's setAlpha must follow it. The six
                    // passes go from widest and faintest to narrowest and opaque, and SCREEN
                    // transfer adds their overlaps into a glow around a bright core. For cellSize
                    // 40 and pulse 1, lineSide is 32 and the core is about 1.9 px wide.
                    paint.setColor(color);

                    paint.setStrokeWidth(a);
                    paint.setAlpha(10);
                    canvas.drawPath(build, paint);

                    paint.setStrokeWidth(b);
                    paint.setAlpha(16);
                    canvas.drawPath(build, paint);

                    paint.setStrokeWidth(c);
                    paint.setAlpha(32);
                    canvas.drawPath(build, paint);

                    paint.setStrokeWidth(d);
                    paint.setAlpha(64);
                    canvas.drawPath(build, paint);

                    paint.setStrokeWidth(e);
                    paint.setAlpha(128);
                    canvas.drawPath(build, paint);

                    paint.setStrokeWidth(f);
                    paint.setAlpha(255);
                    canvas.drawPath(build, paint);
                }
            }

            // Cell decorations are drawn after the paths so they sit on top, and the rotor comes
            // last.
            drawCells(level, board, theme, blink, pulse, canvas);

            if (touch != null) {
                drawRotor(touch, level, canvas);
            }
        }

        /* Darken the board edges with the vignette gradient. */
        canvas.drawPaint(this.clearPaint);
    }

    /**
     * Reusable point converted from grid to screen coordinates.
     */
    static final class Point {
        /** X coordinate. */
        float posX = 0.0f;

        /** Y coordinate. */
        float posY = 0.0f;

        public Point() {}
    }
}
