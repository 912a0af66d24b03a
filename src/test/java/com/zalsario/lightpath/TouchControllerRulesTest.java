/*
 * Sends touches straight to a TouchController with a real BoardRenderer, without the game thread.
 * Cell positions come from the renderer's layout. Each event is handled together with the level
 * and renderer so the controller can find the touched cell and change it. The tests check which
 * cells can be selected, the angle steps of a turning drag, moves between cells, and how
 * runningCount counts moves.
 */
package com.zalsario.lightpath;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.RectF;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Selecting, turning and moving pieces with the touch controller, on the game's renderer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TouchControllerRulesTest {
    private final TouchController touch = new TouchController();
    private BoardRenderer renderer;
    private ThemeRenderer theme;
    private Level level;

    @Before
    public void theme() {
        // The theme and renderer are sized to a 480 by 744 screen, and the empty LevelPack gives
        // the theme no packs.
        theme = new ThemeRenderer(RuntimeEnvironment.getApplication());
        theme.configure(480, 744, Tier.tierBlue, new LevelPack(new LevelSet[0]));
        renderer = new BoardRenderer(theme);
    }

    /**
     * rebuild lays the board out over the whole screen, so the positions returned by at match the
     * level just loaded.
     */
    private void load(String layout) {
        level = LevelRulesTest.level(layout, false);
        renderer.rebuild(level, 480, 744, theme, new RectF(0, 0, 480, 744), false);
    }

    /**
     * Turns a cell's column and row into screen pixels; toScreen rewrites the point in place.
     */
    private float[] at(int cell) {
        BoardRenderer.Point point = new BoardRenderer.Point();
        point.posX = Level.columnOf(cell);
        point.posY = Level.rowOf(cell);
        renderer.layout.toScreen(point);
        return new float[] {point.posX, point.posY};
    }

    private void send(int action, float[] point) {
        touch.onTouch(action, point[0], point[1], level, renderer, null);
    }

    private void tap(int cell) {
        send(MotionEvent.ACTION_DOWN, at(cell));
        send(MotionEvent.ACTION_UP, at(cell));
    }

    /**
     * Drags along a circle of 1.3 cell sizes around the cell's centre, starting at the point left
     * of it and sweeping through the given angle in eleven points: a down, ten moves and an up at
     * the last point.
     */
    private void turn(int cell, float degrees) {
        float[] pivot = at(cell);
        float radius = 1.3f * renderer.layout.cellSize;
        for (int step = 0; step <= 10; step++) {
            double angle = Math.toRadians(180 + degrees * step / 10);
            float[] point = {pivot[0] + radius * (float) Math.cos(angle), pivot[1] + radius * (float) Math.sin(angle)};
            send(step == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, point);
            if (step == 10) {
                send(MotionEvent.ACTION_UP, point);
            }
        }
    }

    @Test
    public void mirrorsTurnInFifteenDegreeStepsAndLampsInThirtyOneMoveASelection() {
        load("0,,Lr2,0|1,,,0|1,,,Mr12|2,,,0|2,,Q,M4");
        int mirror = Level.encodeIndex(2, 3);
        int lamp = Level.encodeIndex(0, 1);
        tap(mirror);
        assertEquals(mirror, touch.selectedCell);
        turn(mirror, 45);
        // From the starting 12, turning 45 degrees is three fifteen-degree steps, to 15, and
        // turning -30 is two steps back, to 13.
        assertEquals(15, level.getCell(mirror).param);
        turn(mirror, -30);
        assertEquals(13, level.getCell(mirror).param);
        // Both turns of the same mirror count as one move, and turning the lamp makes a second.
        assertEquals(1, level.runningCount);
        tap(lamp);
        turn(lamp, 50);
        assertEquals(6, level.getCell(lamp).param);
        assertEquals(2, level.runningCount);

        // A fixed mirror can't be selected: tapping it drops the selection.
        tap(Level.encodeIndex(4, 4));
        assertEquals(-1, touch.selectedCell);
    }

    @Test
    public void aSelectedMovablePieceMovesIntoATappedEmptyRingedCell() {
        load("0,m,Q,m|0,,,0|1,m,Mm4,Mm20|1,,,0|2,Q,m,L14");
        int piece = Level.encodeIndex(2, 2);
        int empty = Level.encodeIndex(0, 0);
        tap(piece);
        tap(empty);
        // The moved piece keeps its kind 2 and param 4, its old cell becomes kind 0, and the
        // selection follows the piece.
        assertEquals(2, level.getCell(empty).kind);
        assertEquals(4, level.getCell(empty).param);
        assertEquals(0, level.getCell(piece).kind);
        assertEquals(empty, touch.selectedCell);
        assertEquals(1, level.runningCount);
        // A plain empty cell is no target: the selection drops and nothing moves.
        tap(Level.encodeIndex(1, 1));
        assertEquals(-1, touch.selectedCell);
        assertEquals(2, level.getCell(empty).kind);
    }
}
