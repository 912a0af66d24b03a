/*
 * Drives the running game through level select and checks which levels and packs open. Cells are
 * read from state().currentBoard by their param: kind 100 marks an open level and 101 a locked
 * one. Packs change either by the side button or by a horizontal drag. The second test writes
 * records into the "SaveGame" preferences before the game starts, so the load path, not play,
 * decides what is open.
 */
package com.zalsario.lightpath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.StaticLayout;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Level select, and the progress that opens its levels and packs. */
public class LevelSelectTest extends GameTestBase {
    /**
     * Reads the level-select screen's packIndex field by reflection; 0 is the first pack.
     */
    private int pack() {
        return (Integer) get(screen(), "packIndex");
    }

    /**
     * Sends the drag as ten moves one frame apart at a fixed height, so the scene sees a gradual
     * slide before the release rather than a jump.
     */
    private void swipe(float fromX, float toX) {
        touch(MotionEvent.ACTION_DOWN, fromX, 300);
        for (int step = 1; step <= 10; step++) {
            touch(MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * step / 10, 300);
            waitFrames(1);
        }
        touch(MotionEvent.ACTION_UP, toX, 300);
    }

    @Test
    public void showsThePackOpenLockedAndTutorialCellsAndChangesPackByButtonAndSwipe() {
        openLevelSelect();
        Level cells = state().currentBoard;
        // With no progress only the first level is open; the loop checks that the other nineteen
        // in the pack are locked.
        assertEquals(100, cells.getCell(cellWithParam(0)).kind);
        for (int level = 1; level < 20; level++) {
            assertEquals(101, cells.getCell(cellWithParam(level)).kind);
        }
        assertTrue(state().board.isTutorial(5));
        assertEquals(0, state().board.getRow(0).getTotalScore());
        // No message is laid out over the first pack.
        assertNull(get(screen(), "labelLayout"));

        // A locked cell does not open.
        pick(7);
        sleep(700);
        assertTrue(screen() instanceof LevelSwipeScene);

        tap(center((SideIcon) get(screen(), "rightButton")));
        waitFor("the next pack", () -> pack() == 1);
        waitFrames(3);
        // The second pack switches the theme to tierOrange and shows, across the full view width,
        // how many stars it needs from Easy.
        assertEquals(Tier.tierOrange, state().resources.theme);
        StaticLayout message = (StaticLayout) get(screen(), "labelLayout");
        assertNotNull(message);
        assertTrue(message.getText().toString().contains("20 stars in Easy"));
        assertEquals(view.getWidth(), message.getWidth());

        // Dragging right by 45% of the width returns to pack 0; the leftward drag of 35% that
        // follows leaves the pack unchanged.
        swipe(100, 100 + 0.45f * view.getWidth());
        waitFor("the previous pack", () -> pack() == 0);
        swipe(450, 450 - 0.35f * view.getWidth());
        sleep(500);
        assertEquals(0, pack());

        key(KeyEvent.KEYCODE_BACK);
        waitForScreen(MainMenu.class);
    }

    @Test
    public void savedProgressIsRestoredAndOpensTheNextPackAndItsTutorial() {
        // Every Easy level finished once, in 9 moves and 12.34 s, as a new start finds it saved.
        SharedPreferences.Editor save = RuntimeEnvironment.getApplication()
                .getSharedPreferences("SaveGame", Context.MODE_PRIVATE).edit();
        for (LevelSet.LevelEntry entry : new EasyLevelPack(RuntimeEnvironment.getApplication().getResources()).levels) {
            // packRecord folds the score, the move count and the time in hundredths into the
            // single int stored under each level code.
            save.putInt(entry.levelCode, LevelSet.LevelEntry.packRecord(1, 9, 1234));
        }
        save.commit();

        openLevelSelect();
        LevelSet.LevelEntry restored = state().board.getTile(19);
        assertEquals(1, restored.score);
        assertEquals(9, restored.bestMoves);
        assertEquals(1234, restored.bestTime);
        // Index 20 has no saved record and reads back 999 best moves.
        assertEquals(999, state().board.getTile(20).bestMoves);
        for (int level = 0; level < 20; level++) {
            assertEquals(100, state().currentBoard.getCell(cellWithParam(level)).kind);
        }

        tap(center((SideIcon) get(screen(), "rightButton")));
        waitFor("the next pack", () -> pack() == 1);
        waitFrames(3);
        // With every Easy level done, the second pack shows no lock message; its first level,
        // index 20, is open while 21 stays locked.
        assertNull(get(screen(), "labelLayout"));
        assertEquals(100, state().currentBoard.getCell(cellWithParam(20)).kind);
        assertEquals(101, state().currentBoard.getCell(cellWithParam(21)).kind);
        // Index 20 is a tutorial level, so picking it opens the tutorial screen instead of the
        // intro.
        pick(20);
        waitForScreen(TutorialScreen.class);
        assertEquals(20, state().selectedIndex);
    }
}
