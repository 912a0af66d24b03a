package com.zalsario.lightpath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PlayTest extends GameTestBase {
    /** The first level's mirror at column 2, row 3 turned a quarter turn sends the beam home. */
    static final int MIRROR = Level.encodeIndex(2, 3);

    @Test
    public void selectingAndTurningTheMirrorLightsTheReceptorAndCompletesTheLevel() {
        playFirstLevel();
        Level board = state().currentBoard;
        assertFalse(board.complete);
        tap(cellCenter(MIRROR));
        waitFrames(2);
        assertEquals(MIRROR, state().buttons.selectedCell);
        turn(MIRROR, 180, 90);
        waitForScreen(TimerScene.class);
        assertEquals(18, board.getCell(MIRROR).param);
        assertEquals(1, board.runningCount);
        assertTrue(board.complete);
        assertTrue(board.elapsed > 0);
    }
}
