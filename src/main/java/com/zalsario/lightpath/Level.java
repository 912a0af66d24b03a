/*
 * Holds a puzzle grid made of columns of cells, where each column starts at its own row offset,
 * and traces light beams across it. Cells are addressed by a packed index with the row in the high
 * bits and the column in the low 8 bits. Each advance call retraces every beam from lights with
 * non-negative charge, which refreshes the per-cell hits and traceCount. It then charges or decays
 * the lights, and sets complete from whether every kind-4 cell is traced. A Level can be built as
 * a fixed title or pause layout, as a level-select grid from a Board, or parsed from a '|' and ','
 * encoded layout that toString writes back out.
 */
package com.zalsario.lightpath;

import android.graphics.Color;
import android.util.FloatMath;

import java.util.ArrayList;

import junit.framework.Assert;
import junit.framework.AssertionFailedError;

final class Level
{
    public final LevelType type;
    public final boolean recycling;

    private Column columns[];
    private ArrayList paths;
    /**
     * Recomputed by every advance call; it is true only when no kind-4 cell has traceCount 0.
     */
    public boolean complete;

    /**
     * Time is added to elapsed only while this is positive.
     */
    public int runningCount = 0;
    public float elapsed = 0;

    public static int columnOf(int i) {
        return i & 255;
    }

    public static int rowOf(int i) {
        return i >> 8;
    }

    public static int encodeIndex(int a, int b) {
        return ((b<<8)|a);
    }

    /**
     * This is true for 0 to 65535, so the -1 that cellIndexAt returns on a miss is rejected.
     */
    public static boolean isPacked(int a) {
        return (a & 0xffff) == a;
    }

    public Level(LevelType type) {
        if (type == LevelType.Title) {
            // A column's first argument is its row offset and its second is its height, so the
            // third column covers rows 1 to 4.
            columns = new Column[]{
                    new Column(0, 4),
                    new Column(0, 5),
                    new Column(1, 4)};
            columns[0].cells[0] = new Cell(101, -1, false, false);
            columns[0].cells[1] = new Cell(101, -1, false, false);
            columns[0].cells[2] = new Cell(101, -1, false, false);
            columns[0].cells[3] = new Cell(101, -1, false, false);
            columns[1].cells[0] = new Cell(101, -1, false, false);
            columns[1].cells[1] = new Cell(100, -7, false, false);
            columns[1].cells[2] = new Cell(100, -5, false, false);
            columns[1].cells[3] = new Cell(100, -6, false, false);
            columns[1].cells[4] = new Cell(101, -1, false, false);
            columns[2].cells[0] = new Cell(101, -1, false, false);
            columns[2].cells[1] = new Cell(101, -1, false, false);
            columns[2].cells[2] = new Cell(101, -1, false, false);
            columns[2].cells[3] = new Cell(101, -1, false, false);
        } else if (type == LevelType.Pause) {
            columns = new Column[]{
                    new Column(0, 5)};
            columns[0].cells[0] = new Cell(101, -1, false, false);
            columns[0].cells[1] = new Cell(100, -2, false, false);
            columns[0].cells[2] = new Cell(100, -3, false, false);
            columns[0].cells[3] = new Cell(100, -4, false, false);
            columns[0].cells[4] = new Cell(101, -1, false, false);
        } else {
            // This throws, so the final type field is never assigned for other types.
            Assert.fail("Invalid special level type");
        }

        this.type = type;
        complete = false;
        this.recycling = false;
    }

    public final int columnCount() {
        Assert.assertNotNull(columns);
        return columns.length;
    }

    /**
     * Floors the point to a grid corner, then splits the unit square by px+py<1 and picks that
     * cell or a neighbour by the fractional part. For example, (0.9, 0.1) has a sum of 1.0, takes
     * the else branch, and 0.1 < 0.45 moves it to column 1, row 0. The point (0.2, 0.3) stays at
     * (0, 0). The method returns -1 when the column or row lies outside the grid.
     */
    public final int cellIndexAt(float x, float y) {
        float fx = FloatMath.floor(x);
        float fy = FloatMath.floor(y);
        float px = x - fx;
        float py = y - fy;
        int cx = (int)fx;
        int cy = (int)fy;

        if (px + py < 1) {
            if (px > 0.5f + py*0.5f)
                cx++;
            else if (py > 0.5f + px*0.5f)
                cy++;
        } else {
            if (py < px * 0.5f)
                cx++;
            else if (px < py * 0.5f)
                cy++;
            else {
                cx++;
                cy++;
            }
        }

        if (cx >= 0 && cx < columns.length) {
            Column col = columns[cx];
            if (cy >= col.offset && cy < col.offset + col.cells.length)
                return (cy<<8)|cx;
        }

        return -1;
    }

    public final Column getColumn(int column) {
        return columns[column];
    }

    /**
     * Unlike cellAt, there is no bounds check here, so an index outside a column's rows throws.
     */
    public final Cell getCell(int i) {
        int x = i&255;
        int y = (i >> 8);

        Column col = columns[x];
        y -= col.offset;
        Cell c = col.cells[y];
        return c;
    }

    /**
     * Returns null for anything off the grid, which tracePath treats the same as a wall.
     */
    private Cell cellAt(int x, int y) {
        if (x < 0 || x >= columns.length)
            return null;

        Column col = columns[x];
        y -= col.offset;
        if (y < 0 || y >= col.cells.length)
            return null;

        Cell c = col.cells[y];
        return c;
    }

    /**
     * Shifts every offset so that the smallest is 0. For example, offsets {1, -1, 2} become {2, 0,
     * 3}. 99999 only serves as a starting upper bound.
     */
    private void normalizeOffsets() {
        int n = columns.length;

        int m = 99999;
        for (int i=0; i < n; i++)
            m = Math.min(m, columns[i].offset);
        for (int i=0; i < n; i++)
            columns[i].offset -= m;
    }

    public final void insertColumn(int columnIndex) {
        int n = columns.length;
        Assert.assertTrue(columnIndex >= 0 && columnIndex <= n);

        Column[] newCols = new Column[n+1];
        int i;

        for (i=0; i < columnIndex; i++)
            newCols[i] = columns[i];
        for (i=columnIndex; i < n; i++)
            newCols[i+1] = columns[i];

        // Insert the new column, copying the offset and height of the preceding column
        int height = columns[columnIndex == 0 ? 0 : columnIndex - 1].cells.length;
        newCols[columnIndex] = new Column(columns[columnIndex == 0 ? 0 : columnIndex - 1].offset, height);
        for (i=0; i < height; i++)
            newCols[columnIndex].cells[i] = new Cell();

        this.columns = newCols;
    }

    public final void removeColumn(int columnIndex) {
        int n = columns.length;
        // Requires more than two columns, so at least two remain afterwards.
        Assert.assertTrue(columnIndex >= 0 && columnIndex < n && n > 2);

        Column[] newCols = new Column[n-1];
        int i;

        for (i=0; i < columnIndex; i++)
            newCols[i] = columns[i];
        for (i=columnIndex+1; i < n; i++)
            newCols[i-1] = columns[i];

        this.columns = newCols;
    }

    public final void insertCell(int columnIndex, int cellIndex) {
        Column col = columns[columnIndex];
        // cellIndex arrives as an absolute row and is turned into a position in the array, so
        // appending at row offset+n is allowed.
        cellIndex -= col.offset;
        int n = col.cells.length;
        Assert.assertTrue(cellIndex >= 0 && cellIndex <= n);

        Cell[] newCells = new Cell[n+1];
        int i;

        for (i=0; i < cellIndex; i++)
            newCells[i] = col.cells[i];
        for (i=cellIndex; i < n; i++)
            newCells[i+1] = col.cells[i];

        // Insert the new cell
        newCells[cellIndex] = new Cell();

        col.cells = newCells;
        // Inserting above the first cell moves the column up a row, so the existing cells keep
        // their rows. The offset may reach -1 until it is normalized.
        if (cellIndex == 0)
            col.offset--;
        normalizeOffsets();
    }

    public final void removeCell(int columnIndex, int cellIndex) {
        Column col = columns[columnIndex];
        cellIndex -= col.offset;
        int n = col.cells.length;
        Assert.assertTrue(cellIndex >= 0 && cellIndex < n);

        Cell[] newCells = new Cell[n-1];

        int i;
        for (i=0; i < cellIndex; i++)
            newCells[i] = col.cells[i];
        for (i=cellIndex+1; i < n; i++)
            newCells[i-1] = col.cells[i];
        col.cells = newCells;
        // Removing the first cell moves the offset down a row, so the remaining cells stay in
        // place.
        if (cellIndex == 0)
            col.offset++;
        normalizeOffsets();
    }

    public final void advance(float dt, SoundPlayer soundPlayer) {
        // Lighting runs first, so the hits and traceCount used below describe this frame's beams.
        recomputeLighting(soundPlayer);

        // A full charge at one hit takes 1.5 time units, and recovering from -1 to 0 takes 3 time
        // units.
        float growSpeed = dt * 0.66666666f;
        float decaySpeed = 0.33333333f * -dt;

        complete = true;

        int n = columns.length;
        for (int i=0; i < n; i++) {
            Column col = columns[i];
            int n2 = col.cells.length;
            for (int j=0; j < n2; j++) {
                Cell cell = col.cells[j];
                if (cell.kind == 3) { // light tile: charge up or decay
                    // hits is only non-zero for lights that some beam reached in
                    // recomputeLighting. Growth happens only in recycling levels, so elsewhere a
                    // non-negative charge stays clamped at 0.
                    boolean growing = recycling && cell.hits != 0;
                    float r = growing ? growSpeed * cell.hits : decaySpeed;

                    if (cell.charge >= 0f) {
                        // Example: with dt=0.1 and 2 hits, r is about 0.133, so a charge of 0.9
                        // passes 1 and wraps to -1. That takes the light out of tracing until it
                        // returns to 0.
                        cell.charge += r;
                        cell.charge = Math.max(cell.charge, 0f);
                        if (cell.charge >= 1f) {
                            cell.charge = -1f;
                            if (soundPlayer != null)
                                soundPlayer.trigger(10);
                        }
                        else if (growing && soundPlayer != null)
                            soundPlayer.trigger(9);
                    } else {
                        // When decaying, r is negative, so this raises the charge toward 0. When
                        // growing, it pushes the charge toward -1. Either way the result is
                        // clamped to the range -1 to 0.
                        cell.charge -= r;
                        cell.charge = Math.min(0f, Math.max(-1f, cell.charge));

                        if (cell.charge == 0f && soundPlayer != null)
                            soundPlayer.trigger(11);
                    }
                }
                else if (cell.kind == 4 && cell.traceCount == 0)
                    complete = false;
            }
        }

        if (runningCount > 0)
            elapsed += dt;
    }

    public final ArrayList getPaths() {
        return paths;
    }

    /**
     * These are twelve step vectors indexed by dir/2, so dir runs from 0 to 23 and an odd dir
     * shares the step of the even dir below it.
     */
    private static final int DIR_DX[] = {2,1,1,  0,-1,-1, -2,-1,-1, 0, 1,1};
    private static final int DIR_DY[] = {1,1,2,  1, 1, 0, -1,-1,-2,-1,-1,0};

    /**
     * Walks from the origin cell one step at a time and records bend and end points. It adds every
     * entered cell to path.cells and increments its hits and traceCount.
     */
    private BeamPath tracePath(Cell originCell, int fromX, int fromY, int fromDir, int color) {
        BeamPath path = new BeamPath(color, originCell);
        path.addPoint(fromX, fromY);

        int x = fromX;
        int y = fromY;
        int dir = fromDir;
        int dx = DIR_DX[dir/2];
        int dy = DIR_DY[dir/2];

        while (true) {
            float nudge = 0.5f;

            // A step in this direction passes between two neighbouring cells.
            // If neither of them is open, the beam stops a third of the way.
            if ((dir & 3) == 0) {
                boolean inactive = true;

                for (int i = 2; i <= 22; i += 20) {
                    int dir2 = (dir+i)%24;
                    int ddx = DIR_DX[dir2/2];
                    int ddy = DIR_DY[dir2/2];
                    Cell cel = cellAt(x + ddx, y + ddy);

                    if (cel != null && cel.kind != 1) {
                        inactive = false;
                        break;
                    }
                }

                if (inactive) {
                    path.addPoint(x + 0.33f * dx, y + 0.33f * dy);
                    return path;
                }

                // A stepping beam that is blocked later stops a third of the way back rather than
                // half.
                nudge = 0.33f;
            }

            // Advance one step
            x += dx;
            y += dy;

            // Get current cell
            Cell c = cellAt(x, y);

            // Is this tile out of bounds, or a wall?
            // Then end the path short of it.
            if (c == null || c.kind == 1) {
                path.addPoint(x - nudge * dx, y - nudge * dy);
                return path;
            }

            // Add this tile to the trace bookkeeping.
            path.cells.add(c);

            c.hits++;
            c.traceCount++;

            // Did we hit a light tile?
            if (c.kind == 3) {
                // The light tile that was hit stays in path.cells with its hits raised, which
                // drives that light's growth in advance.
                path.addPoint(x, y);
                return path;
            }

            if (c.kind == 2) // Are we hitting a mirror?
            {
                // Determine what to do based on the angle
                // between the beam and the mirror.
                int tmpDir = c.param - dir;
                if (tmpDir < 0) tmpDir = -tmpDir;
                if (tmpDir > 12) tmpDir = 24 - tmpDir;

                if (tmpDir == 6) {
                    // The beam would bounce straight back, so it passes through.
                    continue;
                }
                else if (tmpDir < 6) {
                    // The beam stops at the mirror.
                    path.addPoint(x - 0.1f * dx, y - 0.1f * dy);
                    return path;
                }
                else {
                    // Record the bend in our path.
                    path.addPoint(x,y);
                    // Reflects about the mirror's param. For example, param 0 and dir 9 give
                    // (0-9+36)%24 = 3, and adding 36 keeps the value positive before the modulo.
                    dir = (c.param*2 - dir + 36) % 24;
                    dx = DIR_DX[dir/2];
                    dy = DIR_DY[dir/2];
                }
            }
            else
            {
                Assert.assertTrue("Unhandled cell type: " + c.kind,
                        c.kind == 0 || c.kind == 4);
            }
        }
    }

    private void recomputeLighting(SoundPlayer sound) {
        int n = columns.length;
        for (int i=0; i < n; i++) {
            Column col = columns[i];
            int n2 = col.cells.length;
            for (int j=0; j < n2; j++) {
                Cell cel = col.cells[j];
                // The previous counts are kept so that the transitions into and out of zero below
                // can be detected.
                cel.prevTraceCount = cel.traceCount;
                cel.hits = 0;
                cel.traceCount = 0;
            }
        }

        // A new list replaces the old one, so a list returned earlier by getPaths stays unchanged.
        paths = new ArrayList();
        
        // Propagate light from all light tiles
        // to produce new paths and updated cell states.
        for (int i=0; i < n; i++) {
            Column col = columns[i];
            int n2 = col.cells.length;

            for (int j=0; j < n2; j++) {
                Cell c = col.cells[j];

                // Skip tiles that aren't lights or whose charge is negative
                if (c.kind != 3 || c.charge < 0)
                    continue;

                // The light's row is offset + j, and its param is the starting direction.
                BeamPath path = tracePath(c, i, col.offset + j, c.param, c.color);
                paths.add(path);
            }
        }

        // In recycling levels, a path whose own light tile is hit
        // doesn't count toward the trace counts of its cells.
        if (recycling) {
            for (BeamPath path : (ArrayList<BeamPath>)paths) {
                // If any beam, including its own, reaches a path's source light, that path's cells
                // lose its contribution to traceCount but keep their hits.
                if (path.source.hits != 0) {
                    for (Object cell : path.cells)
                        ((Cell) cell).traceCount--;
                }
            }
        }

        // Passing a null sound player, as the settling constructor does, skips these transitions.
        if (sound != null) {
            for (Column col : columns) {
                for (Cell cel : col.cells) {
                    if (cel.kind == 4) {
                        if (cel.prevTraceCount == 0 && cel.traceCount != 0)
                            sound.trigger(4);
                        else if (cel.prevTraceCount != 0 && cel.traceCount == 0)
                            sound.trigger(5);
                    }
                }
            }
        }
    }

    public final class Column {
        /**
         * This is the absolute row of cells[0], so cells[k] sits at row offset+k.
         */
        int offset;
        Cell cells[];

        public Column(int offset, int height) {
            this.offset = offset;
            this.cells = new Cell[height];
        }
    }

    public final class BeamPath {
        public final int color;
        /**
         * These are Point objects in grid coordinates, in the order the beam visits them.
         */
        public ArrayList points;
        /**
         * These are the cells the beam entered, in order, ending with the light it hit if there
         * was one.
         */
        public ArrayList cells;
        public final Cell source;

        public BeamPath(int color, Cell source) {
            this.color = color;
            points = new ArrayList();
            cells = new ArrayList();
            this.source = source;
        }

        public final void addPoint(float x, float y) {
            Point p = new Point(x,y);
            points.add(p);
        }

        public final class Point {
            float x;
            float y;

            public Point(float x, float y) {
                this.x = x;
                this.y = y;
            }
        }
    }

    public final class Cell {
        public int kind;
        public int param;
        private boolean reversed;
        private boolean flipped;
        public float charge;
        public int color;
        public int hits;
        public int traceCount;
        public int prevTraceCount;

        public Cell() {
            kind = 0;
            param = 0;
            reversed = false;
            flipped = false;
            charge = 0f;
            color = 0;
        }

        public Cell(int kind, int param, boolean flipped, boolean reversed)
        {
            // The assertions tie each flag to the kinds that allow it; a non-zero param is allowed
            // only for kinds 2, 3, 100 and 101.
            Assert.assertTrue(!flipped || isFlippable(kind));
            Assert.assertTrue(!reversed || isRotatable(kind));
            Assert.assertTrue(param == 0 || isRotatable(kind) || kind == 100 || kind == 101);

            this.kind = kind;
            this.param = param;
            this.flipped = flipped;
            this.reversed = reversed;

            color = 0;
        }

        private static boolean isFlippable(int kind) {
            return (kind == 0 || kind == 2 || kind == 3);
        }

        private static boolean isRotatable(int kind) {
            return (kind == 2 || kind == 3);
        }

        public final void setKind(int kindIn) {
            kind = kindIn;
            if (!isFlippable(kind))
                flipped = false;

            if (!isRotatable(kind)) {
                reversed = false;
                param = 0;
            }

            // Light params are forced even, so 7 becomes 6.
            if (kind == 3)
                param &= ~1;
        }

        /**
         * Only layout state is copied; the beam counters hits, traceCount and prevTraceCount are
         * left as they were.
         */
        public final void copyFrom(Cell src) {
            kind = src.kind;
            param = src.param;
            reversed = src.reversed;
            flipped = src.flipped;
            charge = src.charge;
            color = src.color;
        }

        public final void reset(boolean pack) {
            kind = 0;
            reversed = false;
            // The flipped flag survives only when pack is false.
            flipped = flipped && !pack;
            param = 0;
        }

        public final boolean isInert() {
            return kind == 100;
        }

        public final boolean hasFlipA() {
            return (kind == 2 || kind == 3) && flipped;
        }

        public final boolean hasPassFlip() {
            return (kind == 0 && flipped);
        }

        @Override
        public final Object clone() {
            Cell cloned = new Cell();
            cloned.copyFrom(this);
            return cloned;
        }

        public final boolean isReversed() {
            return reversed;
        }

        public final void toggleFlipped() {
            if (isFlippable(kind))
                flipped = !flipped;
        }

        public final void toggleReversed() {
            if (isRotatable(kind))
                reversed = !reversed;
        }
    }

    enum LevelType {
        None,
        Title,
        LevelSelect,
        Pause,
    }

    public Level(LevelSet.LevelEntry entry, boolean recycling) {
        // The private constructor parses the layout and sets type to None.
        this(entry.layout, recycling);

        if (!entry.rotatable)
            return;

        // Settle each light tile's charge to match whether it is hit,
        // giving up after eight passes.

        boolean stable = false;
        // n counts down the allowed passes. When it reaches 0, the assertion throws and the catch
        // ends the loop, so at most eight passes run.
        int n = 8;
        while (!stable) {
            try {
                Assert.assertTrue(n > 0);

                stable = true;
                recomputeLighting(null);

                for (Column col : columns) {
                    for (Cell cel : col.cells) {
                        if (cel.kind == 3) // light tile
                        {
                            // A lit light with zero charge is set to -1 and an unlit one back to
                            // 0. Any change could reroute other beams, so the lighting is traced
                            // again.
                            if (cel.hits != 0 && cel.charge == 0) {
                                cel.charge = -1f;
                                stable = false;
                            } else if (cel.hits == 0 && cel.charge != 0) {
                                cel.charge = 0f;
                                stable = false;
                            }
                        }
                    }
                }

                n--;
            } catch (AssertionFailedError afe) {
                break;
            }
        }
    }

    // Level select screen: one tile per level of the pack, 5 columns of 4.
    public Level(Board board, int pack) {
        complete = false;
        recycling = false;

        columns = new Column[5];
        for (int i=0; i < 5; i++) {
            Column col = new Column(0, 4);
            for (int j=0; j < 4; j++) {
                // Cell (column i, row j) shows level j*5+i of the pack's row. For example, column
                // 2, row 1 is level 7, which is board index pack*20+7.
                int bi = Board.toIndex(pack, j*5 + i);
                int kind = (board.lockMask(bi) == 0 ? 100 : 101);

                // Kind 100 where lockMask is 0, else 101; param holds the board index.
                Cell c2 = new Cell(kind, bi, false, false);
                col.cells[j] = c2;
            }
            columns[i] = col;
        }

        type = LevelType.LevelSelect;
    }

    private Level(String encoded, boolean recycling) {
        columns = null;

        this.recycling = recycling;
        this.complete = false;

        // Columns are separated by '|'. Each column is "offset,cell,cell...", so "0,L4,M6m|1,B"
        // gives a light with param 4 and a flipped mirror with param 6 from row 0, then a wall at
        // row 1.
        String a[] = encoded.split("\\|");
        int n = a.length;

        final int colors[] = new int[] {
            Color.rgb(255,96,96),
            Color.rgb(96,255,96),
            Color.rgb(96,96,255),
            Color.rgb(255,255,96),
            Color.rgb(255,96,255),
            Color.rgb(96,255,255),
            Color.rgb(255,255,255),
        };
        int ci = 0;

        columns = new Column[n];
        int i=0;
        while (i < n) {
            String b[] = a[i].split(",");
            int off = Integer.parseInt(b[0]);
            int n2 = b.length-1;
            
            // Keeping off+n2 below 256 lets every row fit in the 8 high bits of a packed index.
            Assert.assertTrue(off >= 0 && n2 > 0 && off+n2 < 256);

            Column col = new Column(off, n2);
            columns[i] = col;

            int j=0;
            while (j < n2) {
                String spec = b[j+1];

                int k=0;

                int kind = 0;
                int param = 0;
                boolean flipped = false;
                boolean reversed = false;

                // process a single cell
                while (k < spec.length()) {
                    // Letters set the kind and digits build the param in decimal, in any order.
                    // Characters not listed are ignored, so an empty spec gives a kind 0 cell with
                    // param 0.
                    int ch = spec.charAt(k);

                    if (ch == 'M') {
                        Assert.assertTrue(kind == 0);
                        kind = 2;
                    } else if (ch == 'L') {
                        Assert.assertTrue(kind == 0);
                        kind = 3;
                    } else if (ch == 'Q') {
                        Assert.assertTrue(kind == 0);
                        kind = 4;
                    } else if (ch == 'B') {
                        Assert.assertTrue(kind == 0);
                        kind = 1;
                    } else if (ch >= '0' && ch <= '9') {
                        ch -= '0';
                        param = (param*10 + ch);
                    } else if (ch == 'm')
                        flipped = true;
                    else if (ch == 'r')
                        reversed = true;

                    k++;
                }

                col.cells[j] = new Cell(kind, param, flipped, reversed);
                if (kind == 3) {
                    // Lights take the seven colours in turn, in parse order, wrapping after the
                    // seventh.
                    col.cells[j].color = colors[ci];
                    ci = (ci+1)%colors.length;
                }

                j++;
            }
            i++;
        }

        type = LevelType.None;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        int n = columns.length;

        for (int i=0; i < n; i++) {
            Column col = columns[i];
            if (i != 0)
                sb.append('|');
            sb.append(col.offset);

            int n2 = col.cells.length;
            for (int j=0; j < n2; j++) {
                Cell c = col.cells[j];
                sb.append(",");
                int l = sb.length();

                switch(c.kind) {
                    case 2: sb.append('M'); break;
                    case 1: sb.append('B'); break;
                    case 3: sb.append('L'); break;
                    case 4: sb.append('Q'); break;
                }

                // The two flag tests together cover kinds 0, 2 and 3, the same kinds that
                // isFlippable allows.
                if (c.hasFlipA() || c.hasPassFlip())
                    sb.append('m');
                if (c.isReversed())
                    sb.append('r');
                if (c.param != 0)
                    sb.append(c.param);
                else if ((j == n2-1) && (sb.length() == l))
                    sb.append('0');
            }
        }

        return sb.toString();
    }
}
