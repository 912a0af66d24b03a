/*
 * Builds a Board from the easy and medium packs and checks lockMask after writing scores straight
 * into its tiles.
 */
package com.zalsario.lightpath;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The locks of level select: zero opens a level, 1 locks it in its pack, 2 and 4 lock its pack. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BoardRulesTest {
    private final Resources res = RuntimeEnvironment.getApplication().getResources();
    /**
     * JUnit creates a new instance for each test, so every test starts from a board with all
     * scores at zero.
     */
    private final Board board = new Board(new LevelSet[] {new EasyLevelPack(res), new MediumLevelPack(res)});

    /**
     * The range is inclusive at both ends.
     */
    private void score(int from, int to, int score) {
        for (int index = from; index <= to; index++) {
            board.getTile(index).score = score;
        }
    }

    @Test
    public void levelsOpenBehindTheirPacksTutorialsAndAtMostFourUnfinishedLevels() {
        assertEquals(0, board.lockMask(0));
        assertEquals(1, board.lockMask(1));
        score(0, 0, 1);
        // With level 0 finished, levels 1 to 4 are the four open unfinished ones, so level 5 is
        // the first locked.
        assertEquals(0, board.lockMask(4));
        assertEquals(1, board.lockMask(5));
        score(2, 2, 1);
        assertEquals(0, board.lockMask(5));
        // Finishing level 2 leaves 1, 3, 4 and 5 unfinished, so level 6 is the next to lock.
        assertEquals(1, board.lockMask(6));
        // A finished level stays open whatever came before it.
        score(0, 0, 0);
        assertEquals(0, board.lockMask(2));
    }

    @Test
    public void aPackOpensWithTwentyStarsAndEveryTutorialOfThePackBeforeIt() {
        assertEquals(6, board.lockMask(Board.toIndex(1, 0)));
        score(0, 19, 1);
        assertEquals(20, board.getRow(19).getTotalScore());
        assertEquals(0, board.lockMask(20));
        assertEquals(1, board.lockMask(21));
        score(9, 9, 0);
        score(10, 10, 2);
        // Level 10's second star keeps the total at 20, so this 4 comes from level 9 being back at
        // zero.
        assertEquals(4, board.lockMask(20));
        score(9, 9, 1);
        score(1, 2, 0);
        score(10, 10, 1);
        // Level 9 is finished again, but levels 1 and 2 are at zero and level 10 is back to 1.
        // That makes 18 stars, which leaves only the 2.
        assertEquals(2, board.lockMask(20));
    }
}
