/*
 * Checks the level model directly, with no screens. A layout string is parsed into a Level, cells
 * are changed in place, and advance is called so the beams are traced. Only then are the complete
 * flag, each cell's traceCount, lamp charge and elapsed time up to date enough to assert. The
 * helpers build every level from one shared entry and from the first level's layout, and the last
 * test checks the time formatting used for records.
 */
package com.zalsario.lightpath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The beam, receptor, overheating and scoring rules that play rests on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LevelRulesTest {
    /**
     * The first level's layout; parsing it and calling toString must give back exactly this
     * string.
     */
    static final String FIRST = "0,,L2,0|1,,,0|1,,,Mr12|2,,,0|2,,Q,0";

    /**
     * Wraps a layout in an entry named "rules" so a Level can be built without any pack; recycling
     * selects the overheating rules.
     */
    static Level level(String layout, boolean recycling) {
        return new Level(new LevelSet.LevelEntry("rules", layout, 1, 5.0f, false), recycling);
    }

    /**
     * Sets the mirror at column 2, row 3 straight to param, with no touch, then advances one short
     * frame so the trace and the complete flag reflect the new angle.
     */
    static Level firstLevelWithMirrorAt(int param) {
        Level level = level(FIRST, false);
        level.getCell(Level.encodeIndex(2, 3)).param = param;
        level.advance(0.03f, null);
        return level;
    }

    @Test
    public void layoutsParseAndWriteBackUnchanged() {
        assertEquals(FIRST, level(FIRST, false).toString());
        String moving = "0,m,Q,m|0,,,0|1,m,Mm4,Mm20|1,,,0|2,Q,m,L14";
        assertEquals(moving, level(moving, false).toString());
    }

    @Test
    public void mirrorsBounceBeamsAtSteepAnglesStopThemAtShallowOnesAndPassThemSideOn() {
        // Param 18 is the solving angle: the receptor lights, the level completes and the cell at
        // column 4, row 3 carries exactly one trace.
        Level solved = firstLevelWithMirrorAt(18);
        assertTrue(solved.complete);
        assertEquals(1, solved.getCell(Level.encodeIndex(4, 3)).traceCount);
        // 12 is the angle the mirror starts at in the play tests, and it leaves the level
        // unsolved.
        assertFalse(firstLevelWithMirrorAt(12).complete);
        // 7 meets the beam at 5 steps: it stops there, so nothing beyond the mirror is lit.
        Level stopped = firstLevelWithMirrorAt(7);
        assertEquals(0, stopped.getCell(Level.encodeIndex(3, 3)).traceCount);
        // 8 meets the beam side on (6 steps): it passes straight through to (3, 4).
        Level through = firstLevelWithMirrorAt(8);
        assertEquals(1, through.getCell(Level.encodeIndex(3, 4)).traceCount);
    }

    @Test
    public void inRecyclingLevelsAHitLampChargesOverheatsAndItsBeamsLightNothing() {
        // Lamp A (column 0) shines through the receptor onto lamp B (column 2), whose beam leaves.
        Level recycling = level("0,L22|0,Q|0,L", true);
        Level.Cell lampB = recycling.getCell(Level.encodeIndex(2, 0));
        // Twenty frames of 0.07 s give 1.4 s of light on lamp B, which leaves its charge between
        // 0.8 and 1.0.
        for (int frame = 0; frame < 20; frame++) {
            recycling.advance(0.07f, null);
        }
        assertTrue(lampB.charge > 0.8f && lampB.charge < 1.0f);
        // The level still counts as complete while lamp B is only charging.
        assertTrue(recycling.complete);
        // A further 0.2 s overheats lamp B to -1, and a whole second more does not bring it back.
        recycling.advance(0.2f, null);
        assertEquals(-1.0f, lampB.charge, 0.0f);
        recycling.advance(1.0f, null);
        assertEquals(-1.0f, lampB.charge, 0.0f);
        // A level built from a rotatable entry starts with its hit lamps already dark.
        Level settled = new Level(new LevelSet.LevelEntry("rules", "0,L22|0,Q|0,L", 1, 5.0f), true);
        assertEquals(-1.0f, settled.getCell(Level.encodeIndex(2, 0)).charge, 0.0f);

        // Without recycling the same layout never charges lamp B: after 2 s of light its charge is
        // still 0.
        Level plain = level("0,L22|0,Q|0,L", false);
        plain.advance(2.0f, null);
        assertEquals(0.0f, plain.getCell(Level.encodeIndex(2, 0)).charge, 0.0f);

        // Lamps shining on each other: in a recycling level neither beam lights the receptor.
        assertFalse(settled(level("0,L22|0,Q|0,L10", true)).complete);
        assertTrue(settled(level("0,L22|0,Q|0,L10", false)).complete);
    }

    /**
     * Advances one short frame so the beams are traced before complete is read.
     */
    private static Level settled(Level level) {
        level.advance(0.01f, null);
        return level;
    }

    @Test
    public void timeCountsFromTheFirstMoveAndShowsAsSecondsAndHundredths() {
        Level level = level(FIRST, false);
        level.advance(1.0f, null);
        // No move has been made yet (runningCount is 0), so a whole second of advance adds nothing
        // to elapsed.
        assertEquals(0.0f, level.elapsed, 0.0f);
        // Setting runningCount to 1 does what a first move would; from then on each advance adds
        // its full step.
        level.runningCount = 1;
        level.advance(1.5f, null);
        assertEquals(1.5f, level.elapsed, 0.0001f);
        // 599 hundredths show as seconds only, while 12345 hundredths are 123.45 s, shown as 2
        // minutes and 3.45 s.
        assertEquals("5.99", LevelSet.LevelEntry.formatTime(599));
        assertEquals("2:03.45", LevelSet.LevelEntry.formatTime(12345));
        // 100000 s would be 10,000,000 hundredths, but the result is capped at 359999, one
        // hundredth short of an hour.
        assertEquals(359999, LevelSet.LevelEntry.toHundredths(100000.0f));
    }
}
