/*
 * Decides which levels in rows of LevelSets are locked, addressing each level by a flat index
 * equal to row*20 + position. toIndex builds that index, and the other methods split it with / and
 * %. lockMask applies two tests: one on the previous row, and one on earlier entries in the same
 * row.
 */
package com.zalsario.lightpath;

import junit.framework.Assert;

final class Board {
    public final LevelSet rows[];

    public Board(LevelSet rows[]) {
        this.rows = rows;
    }

    /**
     * The bounds are checked only by assertions. For example, x=2, y=5 gives 45.
     */
    public static int toIndex(int x, int y) {
        Assert.assertTrue(x >= 0);
        Assert.assertTrue(y >= 0 && y < 20);
        return x*20 + y;
    }

    public final boolean isTutorial(int index) {
        int ix = index/20;
        int iy = index%20;

        // This compares exact classes, so a subclass of TutorialEntry would not count.
        return rows[ix].levels[iy].getClass() == LevelSet.TutorialEntry.class;
    }

    public final LevelSet.LevelEntry getTile(int index) {
        int ix = index/20;
        int iy = index%20;
        return rows[ix].levels[iy];
    }

    public final LevelSet getRow(int index) {
        int ix = index/20;
        return rows[ix];
    }

    /**
     * Bit 2 means the previous row's total score is under 20, and bit 4 means it has an unscored
     * tutorial; either one returns at once. Otherwise, an entry with no positive score returns 1
     * if an earlier entry in its row is an unscored tutorial, or if four earlier entries are
     * unscored. Positions 0 to 3 can only be locked by a tutorial, since at most three entries
     * precede them.
     */
    public final int lockMask(int index) {
        int x = index / 20;
        int y = index % 20;

        if (x == 0 && y == 0) {
            return 0;
        }
        else {
            int m = 0;
            LevelSet row = rows[x];
            if (x != 0) {
                LevelSet prevRow = rows[x-1];
                boolean pack = prevRow.getTotalScore() < 20;

                if (pack)
                    m |= 2;
                for (LevelSet.LevelEntry e2 : prevRow.levels) {
                    // A tutorial with no score in the previous row locks this one
                    if (e2.getClass() == LevelSet.TutorialEntry.class && e2.score == 0)
                        m |= 4;
                }

                if (m != 0)
                    return m;
            }

            LevelSet.LevelEntry pl = row.levels[y];

            if (pl.score <= 0) {
                int c = 0;

                for (int i=0; i < y; i++) {
                    LevelSet.LevelEntry p = row.levels[i];
                    boolean isTutorial = p.getClass() == LevelSet.TutorialEntry.class;
                    if (p.score == 0) {
                        if (isTutorial) {
                            return 1;
                        }
                        c++;
                        if (c == 4) {
                            return 1;
                        }
                    }
                }
            }
            return m;
        }
    }
}
